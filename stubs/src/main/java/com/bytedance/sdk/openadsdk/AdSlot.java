package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle ad request: slot id, image size and ad count. */
public class AdSlot {
    final String codeId;
    final int width;
    final int height;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        adCount = builder.adCount;
    }

    public static class Builder {
        private String codeId;
        private int width;
        private int height;
        private int adCount = 1;

        public Builder setCodeId(String value) { codeId = value; return this; }
        public Builder setSupportDeepLink(boolean value) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { width = w; height = h; return this; }
        public Builder setAdCount(int value) { adCount = value; return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
