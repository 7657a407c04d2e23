package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for the Pangle mediation settings (the stand-in needs none of them). */
public final class MediationConfig {
    private MediationConfig() {
    }

    public static class Builder {
        public Builder setOpenAdnTest(boolean value) { return this; }
        public MediationConfig build() { return new MediationConfig(); }
    }
}
