package com.valvira.allstatussaver;

import Utils.allinone;
import Utils.webtools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the Twitter API for one tweet. Its base address is a setting, the system property
 * twitter.api, so that a run can point it at this machine: the path statuses/show/ID.json lets a
 * plain file server answer.
 */
public class TwitterAPI {
    static String base = System.getProperty("twitter.api", "https://api.twitter.com/1.1/");

    /**
     * The id after /status/ in a tweet's link, or "" when there is none.
     */
    public static String getTweetId(String url) {
        return allinone.getRegexBack(url, "/status(?:es)?/(\\d+)");
    }

    /**
     * The tweet's photo links, mp4 video links and text.
     */
    public ArrayList<MediaObjects> twitter(String id) throws JSONException {
        JSONObject tweet = new JSONObject(webtools.readPage(base + "statuses/show/" + id + ".json?tweet_mode=extended"));
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        JSONObject entities = tweet.optJSONObject("extended_entities");
        JSONArray media = entities == null ? new JSONArray() : entities.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            if (item.getString("type").equals("photo")) {
                images.add(item.getString("media_url_https"));
            } else {
                JSONArray variants = item.getJSONObject("video_info").getJSONArray("variants");
                for (int j = 0; j < variants.length(); j++) {
                    if (variants.getJSONObject(j).optString("content_type").equals("video/mp4")) {
                        videos.add(variants.getJSONObject(j).getString("url"));
                    }
                }
            }
        }
        ArrayList<MediaObjects> list = new ArrayList<>();
        list.add(new MediaObjects(images, videos, tweet.optString("full_text", tweet.optString("text"))));
        return list;
    }
}
