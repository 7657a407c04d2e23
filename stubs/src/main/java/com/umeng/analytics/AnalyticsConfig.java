package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/** Stand-in for Umeng's analytics settings. */
public final class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    /**
     * The channel last passed to UMConfigure, rather than the one Umeng reads from the manifest.
     */
    public static String getChannel(Context context) { return UMConfigure.channel(); }
}
