package com.zalvotra.mmsdk.pdexe;

import android.util.Log;

/** The SDK's logger. */
public class pdexf {
    private static final String TAG = "mmsdk";

    public static void pdexe(String message) {
        Log.e(TAG, message);
    }

    public static void pdexe(String message, Object value) {
        Log.e(TAG, message + " " + value);
    }

    public static void pdexb(String tag, String message) {
        Log.d(tag, message);
    }
}
