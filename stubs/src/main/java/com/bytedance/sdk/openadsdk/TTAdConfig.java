/*
 * Every setting is dropped here, unlike the SDK.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

/** Stand-in for the Pangle SDK configuration (the stand-in needs none of it). */
public final class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String value) { return this; }
        public Builder appName(String value) { return this; }
        public Builder debug(boolean value) { return this; }
        public Builder supportMultiProcess(boolean value) { return this; }
        public Builder useMediation(boolean value) { return this; }
        public Builder setMediationConfig(MediationConfig value) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
