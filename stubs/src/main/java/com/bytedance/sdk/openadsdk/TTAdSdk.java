package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.StandIn;

/** Stand-in for the Pangle (穿山甲) ad SDK entry: start answers on the main looper; hands out its ad manager. */
public final class TTAdSdk {
    private static volatile boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) { }

    public static void start(Callback callback) {
        if (StandIn.initOk) StandIn.post(() -> { ready = true; callback.success(); });
        else StandIn.post(() -> { ready = false; callback.fail(4000, "init failed"); });
    }

    public static boolean isSdkReady() { return ready; }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }
}
