package com.talnetra.wzzc.ad;

import com.bytedance.sdk.openadsdk.AdSlot;

/** Pangle ad requests. */
public class AdSlotConfig {
    /** A request for count ads of slot codeId, width x height. */
    public static AdSlot configBanner(String codeId, int width, int height, int count) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(count)
                .build();
    }
}
