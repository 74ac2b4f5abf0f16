package com.qualaro.jdwldefend.onepixel;

import android.content.Context;

/**
 * The keep-alive part's screen manager, which closes its one-pixel screen (shown while the
 * phone's screen is off) when a screen of the app comes to the front. This app starts no
 * one-pixel screen, so there is never one to close.
 */
public class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();

    public static ScreenManager getInstance(Context context) {
        return instance;
    }

    /** Closes the one-pixel screen; none is ever open in this app. */
    public void finishActivity() {
    }
}
