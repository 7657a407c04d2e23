/*
 * Shared holder for one preloaded rewarded video ad, loaded from a rotating list of slot IDs, with
 * close and start events forwarded to a single listener. loadAd stores the ad when it arrives;
 * showAd plays it, or shows a toast and reloads when none is ready. Starting playback clears the
 * stored ad, and dismissal notifies the listener and loads the next one.
 */
package com.talnetra.wzzc;

import android.app.Activity;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsRewardUtil {
    private onRewardListener onRewardListener;
    /**
     * Static, so the loaded ad is shared by all callers; null means nothing is ready to show.
     */
    private static KsRewardVideoAd ksRewardVideoAd;
    private static KsRewardUtil ksRewardUtil;

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls still
     * produce one instance.
     */
    public static KsRewardUtil getInstance() {
        if (ksRewardUtil == null){
            synchronized (KsRewardUtil.class){
                if (ksRewardUtil == null){
                    ksRewardUtil = new KsRewardUtil();
                }
            }
        }
        return ksRewardUtil;
    }

    public void loadAd() {
        // The index wraps after 2, so successive loads read slot positions 0, 1, 2, 0 and so on
        // from Constant.KsRewardId.
        if (Constant.rewardPosition>2){
            Constant.rewardPosition =0;
        }
        long posId = Constant.KsRewardId.get(Constant.rewardPosition);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Failure and success both advance the slot, so the next load always tries the
                // next ID.
                Constant.rewardPosition++;
            }
            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }
            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                Constant.rewardPosition++;
                // Only the first ad of the result is kept, replacing any earlier one.
                ksRewardVideoAd = list.get(0);
            }
        });
    }
    public void showAd(Activity activity) {
        if (ksRewardVideoAd == null){
            Toast.makeText(activity,"暂无广告请稍后再试",Toast.LENGTH_SHORT).show();
            loadAd();
            return;
        }
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onPageDismiss() {
                if (onRewardListener != null){
                    onRewardListener.onClose();
                }
                loadAd();
                return;
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {
                if (onRewardListener != null){
                    onRewardListener.onStart();
                }
                // Cleared as soon as playback starts so the same ad is not shown twice; the next
                // one comes from the loadAd call in onPageDismiss.
                ksRewardVideoAd = null;
            }

            @Override
            public void onVideoSkipToEnd(long l) {

            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onExtraRewardVerify(int i) {

            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
            }
        });
        ksRewardVideoAd.showRewardVideoAd(activity,null);
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setOnRewardListener(onRewardListener onRewardListener) {
        this.onRewardListener = onRewardListener;
    }

    public interface onRewardListener{
        void onClose();
        void onStart();
    }
}
