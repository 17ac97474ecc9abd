package Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class regex {

    /**
     * Group 1 of every match of pattern in text, in order.
     */
    public static ArrayList<String> getBackArray(String text, String pattern) {
        ArrayList<String> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }
}
