package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** Stand-in for the Baidu bid-result listener. */
public interface BiddingListener {
    void onBiddingResult(boolean success, String reason, HashMap<String, Object> info);
}
