package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.Map;

import stubs.StandIn;

/** Stand-in for a Baidu reward video: show plays it, verifies the reward (unless switched off) and closes. */
public class RewardVideoAd extends BaiduAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) { }
    public void setUserId(String userId) { }
    public void setRewardInfo(RewardVideoRewardInfo info) { }

    public void load() {
        if (!StandIn.fill) { StandIn.post(() -> listener.onAdFailed("无广告返回 错误码：3001")); return; }
        StandIn.post(() -> { loaded = true; listener.onAdLoaded(); }, listener::onVideoDownloadSuccess);
    }

    public void show(Activity activity) { show(); }

    /**
     * Whether the reward is verified comes from StandIn.reward, not from watching. Without it the
     * ad just closes at progress 0.3.
     */
    public void show() {
        boolean granted = StandIn.reward;
        Map<String, Object> extra = Collections.emptyMap();
        StandIn.post(listener::onAdShow);
        if (granted) StandIn.later(StandIn.PLAY_MILLIS, () -> listener.onRewardVerify(true, extra), listener::playCompletion, () -> listener.onAdClose(1f));
        else StandIn.later(StandIn.PLAY_MILLIS, () -> listener.onAdClose(0.3f));
    }

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float progress);
        void onAdFailed(String reason);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float progress);
        void onAdLoaded();
        void onRewardVerify(boolean rewardVerify, Map<String, Object> extra);
    }
}
