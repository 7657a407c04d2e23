package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

import stubs.StandIn;

/** Stand-in for a Kuaishou reward video: show plays it, grants the reward (unless switched off) and closes. */
public class KsRewardVideoAd extends KsAd {
    private RewardAdInteractionListener listener;

    public boolean isAdEnable() { return true; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    /**
     * Plays nothing and ignores the config: onVideoPlayStart, then after StandIn.PLAY_MILLIS
     * either the reward and play end, or only onPageDismiss.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        StandIn.post(l::onVideoPlayStart);
        if (StandIn.reward) StandIn.later(StandIn.PLAY_MILLIS, l::onRewardVerify, l::onVideoPlayEnd, l::onPageDismiss);
        else StandIn.later(StandIn.PLAY_MILLIS, l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayStart();
        void onVideoPlayEnd();
        void onVideoSkipToEnd(long duration);
        void onRewardVerify();
        default void onRewardVerify(Map<String, Object> extra) { }
        void onExtraRewardVerify(int amount);
        void onRewardStepVerify(int taskType, int currentTaskStep);
    }
}
