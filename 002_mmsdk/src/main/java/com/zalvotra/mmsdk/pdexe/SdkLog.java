/*
 * Writes error lines to Android's log under the mmsdk tag, and debug lines under a tag the caller
 * picks.
 */
package com.zalvotra.mmsdk.pdexe;

import android.util.Log;

/** The SDK's logger. */
public class SdkLog {
    private static final String TAG = "mmsdk";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Object value) {
        Log.e(TAG, message + " " + value);
    }

    /**
     * Logs under the caller's tag rather than TAG.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
