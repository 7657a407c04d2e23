package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import stubs.StandIn;

/** Stand-in for a Pangle reward video: show plays it, grants the slot's reward (unless switched off) and closes. */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        manager = new MediationBaseManager(slot.codeId, "reward_video");
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() { return manager; }

    /**
     * Plays nothing. It posts onAdShow, then hands StandIn.later, after StandIn.PLAY_MILLIS,
     * either both onRewardVerify forms, onRewardArrived, onVideoComplete and onAdClose, or only
     * onSkippedVideo and onAdClose.
     */
    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        StandIn.post(l::onAdShow);
        if (StandIn.reward) {
            StandIn.later(StandIn.PLAY_MILLIS, () -> l.onRewardVerify(true, slot.rewardAmount, slot.rewardName),
                    () -> l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, ""),
                    () -> l.onRewardArrived(true, 0, new Bundle()), l::onVideoComplete, l::onAdClose);
        } else {
            StandIn.later(StandIn.PLAY_MILLIS, l::onSkippedVideo, l::onAdClose);
        }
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
        default void onRewardVerify(boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg) { }
        default void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) { }
    }
}
