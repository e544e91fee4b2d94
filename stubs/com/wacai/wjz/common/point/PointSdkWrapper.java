package com.wacai.wjz.common.point;

import android.util.Log;

/**
 * Stub of an outside analytics library, a plain stand-in: track() only writes the event name to
 * the log.
 */
public class PointSdkWrapper {
    public static void track(String eventName) {
        Log.i("PointSdkWrapper", eventName);
    }
}
