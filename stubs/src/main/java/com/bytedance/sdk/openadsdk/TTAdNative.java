package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StandIn;

/** Stand-in for the Pangle ad loader: each load answers on the main looper with ads or no fill. */
public class TTAdNative {
    static final int NO_FILL = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is ignored here, so onTimeout never fires, unlike the SDK.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        StandIn.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    /**
     * The timeout is ignored here as well, and onSplashRenderFail is never called.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no ad"))); return; }
        CSJSplashAd ad = new CSJSplashAd();
        StandIn.post(() -> listener.onSplashLoadSuccess(ad), () -> listener.onSplashRenderSuccess(ad));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        StandIn.post(() -> listener.onRewardVideoAdLoad(ad), listener::onRewardVideoCached, () -> listener.onRewardVideoCached(ad));
    }

    /** Delivers the slot's count of banners, each sized as the slot asks. */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeExpressAd(context, slot));
        StandIn.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    /**
     * Gives a single ad whatever adCount the slot asks for, where the SDK can return up to that
     * count.
     */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onError(NO_FILL, "no ad")); return; }
        List<TTFeedAd> ads = Collections.singletonList(new TTFeedAd(context, slot));
        StandIn.post(() -> listener.onFeedAdLoad(ads));
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        default void onRewardVideoCached(TTRewardVideoAd ad) { }
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
