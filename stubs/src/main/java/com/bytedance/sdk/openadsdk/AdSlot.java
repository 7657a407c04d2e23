package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/** Stand-in for a Pangle ad request: the stand-in ads keep the slot id and the reward. */
public final class AdSlot {
    final String codeId;
    final String rewardName;
    final int rewardAmount;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
    }

    public static class Builder {
        private String codeId = "";
        private String rewardName = "";
        private int rewardAmount;

        public Builder setCodeId(String value) { codeId = value; return this; }
        public Builder setSupportDeepLink(boolean value) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setAdCount(int value) { return this; }
        public Builder setOrientation(int value) { return this; }
        public Builder setMediationAdSlot(MediationAdSlot value) { return this; }
        public Builder setRewardName(String value) { rewardName = value; return this; }
        public Builder setRewardAmount(int value) { rewardAmount = value; return this; }
        public Builder setUserID(String value) { return this; }
        public Builder setMediaExtra(String value) { return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
