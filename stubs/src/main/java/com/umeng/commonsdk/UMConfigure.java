package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import stubs.StandIn;

/** Stand-in for Umeng's configuration: init reports ready on the main looper (unless switched to fail). */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile boolean initialized;
    private static volatile String channel = "";

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) { }

    public static void preInit(Context context, String appKey, String channelName) {
        initialized = false;
        channel = channelName == null ? "" : channelName;
    }

    public static void init(Context context, String appKey, String channelName, int deviceType, String pushSecret) {
        channel = channelName == null ? "" : channelName;
        if (StandIn.initOk) StandIn.post(() -> initialized = true);
    }

    public static boolean getInitStatus() { return initialized; }

    /** Answers on the main looper with this device's id (the stand-in's OAID). */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StandIn.post(() -> listener.onGetOaid(id));
    }

    /** Channel of the last preInit / init, read by AnalyticsConfig. */
    public static String channel() { return channel; }
}
