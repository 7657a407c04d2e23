package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import stubs.StandIn;

/** Stand-in for the Kuaishou loader: each load answers on the main looper with one ad or no fill. */
public final class KsLoadManager {
    /**
     * Each load reports this same code on no fill, and no other error is ever sent.
     */
    static final int NO_FILL = 40003;

    KsLoadManager() {
    }

    /**
     * The scene is ignored, so the position id and ad count make no difference, and a fill always
     * gives one ad.
     */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        StandIn.post(() -> listener.onRequestResult(1), () -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
        // Both callbacks get the same list.
        StandIn.post(() -> listener.onRewardVideoResult(ads), () -> listener.onRewardVideoAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        StandIn.post(() -> listener.onRequestResult(1),
                () -> listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd())));
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        StandIn.post(() -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd())));
    }

    public void loadBannerAd(KsScene scene, BannerAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        StandIn.post(() -> listener.onBannerAdLoad(new KsBannerAd()));
    }

    public interface SplashScreenAdListener {
        void onError(int code, String message);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String message);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface BannerAdListener {
        void onError(int code, String message);
        void onBannerAdLoad(KsBannerAd ad);
    }
}
