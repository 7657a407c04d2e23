package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK configuration. */
public final class SdkConfig {
    final KsInitCallback initCallback;
    final KsInitCallback startCallback;

    private SdkConfig(Builder builder) {
        initCallback = builder.initCallback;
        startCallback = builder.startCallback;
    }

    public static class Builder {
        private KsInitCallback initCallback;
        private KsInitCallback startCallback;

        /**
         * Only the two callbacks are kept; the app id, the name and every privacy switch are
         * dropped.
         */
        public Builder appId(String value) { return this; }
        public Builder appName(String value) { return this; }
        public Builder debug(boolean value) { return this; }
        public Builder showNotification(boolean value) { return this; }
        public Builder canReadMacAddress(boolean value) { return this; }
        public Builder canReadNearbyWifiList(boolean value) { return this; }
        public Builder canReadICCID(boolean value) { return this; }
        public Builder customController(KsCustomController value) { return this; }
        public Builder setInitCallback(KsInitCallback value) { initCallback = value; return this; }
        public Builder setStartCallback(KsInitCallback value) { startCallback = value; return this; }
        public SdkConfig build() { return new SdkConfig(this); }
    }
}
