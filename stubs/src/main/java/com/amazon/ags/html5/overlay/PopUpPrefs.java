package com.amazon.ags.html5.overlay;

import android.util.Log;

import com.amazon.ags.api.overlay.PopUpLocation;

/**
 * Stand-in for the games service SDK: the pop-up settings. No pop-up is drawn; one that would show
 * is logged as a line instead, with where it would appear.
 */
public enum PopUpPrefs {
    INSTANCE;

    private static final String TAG = "AGS_PopUp";

    private boolean enabled = true;
    private PopUpLocation location = PopUpLocation.BOTTOM_CENTER;

    public void enable() {
        enabled = true;
        Log.i(TAG, "pop-ups enabled");
    }

    public void disable() {
        enabled = false;
        Log.i(TAG, "pop-ups disabled");
    }

    /** Kept for the pop-ups to come; the client's setPopUpLocation sets it. */
    public void setLocation(PopUpLocation location) {
        this.location = location;
        Log.i(TAG, "pop-up location " + location);
    }

    /** Shows a pop-up with the given text, unless pop-ups are disabled. */
    public void popUp(String text) {
        if (enabled) {
            Log.i(TAG, "pop-up at " + location + ": " + text);
        }
    }
}
