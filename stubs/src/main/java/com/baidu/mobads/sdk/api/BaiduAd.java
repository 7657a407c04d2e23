package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.StandIn;

/**
 * Stand-in base of the Baidu ads: a fixed price level; a bid notice is checked for its price and
 * answered on the main looper.
 */
abstract class BaiduAd {
    static final String PRICE = "100";
    boolean loaded;

    public String getECPMLevel() { return PRICE; }

    public boolean isReady() { return loaded; }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) { answer(info, listener); }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) { answer(info, listener); }

    private static void answer(LinkedHashMap<String, Object> info, BiddingListener listener) {
        boolean valid = info != null && info.get("ecpm") instanceof Integer && (Integer) info.get("ecpm") > 0;
        HashMap<String, Object> copy = info == null ? new HashMap<>() : new HashMap<>(info);
        if (listener != null) StandIn.post(() -> listener.onBiddingResult(valid, valid ? "" : "invalid ecpm", copy));
    }
}
