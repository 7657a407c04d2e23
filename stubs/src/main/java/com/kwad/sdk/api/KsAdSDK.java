package com.kwad.sdk.api;

import android.content.Context;

import stubs.StandIn;

/** Stand-in for the Kuaishou ad SDK entry: init and start answer on the main looper. */
public final class KsAdSDK {
    private static SdkConfig config;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        KsInitCallback callback = sdkConfig.initCallback;
        if (!StandIn.initOk) {
            // The failure code and message are fixed.
            if (callback != null) StandIn.post(() -> callback.onFail(40001, "init failed"));
            return false;
        }
        if (callback != null) StandIn.post(callback::onSuccess);
        return true;
    }

    public static void setPersonalRecommend(boolean enabled) {
    }

    public static void setProgrammaticRecommend(boolean enabled) {
    }

    /**
     * Before init this does nothing; after init it only posts success and never calls onFail.
     */
    public static void start() {
        if (config == null) return;
        KsInitCallback callback = config.startCallback;
        if (callback != null) StandIn.post(callback::onSuccess);
    }

    /** Null until init was accepted. */
    public static KsLoadManager getLoadManager() {
        return config == null || !StandIn.initOk ? null : new KsLoadManager();
    }
}
