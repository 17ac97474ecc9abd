package com.valvira.allstatussaver;

import java.util.ArrayList;

/**
 * The media of one tweet: its photo links, its video links and its text.
 */
public class MediaObjects {
    private ArrayList<String> imagelist;
    private ArrayList<String> videolist;
    private String text;

    MediaObjects(ArrayList<String> imagelist, ArrayList<String> videolist, String text) {
        this.imagelist = imagelist;
        this.videolist = videolist;
        this.text = text;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public ArrayList<String> getVideolist() {
        return videolist;
    }

    public String getText() {
        return text;
    }
}
