/*
 * Loads and shows Ks interstitial ads one at a time through a lazily created singleton. loadAd
 * picks an id from Constant.KsScreenId using Constant.screenPosition and advances it after every
 * result, so successive loads rotate through the ids. A loaded ad is kept in a static field, and
 * showAd later plays it muted and forwards page dismissal to the registered listener.
 * Constant.isScreenLoad tells callers whether the most recent load succeeded.
 */
package com.talnetra.wzzc;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class ScreenUtil {
    private static ScreenUtil screenUtil;
    private String TAG = "ScreenUtil";
    private onScreenListener onScreenListener;
    /**
     * Replaced on each successful load and not cleared after showing, so showAd plays the last
     * loaded ad again until a new one arrives.
     */
    private static KsInterstitialAd ad;

    public static ScreenUtil getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // threads that both passed the first check from each creating one.
        if (screenUtil == null) {
            synchronized (ScreenUtil.class) {
                if (screenUtil == null) {
                    screenUtil = new ScreenUtil();
                }
            }
        }
        return screenUtil;
    }

    public void loadAd() {
        // The index wraps after the third id: position 3 becomes 0, so with three ids it stays
        // between 0 and 2.
        if (Constant.screenPosition > 2) {
            Constant.screenPosition = 0;
        }
        KsScene scene = new KsScene.Builder(Constant.KsScreenId.get(Constant.screenPosition)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                Constant.isScreenLoad = false;
                // The index also advances on failure, so the next load tries the next id instead
                // of retrying the same one.
                Constant.screenPosition++;
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                Constant.isScreenLoad = true;
                // Only the first ad in the returned list is kept.
                ad = list.get(0);
                Constant.screenPosition++;
            }
        });
    }

    public void showAd(Activity activity) {
        if (ad == null) {
            return;
        }
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onSkippedAd() {
            }

            @Override
            public void onPageDismiss() {
                // Only onPageDismiss reaches the listener, and having a listener is optional.
                if (onScreenListener != null) {
                    onScreenListener.onClose();
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayEnd() {
            }
        });

        // 插屏广告静音播放
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        config.setVideoSoundEnable(false);
        if (activity != null) {
            ad.showInterstitialAd(activity, config);
        }
    }

    public void setOnScreenListener(onScreenListener onScreenListener) {
        this.onScreenListener = onScreenListener;
    }


    public interface onScreenListener {
        /**
         * 插屏广告关闭
         */
        void onClose();
    }
}
