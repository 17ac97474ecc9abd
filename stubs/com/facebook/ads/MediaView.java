package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the Audience Network ad SDK: the media view of a native ad, empty here.
 */
public class MediaView extends LinearLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
