package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Umeng's event API: each event is written to the log under the tag "Umeng". */
public final class MobclickAgent {
    public enum PageMode { AUTO }

    private MobclickAgent() {
    }

    /**
     * Ignored; nothing is collected automatically.
     */
    public static void setPageCollectionMode(PageMode mode) { }

    /**
     * Nothing is queued or uploaded.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> fields) {
        Log.i("Umeng", eventId + " " + fields);
    }

    public static void onResume(Context context) { Log.i("Umeng", "resume " + context.getClass().getSimpleName()); }

    public static void onPause(Context context) { Log.i("Umeng", "pause " + context.getClass().getSimpleName()); }

    public static void onPageStart(String page) { Log.i("Umeng", "page start " + page); }

    public static void onPageEnd(String page) { Log.i("Umeng", "page end " + page); }
}
