package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubs.StandIn;

/** Stand-in for a Pangle reward video: show plays it, verifies the reward (unless switched off) and closes. */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        StandIn.post(l::onAdShow);
        if (StandIn.reward) StandIn.later(StandIn.PLAY_MILLIS, () -> l.onRewardVerify(true, 1, ""), l::onVideoComplete, l::onAdClose);
        else StandIn.later(StandIn.PLAY_MILLIS, l::onSkippedVideo, l::onAdClose);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onSkippedVideo();
        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) { }
    }
}
