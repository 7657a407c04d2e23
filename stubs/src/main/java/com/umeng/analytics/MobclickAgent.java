package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Umeng's event API: each event is written to the log under the tag "Umeng". */
public final class MobclickAgent {
    public enum PageMode { AUTO }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) { }

    public static void onEventObject(Context context, String eventId, Map<String, Object> fields) {
        Log.i("Umeng", eventId + " " + fields);
    }
}
