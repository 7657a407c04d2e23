/*
 * Loads one feed ad from either the KS or the Baidu SDK and wraps it in a Handle for the feed
 * auction. Every SDK callback is posted to the main Handler before touching the Loaded callback.
 * An identity set shared by one load's listeners makes sure each SDK ad object is wrapped or
 * destroyed at most once. Only the first loaded ad is kept, and extras, plus ads returned with a
 * Baidu failure, are destroyed through Handle. Handle forwards auction results to BiddingSignals
 * and, on destroy, reports an unshown KS ad as abandoned.
 */
package com.hb.yiqikan.replica.ads;

import android.app.Activity;
import android.os.Handler;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

final class DirectFeed {
    /**
     * Auction-facing wrapper around one SDK feed ad. After destroy() it prices at 0, is
     * unavailable, and rejects wins.
     */
    static final class Handle implements FeedAuction.Ad {
        /**
         * In what load builds, this is a KsFeedAd or an ExpressResponse.
         */
        final Object raw;
        private final BaiduNativeManager manager;
        private final BiddingSignals.Callback abandonment;
        private final Handler main;
        private volatile boolean exposed;
        private volatile boolean clicked;
        private boolean disposed;
        private boolean failureSent;

        Handle(
                Object raw,
                BaiduNativeManager manager,
                Handler main,
                BiddingSignals.Callback abandonment
        ) {
            this.raw = raw;
            this.manager = manager;
            this.main = main;
            this.abandonment = abandonment;
        }

        @Override
        public long price() {
            // A disposed handle prices at 0, so it cannot win on price.
            return disposed ? 0L : BiddingSignals.price(raw);
        }

        @Override
        public boolean available() {
            if (disposed || raw == null) return false;
            // Baidu express ads ask the SDK whether they are still usable. KS feed ads count as
            // available until disposed.
            return !(raw instanceof ExpressResponse) || ((ExpressResponse) raw).isAdAvailable();
        }

        @Override
        public void won(
                long ourPrice,
                long secondPrice,
                BidSelection.Source competitor,
                long auctionId,
                FeedAuction.Notice notice
        ) {
            // This rejection is delivered directly rather than posted to the main Handler.
            if (disposed) {
                notice.result("rejected", "candidate_disposed");
                return;
            }
            // Each BiddingSignals report is reposted to the main Handler, so the notice runs there
            // even if the Baidu listener fires on another thread.
            BiddingSignals.won(
                    raw,
                    ourPrice,
                    secondPrice,
                    network(competitor),
                    auctionId,
                    (status, reason) -> main.post(() -> notice.result(status, reason))
            );
        }

        @Override
        public void lost(
                long lostPrice,
                BidSelection.Source winner,
                long auctionId,
                boolean userDisclosed,
                FeedAuction.Notice notice
        ) {
            // A loss is sent at most once and never after destroy. Exposure is always reported as
            // started.
            if (disposed || failureSent) return;
            failureSent = true;
            BiddingSignals.lost(
                    raw,
                    lostPrice,
                    network(winner),
                    auctionId,
                    true,
                    userDisclosed,
                    (status, reason) -> main.post(() -> notice.result(status, reason))
            );
        }

        void exposed() {
            exposed = true;
        }

        void clicked() {
            clicked = true;
        }

        @Override
        public boolean wasExposed() {
            return exposed;
        }

        @Override
        public boolean wasClicked() {
            return clicked;
        }

        @Override
        public void destroy() {
            if (disposed) return;
            disposed = true;
            // A KS ad that was never exposed and never had a loss sent is reported as abandoned
            // before the SDK object is destroyed. Marking failureSent keeps a loss from following
            // it.
            if (raw instanceof KsFeedAd && !exposed && !failureSent) {
                failureSent = true;
                BiddingSignals.abandoned(raw, abandonment);
            }
            // SDK errors during destroy are swallowed so disposal always completes.
            try {
                if (raw instanceof KsFeedAd) ((KsFeedAd) raw).destroy();
                else if (raw instanceof ExpressResponse) ((ExpressResponse) raw).destroy();
            } catch (RuntimeException | LinkageError ignored) {
            }
        }
    }

    private DirectFeed() {
    }

    /**
     * Anything other than KS, including null, maps to BAIDU.
     */
    static DirectSdk.Network network(BidSelection.Source source) {
        return source == BidSelection.Source.KS
                ? DirectSdk.Network.KS
                : DirectSdk.Network.BAIDU;
    }

    static void load(
            BidSelection.Source source,
            Activity activity,
            int widthDp,
            int heightDp,
            Handler main,
            FeedAuction.Loaded callback,
            BiddingSignals.Callback abandonment
    ) {
        // For KS the slot id is parsed as a long, so a non-numeric id throws out of load.
        String slotId = DirectSdk.bidSlot(network(source), "feed");
        // Shared by all listener callbacks of this one load, so an ad object reported twice, for
        // example by a failure and then a load, is handled only once.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        if (source == BidSelection.Source.KS) {
            KsLoadManager manager = KsAdSDK.getLoadManager();
            // If the KS SDK is not ready, this fails synchronously instead of through the main
            // Handler.
            if (manager == null) {
                callback.failed("ks_not_ready");
                return;
            }
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slotId))
                    .adNum(1)
                    .width(widthDp);
            // A height of 0 or less leaves the height unset and sends only the width.
            if (heightDp > 0) builder.height(heightDp);
            manager.loadFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    main.post(() -> callback.failed("ks_error_" + code));
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> ads) {
                    main.post(() -> loaded(ads, null, seen, main, callback, abandonment));
                }
            });
            return;
        }

        BaiduNativeManager manager = new BaiduNativeManager(activity, slotId);
        // Same width and optional height as the KS request, plus a fixed download confirmation
        // policy.
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setWidth(widthDp)
                .downloadAppConfirmPolicy(2);
        if (heightDp > 0) builder.setHeight(heightDp);
        manager.loadExpressAd(builder.build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                main.post(() -> loaded(ads, manager, seen, main, callback, abandonment));
            }

            @Override
            public void onNativeFail(int code, String message, ExpressResponse ad) {
                fail(code, ad);
            }

            @Override
            public void onNoAd(int code, String message, ExpressResponse ad) {
                fail(code, ad);
            }

            private void fail(int code, ExpressResponse ad) {
                main.post(() -> {
                    // An ad object handed back with a failure is disposed through a Handle. An
                    // ExpressResponse is only destroyed, with no abandonment report.
                    if (ad != null && seen.add(ad)) new Handle(ad, manager, main, abandonment).destroy();
                    callback.failed("bd_error_" + code);
                });
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }
        });
    }

    /**
     * Keeps the first element and destroys every other distinct non-null one. For example, [null,
     * B] destroys B and then fails with empty_result, while [A, B, A] destroys B and delivers A.
     */
    private static void loaded(
            List<?> loadedAds,
            BaiduNativeManager manager,
            Set<Object> seen,
            Handler main,
            FeedAuction.Loaded callback,
            BiddingSignals.Callback abandonment
    ) {
        if (loadedAds == null || loadedAds.isEmpty()) {
            callback.failed("empty_result");
            return;
        }
        Object selected = loadedAds.get(0);
        for (Object extra : loadedAds) {
            if (extra != selected && extra != null && seen.add(extra)) {
                new Handle(extra, manager, main, abandonment).destroy();
            }
        }
        if (selected == null) callback.failed("empty_result");
        else if (seen.add(selected)) {
            callback.loaded(new Handle(selected, manager, main, abandonment));
        }
    }
}
