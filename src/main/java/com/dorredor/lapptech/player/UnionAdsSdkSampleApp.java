/*
 * Application class that only runs the platform's default startup.
 */
package com.dorredor.lapptech.player;

import android.app.Application;

public class UnionAdsSdkSampleApp extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
    }

}
