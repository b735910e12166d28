package com.dorredor.lapptech.player;

import android.content.Context;

/**
 * Made by MainActivity, which calls nothing on it; it keeps the context it was given.
 */
public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
