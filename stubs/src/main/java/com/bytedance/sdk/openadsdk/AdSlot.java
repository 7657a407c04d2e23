package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/** Stand-in for a Pangle ad request: the stand-in ads keep the slot id, image size, ad count and reward. */
public class AdSlot {
    final String codeId;
    final int width;
    final int height;
    final int adCount;
    final String rewardName;
    final int rewardAmount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        adCount = builder.adCount;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    public static class Builder {
        private String codeId = "";
        private int width;
        private int height;
        private int adCount = 1;
        private String rewardName = "";
        private int rewardAmount;

        public Builder setCodeId(String value) { codeId = value; return this; }
        public Builder setSupportDeepLink(boolean value) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { width = w; height = h; return this; }
        /**
         * The express size, orientation, deep link, user id and media extra are dropped here,
         * unlike the SDK's slot.
         */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setAdCount(int value) { adCount = value; return this; }
        public Builder setOrientation(int value) { return this; }
        public Builder setMediationAdSlot(MediationAdSlot value) { return this; }
        public Builder setRewardName(String value) { rewardName = value; return this; }
        public Builder setRewardAmount(int value) { rewardAmount = value; return this; }
        public Builder setUserID(String value) { return this; }
        public Builder setMediaExtra(String value) { return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
