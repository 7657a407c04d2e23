/*
 * Every builder value except the listener is dropped here, unlike the SDK. The outcome of init
 * comes only from StandIn.initOk.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.StandIn;

/** Stand-in for the Baidu SDK configuration: init answers its listener on the main looper. */
public class BDAdConfig {
    private final BDAdInitListener listener;

    private BDAdConfig(BDAdInitListener listener) {
        this.listener = listener;
    }

    /** The stand-in has nothing to prepare before init. */
    public void preInit() { }

    public void init() {
        if (listener == null) return;
        if (StandIn.initOk) StandIn.post(listener::success);
        else StandIn.post(listener::fail);
    }

    public interface BDAdInitListener {
        void success();
        void fail();
    }

    public static class Builder {
        private BDAdInitListener listener;

        public Builder setAppsid(String value) { return this; }
        public Builder setAppName(String value) { return this; }
        public Builder setDebug(boolean value) { return this; }
        public Builder setCloseShake(boolean value) { return this; }
        public Builder setDialogParams(BDDialogParams value) { return this; }
        public Builder setWXAppid(String value) { return this; }
        public Builder setBDAdInitListener(BDAdInitListener value) { listener = value; return this; }
        public BDAdConfig build(Context context) { return new BDAdConfig(listener); }
    }
}
