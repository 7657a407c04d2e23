package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for the mediation part of a Pangle ad request (the stand-in needs none of it). */
public final class MediationAdSlot {
    private MediationAdSlot() {
    }

    public static class Builder {
        public Builder setExtraObject(String key, Object value) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
