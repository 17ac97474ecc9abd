package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK: the error that every load of a stand-in ad reports.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
