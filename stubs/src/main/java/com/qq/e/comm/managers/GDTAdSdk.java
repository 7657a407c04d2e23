package com.qq.e.comm.managers;

import android.content.Context;

import stubs.StandIn;

/** Stand-in for the GDT (优量汇) ad SDK entry: start answers on the main looper. */
public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) { }

    public static void start(OnStartListener listener) {
        if (StandIn.initOk) StandIn.post(listener::onStartSuccess);
        else StandIn.post(() -> listener.onStartFailed(new Exception("init failed")));
    }

    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }
}
