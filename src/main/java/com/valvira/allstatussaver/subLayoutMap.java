package com.valvira.allstatussaver;

import android.graphics.drawable.Drawable;

/**
 * One item of the menu grid: its id picks the screen that subLayoutClass opens.
 */
class subLayoutMap {
    private int id;
    private String title;
    private Drawable icon;
    private int color;

    subLayoutMap(int id, String title, Drawable icon, int color) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
}
