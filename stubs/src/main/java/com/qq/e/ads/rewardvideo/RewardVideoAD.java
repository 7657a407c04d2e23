package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import stubs.StandIn;

/** Stand-in for a GDT reward video: show plays it, grants the reward (unless switched off) and closes. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(AdError.NO_AD)); return; }
        StandIn.post(listener::onADLoad, listener::onVideoCached);
    }

    /**
     * Shows even if loadAD never ran or gave no fill; the reward map holds only a fixed transId.
     */
    public void showAD(Activity activity) {
        StandIn.post(listener::onADShow, listener::onADExpose);
        if (StandIn.reward) {
            StandIn.later(StandIn.PLAY_MILLIS, listener::onVideoComplete,
                    () -> listener.onReward(Collections.singletonMap("transId", (Object) "stand-in")), listener::onADClose);
        } else {
            StandIn.later(StandIn.PLAY_MILLIS, listener::onADClose);
        }
    }
}
