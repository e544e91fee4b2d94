/*
 * Holds one shared instance whose onEvent writes each event name to the log at info level, under
 * the tag SkyLineManager.
 */
package com.selravo.wjz.home.point;

import android.util.Log;

/**
 * Stand-in: the analytics service these events go to is not available here, so each event is
 * only written to the log.
 */
public class SkyLineManager {
    private static final SkyLineManager INSTANCE = new SkyLineManager();

    public static SkyLineManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventName) {
        Log.i("SkyLineManager", eventName);
    }
}
