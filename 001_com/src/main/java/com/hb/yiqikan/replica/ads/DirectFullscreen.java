/*
 * Loads and shows full-screen ads (splash, reward video, interstitial) from either the KS or the
 * Baidu SDK, chosen by DirectSdk.Network, and wraps each request in a Handle. The static load
 * methods build a Handle, start the SDK request, and turn a thrown exception into a
 * "request_error" failure. SDK listeners feed a small set of Handle methods: ready and fail report
 * the load outcome once to the Callback, and interaction signals go to Events once show has
 * attached them. After destroy, late SDK signals go to the late consumer instead. Bidding handles
 * also report price, win, loss and abandonment through BiddingSignals.
 */
package com.hb.yiqikan.replica.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class DirectFullscreen {
    /**
     * Receives presentation signals for one show call; failure reasons carry the network prefix,
     * e.g. a KS play error with code 5 arrives as "ks_play_error_5".
     */
    interface Events {
        void exposed();

        void clicked();

        void closed();

        void rewarded(boolean valid);

        void downloadChoice(boolean show);

        void failed(String reason);
    }

    /**
     * Gets at most one load outcome per handle, because ready and fail both set delivered and
     * clear the callback before calling it; failure reasons are prefixed "ks_" or "baidu_".
     */
    interface Callback {
        void loaded(Handle handle);

        void failed(String reason);
    }

    static final class Handle {
        final DirectSdk.Network network;
        final String format;
        final String slot;
        final boolean bidding;
        /**
         * Activity used only to construct the Baidu ad objects; released by destroy.
         */
        private Activity initialHost;
        private ViewGroup container;
        private Callback callback;
        /**
         * May be null, in which case signals after destroy are dropped.
         */
        private final Consumer<String> lateCallback;
        /**
         * Passed to BiddingSignals.abandoned for unused KS bid ads; null for non-bid loads.
         */
        private final BiddingSignals.Callback abandonment;
        /**
         * At most one of these six ad fields is set, since load runs once and each path stores a
         * single ad; sdkAd and isValid test them in the same order.
         */
        private KsSplashScreenAd ksSplash;
        private KsRewardVideoAd ksReward;
        private KsInterstitialAd ksInterstitial;
        private SplashAd bdSplash;
        private RewardVideoAd bdReward;
        private ExpressInterstitialAd bdInterstitial;
        private Events events;
        /**
         * Set once the load outcome has been reported; after that, load failures invalidate the
         * handle instead of reaching the callback.
         */
        private boolean delivered;
        /**
         * Set by show and never reset, so from the first show on, failures and interaction signals
         * go to events.
         */
        private boolean showing;
        /**
         * Volatile because withEvents and isValid read it without taking the handle lock.
         */
        private volatile boolean disposed;
        private boolean exposed;
        private boolean clicked;
        /**
         * Set by abandonKs or bidLost so a KS bid ad gets at most one loss or abandon notice.
         */
        private boolean failureNotified;
        private volatile boolean invalid;
        /**
         * Run when a failure after delivery marks the handle invalid, or at once on registration
         * if it already is.
         */
        private Runnable invalidation;
        /**
         * KS splash view that show added to the container; destroy detaches it.
         */
        private View splashView;

        /**
         * Receives reasons such as "late_clicked" or "ks_empty" for signals that arrive after
         * destroy.
         */
        private void late(String reason) {
            if (lateCallback != null) lateCallback.accept(reason);
        }

        Handle(DirectSdk.Network network, String format, String slot,
                boolean bidding, Activity host, ViewGroup container, Callback callback,
                Consumer<String> lateCallback, BiddingSignals.Callback abandonment) {
            this.network = network;
            this.format = format;
            this.initialHost = host;
            this.slot = slot;
            this.bidding = bidding;
            this.container = container;
            this.callback = callback;
            this.lateCallback = lateCallback;
            this.abandonment = abandonment;
        }

        /**
         * Applied to every failure reason, so fail("empty") on a KS handle reports "ks_empty".
         */
        private String prefix() {
            return network == DirectSdk.Network.KS ? "ks_" : "baidu_";
        }

        /**
         * Duplicate readiness signals are harmless: for a Baidu reward ad, onAdLoaded and
         * onVideoDownloadSuccess may both call this, and only the first reaches the callback.
         */
        private synchronized void ready() {
            if (disposed) { late("late_load_ignored"); return; }
            if (delivered) return;
            delivered = true;
            Callback c = callback; callback = null;
            if (c != null) c.loaded(this);
        }

        /**
         * A failure takes one of three routes: to events while showing, to the invalidation hook
         * once a load was delivered, or to the load callback otherwise. For example, a Baidu
         * interstitial reporting onAdCacheFailed after onADLoaded but before show only marks the
         * handle invalid.
         */
        private synchronized void fail(String reason) {
            if (disposed) { late(prefix() + reason); return; }
            if (showing) {
                // Presentation failures are delivered by the show callback
                // and leave the load result untouched.
                if (events != null) events.failed(prefix() + reason);
                return;
            }
            // A failure after a delivered load invalidates the handle.
            if (delivered) {
                // The invalidation hook runs while this handle's lock is held.
                invalid = true;
                Runnable i = invalidation;
                if (i != null) i.run();
                return;
            }
            delivered = true;
            Callback c = callback; callback = null;
            if (c != null) c.failed(prefix() + reason);
        }

        /**
         * Reads events once into a local so a concurrent destroy clearing the field cannot null it
         * mid-dispatch. A signal that arrives before show, on a handle that is not disposed, is
         * dropped without notice.
         */
        private void withEvents(Consumer<Events> action, String lateReason) {
            Events e = events;
            if (!disposed && showing && e != null) action.accept(e);
            else if (disposed) late(lateReason);
        }
        /**
         * The recorded exposure later stops abandonKs and bidLost from sending a KS loss or
         * abandon notice.
         */
        private synchronized void exposed() {
            // Mark exposure under the lock before dispatching the event.
            if (!disposed && showing && events != null) exposed = true;
            withEvents(Events::exposed, "late_exposed");
        }
        private synchronized void clicked() {
            if (!disposed && showing && events != null) clicked = true;
            withEvents(Events::clicked, "late_clicked");
        }
        /**
         * Read under the same lock that exposed and clicked use to write the flags.
         */
        synchronized boolean wasExposed() { return exposed; }
        synchronized boolean wasClicked() { return clicked; }
        private void closed() { withEvents(Events::closed, "late_closed"); }
        private void rewarded(boolean v) { withEvents(e -> e.rewarded(v), "late_reward"); }
        private void download(boolean v) { withEvents(e -> e.downloadChoice(v), "late_download"); }

        /**
         * The slot must parse as a long; a NumberFormatException here escapes loadKs and the
         * static load turns it into "request_error". Width and height use the full display size in
         * pixels, at least 1, not the container's own size.
         */
        private KsScene scene() {
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slot)).adNum(1);
            if (container != null) {
                builder.width(Math.max(1, container.getResources()
                                .getDisplayMetrics().widthPixels))
                        .height(Math.max(1, container.getResources()
                                .getDisplayMetrics().heightPixels));
            }
            return builder.build();
        }

        /**
         * Called once, from the static load, inside its exception guard.
         */
        private void load() {
            if (network == DirectSdk.Network.KS) loadKs();
            else loadBaidu();
        }

        private synchronized void loadedKs(Object ad) {
            if (disposed || (bidding && delivered)) {
                // Loads arriving after destroy, or repeated bid loads, are
                // not kept; unused bid ads are reported as abandoned.
                if (disposed || sdkAd() == null) abandonKs(ad);
                if (disposed) late("late_load_ignored");
                return;
            }
            // Non-bid handles keep storing ads after delivery; ready then returns early because
            // delivered is already set.
            if (ad instanceof KsSplashScreenAd) {
                ksSplash = (KsSplashScreenAd) ad;
            } else if (ad instanceof KsRewardVideoAd) {
                ksReward = (KsRewardVideoAd) ad;
            } else if (ad instanceof KsInterstitialAd) {
                ksInterstitial = (KsInterstitialAd) ad;
            }
            // A null ad reports "empty" through fail.
            if (ad == null) fail("empty"); else ready();
        }

        /**
         * Only KS bid ads that were loaded, never exposed and not yet reported qualify; setting
         * failureNotified keeps this to one notice per ad.
         */
        private void abandonKs(Object ad) {
            if (bidding && network == DirectSdk.Network.KS && ad != null
                    && !exposed && !failureNotified) {
                failureNotified = true;
                BiddingSignals.abandoned(ad, abandonment);
            }
        }

        /**
         * A missing load manager fails as "not_ready". Every listener turns an SDK error code into
         * a reason, so code 5 becomes "load_error_5" and reaches the caller as "ks_load_error_5";
         * for list results only Ads.first of the list is used.
         */
        private void loadKs() {
            KsLoadManager manager = KsAdSDK.getLoadManager();
            if (manager == null) { fail("not_ready"); return; }
            switch (format) {
                case "splash":
                    manager.loadSplashScreenAd(scene(),
                            new KsLoadManager.SplashScreenAdListener() {
                                @Override public void onError(int code, String message) { fail("load_error_" + code); }
                                @Override public void onRequestResult(int adNumber) { }
                                @Override public void onSplashScreenAdLoad(KsSplashScreenAd ad) { loadedKs(ad); }
                            });
                    break;
                case "reward":
                    manager.loadRewardVideoAd(scene(),
                            new KsLoadManager.RewardVideoAdListener() {
                                @Override public void onError(int code, String message) { fail("load_error_" + code); }
                                @Override public void onRewardVideoResult(List<KsRewardVideoAd> ads) { }
                                @Override public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) { loadedKs(Ads.first(ads)); }
                            });
                    break;
                case "interstitial":
                    manager.loadInterstitialAd(scene(),
                            new KsLoadManager.InterstitialAdListener() {
                                @Override public void onError(int code, String message) { fail("load_error_" + code); }
                                @Override public void onRequestResult(int adNumber) { }
                                @Override public void onInterstitialAdLoad(List<KsInterstitialAd> ads) { loadedKs(Ads.first(ads)); }
                            });
                    break;
                default:
                    fail("unsupported_format");
            }
        }

        /**
         * Downloads require user confirmation. The size comes from the container once it has been
         * laid out, otherwise from the screen; an unmeasured container on a 1080-pixel-wide screen
         * with density 3.0 passes 1080 and 3.0 to AdDimensions.dp.
         */
        private RequestParameters parameters() {
            RequestParameters.Builder builder = new RequestParameters.Builder()
                    .confirmDownloading(true);
            if (container != null) {
                DisplayMetrics metrics = container.getResources().getDisplayMetrics();
                int width = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
                int height = container.getHeight() > 0 ? container.getHeight() : metrics.heightPixels;
                builder.setWidth(AdDimensions.dp(width, metrics.density))
                        .setHeight(AdDimensions.dp(height, metrics.density));
            }
            return builder.build();
        }

        /**
         * Each Baidu ad is built and then loaded here, with its listeners wired to the same handle
         * methods as the KS path. The splash and interstitial download listeners map every
         * window-open signal to download(true) and every close to download(false). Unknown formats
         * fail with "unsupported_format".
         */
        private void loadBaidu() {
            switch (format) {
                case "splash":
                    bdSplash = new SplashAd(initialHost, slot, parameters(),
                            baiduSplashListener(m -> Log.i("ReplicaSplash", "provider=baidu callback=" + m)));
                    bdSplash.setDownloadDialogListener(new SplashAd.SplashAdDownloadDialogListener() {
                        @Override public void adDownloadWindowShow() { download(true); }
                        @Override public void adDownloadWindowClose() { download(false); }
                        @Override public void onADPrivacyLpShow() { download(true); }
                        @Override public void onADPrivacyLpClose() { download(false); }
                        @Override public void onADFunctionLpShow() { download(true); }
                        @Override public void onADFunctionLpClose() { download(false); }
                        @Override public void onADPermissionShow() { download(true); }
                        @Override public void onADPermissionClose() { download(false); }
                    });
                    bdSplash.load();
                    break;
                case "reward":
                    bdReward = new RewardVideoAd(initialHost, slot,
                            new RewardVideoAd.RewardVideoAdListener() {
                        @Override public void onAdShow() { exposed(); }
                        @Override public void onAdClick() { clicked(); }
                        @Override public void onAdClose(float progress) { closed(); }
                        // The diagnostic text is appended right after "load_error" with no
                        // separator.
                        @Override public void onAdFailed(String reason) { fail("load_error" + SdkErrorCode.diagnostic(reason)); }
                        @Override public void onVideoDownloadSuccess() { ready(); }
                        @Override public void onVideoDownloadFailed() { fail("cache_error"); }
                        @Override public void playCompletion() { }
                        @Override public void onAdSkip(float progress) { }
                        // Bid loads are ready on the first load signal; other loads wait until the
                        // SDK reports isReady, or for onVideoDownloadSuccess.
                        @Override public void onAdLoaded() { if (bidding || bdReward != null && bdReward.isReady()) ready(); }
                        @Override public void onRewardVerify(boolean rewardVerify, Map<String, Object> map) {
                            rewarded(RewardSignal.baidu(rewardVerify, map));
                        }
                    });
                    bdReward.setRequestParameters(parameters());
                    bdReward.load();
                    break;
                case "interstitial":
                    bdInterstitial = new ExpressInterstitialAd(initialHost, slot);
                    bdInterstitial.setRequestParameters(parameters());
                    bdInterstitial.setLoadListener(new ExpressInterstitialListener() {
                        @Override public void onADLoaded() { ready(); }
                        @Override public void onAdClick() { clicked(); }
                        @Override public void onAdClose() { closed(); }
                        @Override public void onAdFailed(int error, String message) { fail("load_error_" + error); }
                        @Override public void onLpClosed() { }
                        // A no-fill result is kept apart from other load errors as "no_ad_" plus
                        // the SDK code.
                        @Override public void onNoAd(int error, String message) { fail("no_ad_" + error); }
                        @Override public void onADExposed() { exposed(); }
                        // Arriving while showing, this goes to events.failed as
                        // "baidu_exposure_error".
                        @Override public void onADExposureFailed() { fail("exposure_error"); }
                        @Override public void onAdCacheSuccess() { }
                        @Override public void onAdCacheFailed() { fail("cache_error"); }
                    });
                    bdInterstitial.setDownloadListener(new ExpressInterstitialAd.InterAdDownloadWindowListener() {
                        @Override public void adDownloadWindowShow() { download(true); }
                        @Override public void adDownloadWindowClose() { download(false); }
                        @Override public void onADPermissionShow() { download(true); }
                        @Override public void onADPermissionClose() { download(false); }
                        @Override public void onADPrivacyClick() { download(true); }
                        @Override public void onADPrivacyClose() { download(false); }
                    });
                    bdInterstitial.load();
                    break;
                default:
                    fail("unsupported_format");
            }
        }

        /**
         * The consumer receives "dismissed" or "skip". Only dismissal closes the ad; a skip is
         * passed to the consumer alone.
         */
        SplashInteractionListener baiduSplashListener(Consumer<String> captureCallback) {
            return new SplashInteractionListener() {
                @Override public void onAdCacheSuccess() { }
                @Override public void onAdPresent() { }
                @Override public void onADLoaded() { ready(); }
                @Override public void onAdFailed(String reason) {
                    fail("load_error" + SdkErrorCode.diagnostic(reason));
                }
                @Override public void onAdExposed() { exposed(); }
                @Override public void onAdDismissed() {
                    captureCallback.accept("dismissed");
                    closed();
                }
                @Override public void onAdSkip() { captureCallback.accept("skip"); }
                @Override public void onAdClick() { clicked(); }
                @Override public void onLpClosed() { }
                @Override public void onAdCacheFailed() { fail("cache_error"); }
            };
        }

        /**
         * Not synchronized; relies on disposed and invalid being volatile. A stored KS
         * interstitial counts as valid without asking the SDK, and any runtime or linkage error
         * from an SDK check yields false.
         */
        boolean isValid() {
            if (disposed || invalid) return false;
            try {
                if (ksSplash != null) return ksSplash.isAdEnable();
                if (ksReward != null) return ksReward.isAdEnable();
                if (ksInterstitial != null) return true;
                if (bdSplash != null) return bdSplash.isReady();
                if (bdReward != null) return bdReward.isReady();
                return bdInterstitial != null && bdInterstitial.isReady();
            } catch (RuntimeException | LinkageError ignored) {
                return false;
            }
        }

        /**
         * Replaces any earlier hook. Running it at once when already invalid means a hook
         * registered after the failure is still notified.
         */
        void onInvalidated(Runnable callback) {
            invalidation = callback;
            if (invalid && callback != null) callback.run();
        }

        /**
         * Returns the single stored ad, or null when nothing loaded or after destroy.
         */
        private Object sdkAd() {
            if (ksSplash != null) return ksSplash;
            if (ksReward != null) return ksReward;
            if (ksInterstitial != null) return ksInterstitial;
            if (bdSplash != null) return bdSplash;
            if (bdReward != null) return bdReward;
            return bdInterstitial;
        }

        /**
         * A bid is usable only after a successful delivery; a delivered failure leaves no stored
         * ad, so this stays false.
         */
        boolean bidAvailable() {
            return bidding && delivered && !disposed && !invalid && sdkAd() != null;
        }

        /**
         * Returns -1 whenever the bid cannot be used.
         */
        long bidPrice() { return bidAvailable() ? BiddingSignals.price(sdkAd()) : -1L; }

        /**
         * Not synchronized; an unusable bid is answered at once with "rejected" and
         * "candidate_invalid" without calling BiddingSignals.
         */
        void bidWon(long ourPrice, long secondPrice,
                DirectSdk.Network competitor, long auctionId,
                BiddingSignals.Callback signalCallback) {
            if (!bidAvailable()) {
                signalCallback.result("rejected", "candidate_invalid"); return;
            }
            BiddingSignals.won(sdkAd(), ourPrice, secondPrice,
                    competitor, auctionId, signalCallback);
        }

        /**
         * Non-bid or destroyed handles are rejected with "candidate_disposed". For a bid whose
         * load failed, sdkAd is null and is passed to BiddingSignals.lost as it is; Baidu handles
         * have no one-notice limit here.
         */
        synchronized void bidLost(long winningPriceCents, DirectSdk.Network winner,
                long auctionId, boolean exposureStarted, boolean userDisclosed,
                BiddingSignals.Callback signalCallback) {
            if (!bidding || disposed) {
                signalCallback.result("rejected", "candidate_disposed"); return;
            }
            if (network == DirectSdk.Network.KS) {
                // An exposed KS ad, or one already abandoned or reported lost, cannot take another
                // notice.
                if (exposed || failureNotified) {
                    signalCallback.result("rejected", "candidate_terminal");
                    return;
                }
                // Kuaishou receives at most one loss or abandon notice.
                failureNotified = true;
            }
            BiddingSignals.lost(sdkAd(), winningPriceCents, winner, auctionId,
                    exposureStarted, userDisclosed, signalCallback);
        }

        /**
         * An unusable handle reports "unavailable" straight to nextEvents without attaching them.
         * Events and showing are set before any SDK show call, so failures raised during show,
         * such as "missing_container", go to events rather than the load callback.
         */
        void show(Activity activity, Events nextEvents) {
            if (!isValid()) { nextEvents.failed(prefix() + "unavailable"); return; }
            events = nextEvents;
            showing = true;
            // Used only by the KS reward and interstitial paths, which start with sound off.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(false).build();
            if (ksSplash != null) {
                if (container == null) { fail("missing_container"); return; }
                splashView = ksSplash.getView(activity,
                        new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                            @Override public void onAdShowError(int code, String message) { fail("show_error_" + code); }
                            @Override public void onAdShowStart() { exposed(); }
                            @Override public void onAdShowEnd() { closed(); }
                            @Override public void onAdClicked() { clicked(); }
                            // Skipping also closes, and the handle does not filter repeated close
                            // signals.
                            @Override public void onSkippedAd() { closed(); }
                            @Override public void onDownloadTipsDialogShow() { download(true); }
                            @Override public void onDownloadTipsDialogDismiss() { download(false); }
                            @Override public void onDownloadTipsDialogCancel() { download(false); }
                        });
                if (splashView == null) { fail("missing_view"); return; }
                container.addView(splashView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (ksReward != null) {
                ksReward.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override public void onAdClicked() { clicked(); }
                    @Override public void onPageDismiss() { closed(); }
                    @Override public void onVideoPlayError(int code, int extra) { fail("play_error_" + code); }
                    @Override public void onVideoPlayStart() { exposed(); }
                    @Override public void onVideoPlayEnd() { }
                    @Override public void onVideoSkipToEnd(long duration) { }
                    @Override public void onRewardVerify() {
                        // Without metadata, RewardSignal.kuaishou receives null.
                        rewarded(RewardSignal.kuaishou(null));
                    }
                    @Override public void onRewardVerify(Map<String, Object> metaData) {
                        rewarded(RewardSignal.kuaishou(metaData));
                    }
                    @Override public void onExtraRewardVerify(int rewardAmount) { }
                    @Override public void onRewardStepVerify(int taskType, int currentTaskStep) { }
                });
                ksReward.showRewardVideoAd(activity, config);
            } else if (ksInterstitial != null) {
                ksInterstitial.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override public void onAdClicked() { clicked(); }
                    @Override public void onAdShow() { exposed(); }
                    // onAdClosed, onPageDismiss and onSkippedAd all call closed, so one showing
                    // can produce more than one close event.
                    @Override public void onAdClosed() { closed(); }
                    @Override public void onPageDismiss() { closed(); }
                    @Override public void onVideoPlayError(int code, int extra) { fail("play_error_" + code); }
                    @Override public void onVideoPlayEnd() { }
                    @Override public void onVideoPlayStart() { }
                    @Override public void onSkippedAd() { closed(); }
                });
                ksInterstitial.showInterstitialAd(activity, config);
            } else if (bdSplash != null) {
                // The Baidu splash is shown into the stored container passed in at load time.
                bdSplash.show(container);
            } else if (bdReward != null) {
                bdReward.show(activity);
            } else if (bdInterstitial != null) {
                bdInterstitial.show(activity);
            }
        }

        /**
         * True only for a splash whose container is attached, shown and has at least one child;
         * the child does not have to be this handle's splash view.
         */
        boolean inlineVisible() {
            return "splash".equals(format) && container != null
                    && container.isAttachedToWindow() && container.isShown()
                    && container.getChildCount() > 0;
        }

        /**
         * Repeated calls return early. Clearing callback, events and invalidation sends later SDK
         * signals to the late consumer.
         */
        synchronized void destroy() {
            if (disposed) return;
            disposed = true;
            // Runs before the ad fields are cleared, since abandonKs needs the stored ad and the
            // exposure state.
            abandonKs(sdkAd());
            callback = null; events = null; invalidation = null;
            if (splashView != null && splashView.getParent() instanceof ViewGroup) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
            splashView = null;
            // Only the Baidu splash and interstitial are destroyed through the SDK; the other ads
            // just lose their references.
            if (bdSplash != null) bdSplash.destroy();
            if (bdInterstitial != null) bdInterstitial.destroy();
            ksSplash = null; ksReward = null; ksInterstitial = null;
            bdSplash = null; bdReward = null; bdInterstitial = null;
            initialHost = null;
            container = null;
        }
    }

    /**
     * Regular, non-bid load on the network's standard slot with no abandonment callback.
     */
    static Handle load(DirectSdk.Network network, String format, Activity host,
            ViewGroup container, Callback callback, Consumer<String> lateCallback) {
        return load(network, format, DirectSdk.slot(network, format), false, host, container,
                callback, lateCallback, null);
    }

    /**
     * Bid load on the network's bid slot; abandonment receives notices for KS ads that are never
     * used.
     */
    static Handle loadBid(DirectSdk.Network network, String format, Activity host,
            ViewGroup container, Callback callback, Consumer<String> lateCallback,
            BiddingSignals.Callback abandonment) {
        return load(network, format, DirectSdk.bidSlot(network, format), true, host, container,
                callback, lateCallback, abandonment);
    }

    /**
     * The handle is returned even when loading failed, and the callback may already have received
     * that failure before this returns. A runtime or linkage error from the SDK becomes
     * "request_error", e.g. "baidu_request_error".
     */
    private static Handle load(DirectSdk.Network network, String format, String slot,
            boolean bidding, Activity host, ViewGroup container, Callback callback,
            Consumer<String> lateCallback, BiddingSignals.Callback abandonment) {
        Handle handle = new Handle(network, format, slot, bidding, host, container,
                callback, lateCallback, abandonment);
        try {
            handle.load();
        } catch (RuntimeException | LinkageError ignored) {
            handle.fail("request_error");
        }
        return handle;
    }

}
