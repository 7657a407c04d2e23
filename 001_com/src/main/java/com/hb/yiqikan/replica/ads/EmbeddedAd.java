/*
 * Loads one banner or feed ad into a slot view and keeps it there while the slot is moved, hidden
 * or reattached. A request first runs a feed auction when bidding applies, otherwise it tries
 * configured providers one at a time; each load is tagged with a token from the attempt, and SDK
 * callbacks reach the host through posts to the main thread, where owns, current and take reject
 * anything from a superseded load. A failure before exposure may fall back to the next provider, a
 * 5-second per-provider timeout counting as one such failure. The 12-second overall deadline, or a
 * failure with no fallback, ends the ad through fail and close, which release the candidate and
 * clear the slot.
 */
package com.hb.yiqikan.replica.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.hb.yiqikan.replica.analytics.AdEventTracker;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EmbeddedAd {
    /**
     * attempt issues the tokens that tag each provider load, and its current, claim and bind
     * checks gate take and show; owner supplies the activity that hostAlive checks.
     */
    final Ads ads; final Ads.Owner owner; private final EmbeddedAttempt attempt = new EmbeddedAttempt();
    /**
     * slot and scene change on moveTo; the format field stays null until start sets it.
     */
    private ViewGroup slot; private String scene; private String format;
    private final int dialogBannerWidth;
    /**
     * started makes start run once; detached keeps the rendered view off the slot; exposed blocks
     * a second exposure report and, once set, any fallback after a failure.
     */
    private boolean started, detached, exposed;
    private final AdEventTracker telemetry;
    /**
     * Maps each token to its telemetry record so late or failed callbacks are logged against the
     * provider that made them.
     */
    private final Map<Integer, AdEventTracker.Attempt> telemetryAttempts = new HashMap<>();
    /**
     * owned is the raw ad claimed by take and the identity every callback is matched against;
     * renderedView is kept for remounts; auction and auctionAd hold the bidding run and its
     * selected handle.
     */
    private Object owned; private View renderedView; private FeedAuction auction; private DirectFeed.Handle auctionAd;
    private DownloadConfirmation downloads;
    /**
     * Names of SDK windows now open; downloads hears dismissed only when this is empty, so with
     * "download" and "permission" both open, closing one still reports opened.
     */
    private final Set<String> downloadWindows = new HashSet<>();
    /**
     * usedAuction shifts later provider positions past the two bid candidates; terminalReported
     * stops close from also noting owner_destroyed after fail has noted its reason.
     */
    private boolean usedAuction, terminalReported;
    /**
     * Providers already tried in this request, so nextProvider never retries one and applies the
     * preferred-provider wait only before the first try.
     */
    private final Set<DirectSdk.Network> attemptedProviders = EnumSet.noneOf(DirectSdk.Network.class);
    /**
     * initWait re-enters nextProvider and is re-posted every 100 ms while an SDK initializes;
     * providerTimeout fails one provider after 5 s; loadDeadline is the elapsed-realtime instant
     * 12 s after start.
     */
    private Runnable initWait, providerTimeout; private long loadDeadline;
    private int currentTelemetryToken;
    private boolean bannerLayoutPrepared, reportedDialogHeight;
    private BaiduNativeManager baiduManager; private View.OnLayoutChangeListener bannerLayoutListener;
    /**
     * Posted for 12 s by start and removed by close or by a successful show.
     */
    private final Runnable timeout = () -> fail("load_timeout");

    EmbeddedAd(Ads ads, Ads.Owner owner, ViewGroup slot, String scene, String format) {
        this.ads = ads; this.owner = owner; this.slot = slot; this.scene = scene;
        // Captured once from the slot's width at creation, only for a banner in
        // selectDialogBottom, so requests and layout use that width; 0 otherwise.
        dialogBannerWidth = "banner".equals(format) && "selectDialogBottom".equals(scene) ? slot.getWidth() : 0;
        telemetry = new AdEventTracker(format, scene);
    }

    public boolean isClosed() { return attempt.isClosed(); }

    /** Remove the current view while preserving the candidate for a later remount. */
    public void detach() {
        // Only the first detach acts; the view, owned ad and auction stay alive so moveTo can
        // reattach them.
        if (isClosed() || detached) return;
        detached = true;
        if (renderedView != null && renderedView.getParent() == slot) slot.removeView(renderedView);
        slot.setVisibility(View.GONE);
    }

    /** Detach, reconfigure, then attach the preserved candidate. */
    public void moveTo(ViewGroup next, String nextScene) {
        // Skipped only when an attached ad is asked to move to its own slot; a detached ad moving
        // to the same slot still runs and is reattached.
        if (isClosed() || (!detached && slot == next)) return;
        detach();
        slot = next;
        scene = nextScene;
        telemetry.moveTo(nextScene);
        // Clearing detached also lets a render that finishes after this move attach its view
        // through show.
        detached = false;
        ads.note(telemetry, scene, "global_moved");
        if (renderedView != null) attach(renderedView);
    }

    public void resume() {
        // Reattaches only a parentless rendered view, only while not detached and while the host
        // activity is still usable.
        if (!isClosed() && !detached && renderedView != null && hostAlive() && renderedView.getParent() == null) {
            attach(renderedView);
        }
    }

    public void close() {
        if (isClosed()) return;
        // owner_destroyed is noted only when fail has not already noted a terminal reason, so a
        // request logs one ending.
        if (!terminalReported) ads.note(telemetry, scene, "owner_destroyed");
        attempt.close();
        // Both the overall timeout and a pending init poll are cancelled so neither calls back
        // into a closed ad.
        ads.main.removeCallbacks(timeout);
        if (initWait != null) ads.main.removeCallbacks(initWait);
        clearCandidate();
        slot.removeAllViews();
        slot.setVisibility(View.GONE);
    }

    /**
     * Drops the current candidate so a new provider can start clean: the provider timer, overlay,
     * download state, auction, banner layout listener and view go before the raw ad is destroyed.
     */
    private void clearCandidate() {
        if (providerTimeout != null) ads.main.removeCallbacks(providerTimeout);
        providerTimeout = null;
        ads.embeddedOverlay(this, false);
        downloadWindows.clear();
        if (downloads != null) downloads.close();
        downloads = null;
        Object oldRaw = owned; owned = null;
        DirectFeed.Handle oldDirect = auctionAd; auctionAd = null;
        FeedAuction oldAuction = auction; auction = null;
        if (oldAuction != null) oldAuction.close();
        if (renderedView != null && bannerLayoutListener != null) {
            renderedView.removeOnLayoutChangeListener(bannerLayoutListener);
        }
        bannerLayoutListener = null;
        bannerLayoutPrepared = false;
        if (renderedView != null && renderedView.getParent() == slot) {
            slot.removeView(renderedView);
        }
        renderedView = null;
        baiduManager = null;
        // The raw ad is destroyed here unless it is the one wrapped by the auction handle; a null
        // raw matches no type in destroy and is skipped.
        if (oldDirect == null || oldDirect.raw != oldRaw) destroy(oldRaw);
    }

    private void fail(String reason) {
        if (!isClosed()) {
            // A load timeout is also logged as a timeout on the running attempt; the reason is
            // noted only while still open, and close runs either way.
            if ("load_timeout".equals(reason)) networkEvent(currentTelemetryToken, "timeout", reason);
            ads.note(telemetry, scene, reason);
            terminalReported = true;
        }
        close();
    }

    private boolean hostAlive() {
        Activity activity = owner.activity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
    /**
     * True only when attempt accepts the token and raw is the very object take stored, so
     * callbacks from a replaced ad or an older token are rejected.
     */
    boolean owns(int token, Object raw) { return attempt.owns(token) && owned == raw; }

    final void event(int token, Object raw, String event) {
        DirectFeed.Handle direct = auctionAd;
        // The auction handle hears exposures and clicks at once on the callback thread, before the
        // main-thread ownership check that guards the host's own notes.
        if ("exposed".equals(event) && direct != null && direct.raw == raw) direct.exposed();
        if ("clicked".equals(event) && direct != null && direct.raw == raw) direct.clicked();
        ads.main.post(() -> {
            if (!owns(token, raw)) {
                networkEvent(token, "late_callback", "not_owned");
                return;
            }
            if ("exposed".equals(event)) {
                // Only the first exposure is noted and passed to the auction; exposed is never
                // reset, which also stops later fallbacks in failedOnMain.
                if (exposed) return;
                exposed = true;
                if (auction != null) auction.exposed();
            }
            if ("clicked".equals(event) && auction != null) auction.clicked();
            ads.note(telemetry, scene, event);
        });
    }

    final void terminate(int token, Object raw, String event) {
        ads.main.post(() -> {
            // A close or dislike from the owned ad ends the whole ad; one from a stale ad is only
            // logged as late.
            if (owns(token, raw)) fail(event);
            else networkEvent(token, "late_callback", "not_owned");
        });
    }

    /**
     * Tokens without a telemetry record are silently skipped.
     */
    private void networkEvent(int token, String event, String reason) {
        AdEventTracker.Attempt record = telemetryAttempts.get(token);
        if (record != null) ads.noteAttempt(telemetry, record, event, reason);
    }
    final void overlay(int token, Object raw, boolean shown) {
        // clearCandidate later resets the overlay to false for whichever ad was showing.
        ads.main.post(() -> { if (owns(token, raw)) ads.embeddedOverlay(this, shown); });
    }
    final void downloadWindow(int token, Object raw, String window, boolean shown) {
        ads.main.post(() -> {
            // Ignored when no DownloadConfirmation exists, that is before take or after
            // clearCandidate.
            if (!owns(token, raw) || downloads == null) return;
            if (shown) downloadWindows.add(window); else downloadWindows.remove(window);
            if (downloadWindows.isEmpty()) downloads.dismissed();
            else downloads.opened();
        });
    }

    void banner() { start("banner"); }

    void feed() { start("feed"); }

    private void start(String requestedFormat) {
        // Runs once per EmbeddedAd; a second banner or feed call, or one after close, does
        // nothing.
        if (started || isClosed()) return;
        started = true;
        format = requestedFormat;
        ads.note(telemetry, scene, "request");
        // The deadline is both posted and stored, so nextProvider and show can refuse work once it
        // passes; a start at 1000 ms gives loadDeadline 13000.
        loadDeadline = SystemClock.elapsedRealtime() + 12000; ads.main.postDelayed(timeout, 12000);
        // initWait must exist before the auction starts, since an auction fallback enters
        // nextProvider, which may re-post it.
        initWait = () -> nextProvider();
        // Only feed requests bid, and only when DirectSdk allows bidding; banners go straight to
        // the provider chain.
        if ("feed".equals(format) && DirectSdk.bidding(format)) {
            startAuction();
        } else {
            initWait.run();
        }
    }

    private void startAuction() {
        usedAuction = true;
        Map<BidSelection.Source, AdEventTracker.Attempt> bidAttempts =
                new EnumMap<>(BidSelection.Source.class);
        // One telemetry bid record per source: BAIDU at position 1, any other source at position
        // 2.
        for (BidSelection.Source source : BidSelection.Source.values()) {
            DirectSdk.Network network = DirectFeed.network(source);
            bidAttempts.put(source, telemetry.beginBidCandidate(
                    source == BidSelection.Source.KS ? "ks" : "baidu",
                    DirectSdk.bidSlot(network, "feed"),
                    source == BidSelection.Source.BAIDU ? 1 : 2));
        }
        auction = new FeedAuction(new FeedAuction.Environment() {
            @Override public long now() { return SystemClock.elapsedRealtime(); }
            @Override public long epochSeconds() { return System.currentTimeMillis() / 1000L; }
            // Reports false once this ad is closed or its activity is finishing or destroyed.
            @Override public boolean live() { return !isClosed() && hostAlive(); }
            @Override public boolean ready(BidSelection.Source source) { return DirectSdk.ready(DirectFeed.network(source)); }
            @Override public boolean initializing(BidSelection.Source source) { return DirectSdk.initializing(DirectFeed.network(source)); }
            @Override public void post(Runnable task, long delayMs) { ads.main.postDelayed(task, delayMs); }
            @Override public void remove(Runnable task) { ads.main.removeCallbacks(task); }
            @Override public void load(BidSelection.Source source, FeedAuction.Loaded result) {
                // Bid loads use width() and a 130 dp height only in a DialogAdSlot, 0 otherwise;
                // an abandoned bid is logged on the main thread as a loss_notice with reason
                // abandoned_category_detail.
                DirectFeed.load(source, owner.activity(), width(),
                        slot instanceof DialogAdSlot ? dp(130) : 0,
                        ads.main, result,
                        (category, detail) -> ads.main.post(() -> bid(source,
                                "loss_notice", 0L, 0L, "abandoned_" + category + "_" + detail)));
            }
            @Override public void network(BidSelection.Source source, String event, String error) {
                // Each bid network event goes to its source's record; requests and errors also get
                // a scene-level note.
                ads.noteAttempt(telemetry, bidAttempts.get(source), event, error);
                if ("request".equals(event)) {
                    ads.note(scene, "bid_request_" + source.name().toLowerCase(Locale.ROOT));
                }
                if ("error".equals(event)) ads.note(scene, "bid_" + error);
            }
            @Override public void bid(BidSelection.Source source, String event,
                                      long bidPrice, long lowestWinPrice, String reason) {
                ads.noteBid(telemetry, bidAttempts.get(source), scene,
                        source == BidSelection.Source.KS ? "ks" : "baidu",
                        event, bidPrice, lowestWinPrice, reason);
            }
            @Override public void selected(BidSelection.Source source, FeedAuction.Ad ad) {
                // A winner arriving after close, or when attempt gives a negative token, is
                // destroyed instead of shown.
                if (isClosed()) { ad.destroy(); return; }
                int token = attempt.next();
                if (token < 0) { ad.destroy(); return; }
                // auctionAd is set before take so that, if take rejects the ad, discard destroys
                // it through this handle.
                auctionAd = (DirectFeed.Handle) ad;
                // The winning bid's record becomes this token's record, so load, show and error
                // events after selection land on the bid entry.
                telemetryAttempts.put(token, bidAttempts.get(source));
                currentTelemetryToken = token;
                telemetry.selectAttempt(bidAttempts.get(source));
                // Claim the ad before binding its listeners.
                if (!take(token, auctionAd.raw)) return;
                if (auctionAd.raw instanceof KsFeedAd) bindKsFeed(token, (KsFeedAd) auctionAd.raw);
                else bindBaiduFeed(token, (ExpressResponse) auctionAd.raw);
            }
            // A failed auction continues with the ordinary provider chain, still bound by the same
            // loadDeadline.
            @Override public void fallback(String reason) {
                ads.note(scene, "auction_fallback_" + reason);
                nextProvider();
            }
        }, loadDeadline);
        auction.start();
    }

    /**
     * Each call either starts one untried provider with a new token, telemetry record and optional
     * 5 s timeout, waits for an SDK to initialize, or ends the ad.
     */
    private void nextProvider() {
        if (isClosed()) return;
        // Checked on every entry, including each 100 ms poll, so waiting never runs past the 12 s
        // deadline.
        if (SystemClock.elapsedRealtime() >= loadDeadline) { fail("load_timeout"); return; }
        if (!hostAlive()) { fail("unavailable"); return; }
        // Wait for the preferred provider's SDK to finish initializing;
        // the hard deadline above still applies.
        if (attemptedProviders.isEmpty() && DirectSdk.preferredInitializing(format)) {
            ads.main.postDelayed(initWait, 100); return;
        }
        DirectSdk.Network next = null;
        // Takes the first provider in DirectSdk's order for this format that was not yet tried.
        for (DirectSdk.Network network : DirectSdk.providers(format)) {
            if (!attemptedProviders.contains(network)) { next = network; break; }
        }
        // With none left, polling continues every 100 ms while an untried network with a slot for
        // this format is still initializing; otherwise the ad ends as unavailable if any slot was
        // configured, or slot_missing if none was.
        if (next == null) {
            boolean configured = false, pending = false;
            for (DirectSdk.Network network : DirectSdk.Network.values()) {
                if (!DirectSdk.slot(network, format).isEmpty()) {
                    configured = true;
                    pending |= !attemptedProviders.contains(network)
                            && DirectSdk.initializing(network);
                }
            }
            if (pending) { ads.main.postDelayed(initWait, 100); return; }
            fail(configured ? "unavailable" : "slot_missing");
            return;
        }
        // A negative token means attempt refuses new work, and the request stops without a note.
        int token = attempt.next(); if (token < 0) return;
        // A previous auction or failed provider's ad is released before the new load.
        clearCandidate();
        attemptedProviders.add(next);
        String brand = next == DirectSdk.Network.KS ? "ks" : "bd";
        // The position counts this try among providers, after the two bid slots when an auction
        // ran: a second provider after an auction is 2 + 2 = 4.
        telemetryAttempts.put(token, telemetry.beginAttempt(brand,
                DirectSdk.slot(next, format),
                attemptedProviders.size() + (usedAuction ? 2 : 0)));
        currentTelemetryToken = token;
        networkEvent(token, "request", "");
        // The first provider is noted as ks_request or bd_request, later ones with a fallback_
        // prefix.
        ads.note(telemetry, scene,
                (attemptedProviders.size() == 1 ? "" : "fallback_") + brand + "_request");
        boolean hasFallback = false;
        for (DirectSdk.Network candidate : DirectSdk.Network.values()) {
            if (!attemptedProviders.contains(candidate)
                    && !DirectSdk.slot(candidate, format).isEmpty()) hasFallback = true;
        }
        // The 5 s timeout is set only when another untried network has a slot, since otherwise
        // there is nothing to fall back to and the 12 s deadline governs.
        if (hasFallback) {
            providerTimeout = () -> failedOnMain(token, "provider_timeout");
            ads.main.postDelayed(providerTimeout, 5000);
        }
        try {
            String placement = DirectSdk.slot(next, format);
            if (next == DirectSdk.Network.KS) {
                if ("banner".equals(format)) loadKsBanner(token, placement);
                else loadKsFeed(token, placement);
            } else {
                // Baidu serves only feeds here; a Baidu banner fails at once, moving on when
                // fallback is allowed.
                if ("feed".equals(format)) loadBaiduFeed(token, placement);
                else failedOnMain(token, "bd_banner_unsupported");
            }
        } catch (RuntimeException | LinkageError e) {
            failedOnMain(token, "request_error_" + e.getClass().getSimpleName());
        }
    }
    /**
     * Moves an SDK-thread failure to the main thread, where failedOnMain does the work.
     */
    final void failed(int token, String reason) {
        ads.main.post(() -> failedOnMain(token, reason));
    }
    final void failedOnMain(int token, String reason) {
        // Errors for a token that is no longer current are logged as late and change nothing.
        if (!attempt.current(token)) {
            networkEvent(token, "late_callback", "late_error");
            return;
        }
        networkEvent(token, "provider_timeout".equals(reason) ? "timeout" : "error", reason);
        ads.note(scene, reason);
        // Falls back only when attempt allows it for this token and nothing has been exposed,
        // abandoning and clearing the failed candidate first; otherwise the whole ad ends as
        // show_error.
        if (attempt.canFallback(token) && !exposed) {
            attempt.abandon(token);
            clearCandidate();
            nextProvider();
        } else fail("show_error");
    }

    /**
     * Claims a loaded raw ad for token and makes it owned; returns false and disposes of it when
     * it arrives empty, late or duplicate, or when the host or slot cannot show it.
     */
    final boolean take(int token, Object raw) {
        if (raw == null) { failedOnMain(token, "empty_result"); return false; }
        // An off-window slot blocks the claim only while attached; a detached ad may load now and
        // attach later.
        if (!attempt.current(token) || !hostAlive() || (!detached && !slot.isAttachedToWindow())) {
            networkEvent(token, attempt.current(token) ? "error" : "late_callback",
                    attempt.current(token) ? "host_unavailable" : "late_load");
            // The rejected ad is disposed only if it is not the owned one, so a repeated delivery
            // of the shown ad never destroys it.
            if (raw != owned) discard(raw);
            // Only the current attempt ends the ad here; a late load is just dropped.
            if (attempt.current(token)) fail("unavailable");
            return false;
        }
        if (!attempt.claim(token)) {
            networkEvent(token, "late_callback", "duplicate_load");
            if (raw != owned) discard(raw);
            return false;
        }
        owned = raw;
        networkEvent(token, "loaded", "");
        // Each claimed ad gets a fresh DownloadConfirmation for its scene, which clearCandidate
        // closes.
        downloads = new DownloadConfirmation(ads, scene);
        return true;
    }

    /**
     * Uses the current format and scene, which moveTo can change.
     */
    private boolean dialogBanner() {
        return "banner".equals(format) && "selectDialogBottom".equals(scene);
    }

    private KsScene ksScene(String placement) {
        boolean dialog = dialogBanner();
        int width = dialog ? dialogBannerWidth : width();
        if (dialog) {
            Log.i("ReplicaAdLayout", "ks_banner scene=" + scene
                    + " stage=request_width slot=" + slot.getWidth()
                    + " captured=" + dialogBannerWidth
                    + " requested=" + width);
            // A dialog banner never uses width(); without a captured width the request throws,
            // which nextProvider turns into a request_error failure.
            if (width <= 0) throw new IllegalStateException("dialog_banner_width_unavailable");
        }
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(placement))
                .adNum(1).width(width);
        if (dialog) builder.height(dp(130));
        return builder.build();
    }
    // Muted video that does not start on its own over mobile data.
    static KsAdVideoPlayConfig videoConfig() {
        return new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .dataFlowAutoStart(false)
                .build();
    }

    private void loadKsBanner(int token, String placement) {
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // A missing load manager is reported as an ordinary provider failure.
        if (manager == null) { failedOnMain(token, "ks_not_ready"); return; }
        manager.loadBannerAd(ksScene(placement),
                new KsLoadManager.BannerAdListener() {
                    @Override public void onError(int code, String message) {
                        failed(token, "ks_error_" + code);
                    }
                    @Override public void onBannerAdLoad(KsBannerAd ad) {
                        // Claiming, view creation and show all run on the main thread; a throw
                        // while building the view fails this attempt.
                        ads.main.post(() -> {
                            if (!take(token, ad)) return;
                            try {
                                View view = ad.getView(owner.activity(),
                                        new KsBannerInteraction(EmbeddedAd.this, token, ad),
                                        videoConfig());
                                show(token, ad, view);
                            } catch (RuntimeException | LinkageError e) {
                                failedOnMain(token, "bind_error_" + e.getClass().getSimpleName());
                            }
                        });
                    }
                });
    }

    private void loadKsFeed(int token, String placement) {
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) { failedOnMain(token, "ks_not_ready"); return; }
        manager.loadFeedAd(ksScene(placement),
                new KsLoadManager.FeedAdListener() {
                    @Override public void onError(int code, String message) {
                        failed(token, "ks_error_" + code);
                    }
                    @Override public void onFeedAdLoad(List<KsFeedAd> list) {
                        ads.main.post(() -> {
                            // Only the first ad is used; the rest are destroyed unless already
                            // owned, and an empty list reaches take as null.
                            KsFeedAd ad = first(list); disposeOthers(list, ad);
                            if (!take(token, ad)) return;
                            bindKsFeed(token, ad);
                        });
                    }
                });
    }

    private void bindKsFeed(int token, KsFeedAd ad) {
        try {
            ad.setVideoSoundEnable(false);
            ad.setVideoPlayConfig(videoConfig());
            ad.setAdInteractionListener(new KsFeedInteraction(EmbeddedAd.this, token, ad));
            ad.render(new KsFeedRender(EmbeddedAd.this, token, ad));
        } catch (RuntimeException | LinkageError e) {
            failedOnMain(token, "bind_error_" + e.getClass().getSimpleName());
        }
    }

    private void loadBaiduFeed(int token, String placement) {
        baiduManager = new BaiduNativeManager(owner.activity(), placement);
        // Request width follows width(); only a DialogAdSlot also pins the height to 130 dp.
        RequestParameters.Builder request = new RequestParameters.Builder()
                .setWidth(width())
                .downloadAppConfirmPolicy(2);
        if (slot instanceof DialogAdSlot) request.setHeight(dp(130));
        baiduManager.loadExpressAd(request.build(),
                new BaiduNativeManager.ExpressAdListener() {
                    @Override public void onNativeLoad(List<ExpressResponse> list) {
                        ads.main.post(() -> {
                            ExpressResponse ad = first(list); disposeOthers(list, ad);
                            if (!take(token, ad)) return;
                            bindBaiduFeed(token, ad);
                        });
                    }
                    @Override public void onNativeFail(int code, String message, ExpressResponse ad) {
                        rejected(token, code, ad);
                    }
                    @Override public void onNoAd(int code, String message, ExpressResponse ad) {
                        rejected(token, code, ad);
                    }
                    @Override public void onLpClosed() {}
                    @Override public void onVideoDownloadFailed() {}
                    @Override public void onVideoDownloadSuccess() {}
                });
    }

    private void bindBaiduFeed(int token, ExpressResponse ad) {
        try {
            ad.bindInteractionActivity(owner.activity());
            // The expected size matches the request: width() wide, 130 dp high only in a
            // DialogAdSlot, otherwise 0.
            ad.setExpectedSizePixel(width(), slot instanceof DialogAdSlot ? dp(130) : 0);
            ad.setInteractionListener(new BaiduExpressInteraction(EmbeddedAd.this, token, ad));
            // The ad's own close callback ends the ad just like a dislike.
            ad.setAdCloseListener(still -> terminate(token, ad, "closed"));
            ad.setAdDislikeListener(new BaiduDislikeListener(EmbeddedAd.this, token, ad));
            ad.setAdPrivacyListener(new BaiduDownloadWindowListener(EmbeddedAd.this, token, ad));
            ad.render();
        } catch (RuntimeException | LinkageError e) {
            failedOnMain(token, "bind_error_" + e.getClass().getSimpleName());
        }
    }

    /**
     * The ad object carried by a Baidu failure is destroyed unless it is the owned ad, then the
     * failure follows the normal path.
     */
    private void rejected(int token, int code, ExpressResponse rejectedRaw) {
        ads.main.post(() -> {
            if (rejectedRaw != owned) destroy(rejectedRaw);
            failedOnMain(token, "bd_error_" + code);
        });
    }

    /**
     * Accepts the view only for the owned ad, before the deadline, while the host lives and when
     * the view is free or already in this slot.
     */
    final void show(int token, Object raw, View view) {
        if (!owns(token, raw)) {
            networkEvent(token, "late_callback", "not_owned");
            return;
        }
        // A rendered ad is still refused after the 12 s deadline, which ends the whole ad rather
        // than falling back.
        if (SystemClock.elapsedRealtime() >= loadDeadline) { fail("load_timeout"); return; }
        if (!hostAlive() || view == null
                || (view.getParent() != null && view.getParent() != slot)) {
            failedOnMain(token, "missing_view"); return;
        }
        // When attempt refuses to bind this token the call returns without a note.
        if (!attempt.bind(token)) return;
        networkEvent(token, "show", "");
        // From here the ad counts as shown: both timeouts are cancelled and the view is kept for
        // later remounts.
        renderedView = view; ads.main.removeCallbacks(timeout);
        if (providerTimeout != null) ads.main.removeCallbacks(providerTimeout);
        ads.note(telemetry, scene, "render_success");
        // A detached ad keeps the view unattached until moveTo attaches it.
        if (!detached) attach(view);
    }

    private void attach(View view) {
        if (isClosed()) return;
        // A view held by another parent cannot be moved here and ends the ad.
        if (view == null || (view.getParent() != null && view.getParent() != slot)) {
            fail("missing_view"); return;
        }
        try {
            // A view already in the slot is left as is; only a parentless one replaces the slot's
            // children.
            if (view.getParent() == null) {
                slot.removeAllViews();
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // A KS banner gets one explicit measure and layout before its first attach,
                // setting its starting height; later attaches use WRAP_CONTENT.
                if ("banner".equals(format) && owned instanceof KsBannerAd && !bannerLayoutPrepared) {
                    bannerLayoutPrepared = true;
                    height = prepareBannerLayout(view);
                }
                // Dialog banners keep the captured width, pinned to the top and centered;
                // everything else fills the slot's width.
                ViewGroup.LayoutParams params = dialogBanner()
                        ? new FrameLayout.LayoutParams(dialogBannerWidth, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                slot.addView(view, params);
            }
            slot.setVisibility(View.VISIBLE);
            ads.note(telemetry, scene, "view_bound");
            if (slot instanceof DialogAdSlot) {
                view.addOnLayoutChangeListener((v, left, top, right, bottom,
                                                oldLeft, oldTop, oldRight, oldBottom) -> {
                    // A view taller than 130 dp in a dialog slot is noted once per EmbeddedAd,
                    // however many listeners attach has added.
                    if (isClosed() || reportedDialogHeight || bottom - top <= dp(130)) return;
                    reportedDialogHeight = true;
                    ads.note(telemetry, scene, "dialog_sdk_height_over_130");
                });
            }
        } catch (RuntimeException | LinkageError e) {
            fail("bind_error_" + e.getClass().getSimpleName());
        }
    }

    /**
     * Returns the height for the banner's layout params, or WRAP_CONTENT when no width is known.
     */
    private int prepareBannerLayout(View view) {
        boolean dialog = dialogBanner();
        int availableWidth = BannerInitialLayout.contentWidth(
                slot.getWidth(), slot.getPaddingLeft() + slot.getPaddingRight(),
                dialog ? dialogBannerWidth : width(), dialog);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        try {
            // With no usable width the view is left unmeasured and only logged.
            if (availableWidth > 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        availableWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // BannerInitialLayout picks the height from the measured height and the scene's
                // minimum; if that is taller, the view is measured again at exactly that height so
                // its layout matches.
                int minimum = dp(BannerInitialLayout.hintDp(scene));
                height = BannerInitialLayout.height(view.getMeasuredHeight(), minimum);
                if (view.getMeasuredHeight() < height) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
                view.layout(0, 0, availableWidth, height);
            }
            bannerSize(availableWidth > 0 ? "before_attach" : "width_unavailable", availableWidth, view);
        } catch (RuntimeException | LinkageError e) {
            // Errors here only log; the banner is still attached with whatever height was reached.
            Log.i("ReplicaAdLayout", "ks_banner prepare_error=" + e.getClass().getSimpleName());
        }
        // Logs the real size once, after the first non-empty layout while attached, then removes
        // itself; it skips logging if the ad was closed or replaced.
        bannerLayoutListener = new View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!v.isAttachedToWindow() || right <= left || bottom <= top) return;
                v.removeOnLayoutChangeListener(this);
                if (bannerLayoutListener == this) bannerLayoutListener = null;
                if (!isClosed() && renderedView == v) bannerSize("after_layout", availableWidth, v);
            }
        };
        view.addOnLayoutChangeListener(bannerLayoutListener);
        return height;
    }

    private void bannerSize(String stage, int target, View root) {
        StringBuilder widths = new StringBuilder();
        StringBuilder heights = new StringBuilder();
        View current = root;
        // Follows the first-child chain at most six levels deep, giving widths such as
        // "1000>1000>960" for a root with two nested single children.
        for (int depth = 0; depth < 6; depth++) {
            if (depth > 0) { widths.append('>'); heights.append('>'); }
            widths.append(current.getWidth());
            heights.append(current.getHeight());
            if (!(current instanceof ViewGroup)) break;
            ViewGroup group = (ViewGroup) current;
            if (group.getChildCount() == 0) break;
            current = group.getChildAt(0);
        }
        Log.i("ReplicaAdLayout", "ks_banner scene=" + scene
                + " stage=" + stage
                + " target=" + target
                + " slot=" + slot.getWidth()
                + " root=" + root.getWidth() + "x" + root.getHeight()
                + " child_widths=" + widths
                + " child_heights=" + heights);
    }

    /**
     * Slot width once laid out; before that, screen width less 64 dp in a dialog slot, so 1080 px
     * at density 3 gives 1080 - 192 = 888, and never below 1.
     */
    private int width() {
        if (slot.getWidth() > 0) return slot.getWidth();
        int margin = slot instanceof DialogAdSlot ? dp(64) : 0;
        return Math.max(1, slot.getResources().getDisplayMetrics().widthPixels - margin);
    }
    /**
     * Rounds to the nearest pixel: 130 dp at density 2.75 is 357.5, giving 358.
     */
    private int dp(int value) {
        return Math.round(value * slot.getResources().getDisplayMetrics().density);
    }
    /**
     * A null or empty list gives null, which take reports as empty_result.
     */
    private static <T> T first(List<T> values) { return values == null || values.isEmpty() ? null : values.get(0); }
    private void disposeOthers(List<?> values, Object keep) {
        if (values == null) return;
        // Skips the kept ad and the owned one, so a list holding the shown ad cannot destroy it.
        for (Object value : values) if (value != keep && value != owned) destroy(value);
    }
    private void discard(Object raw) {
        DirectFeed.Handle direct = auctionAd;
        // The auction's selected ad is destroyed through its handle, any other raw ad directly.
        if (direct != null && direct.raw == raw) direct.destroy(); else destroy(raw);
    }

    /**
     * Only KS feed and Baidu express ads have a destroy call here; other types and null are
     * ignored, and SDK errors are swallowed so cleanup continues.
     */
    private static void destroy(Object raw) {
        try {
            if (raw instanceof KsFeedAd) ((KsFeedAd) raw).destroy();
            else if (raw instanceof ExpressResponse) ((ExpressResponse) raw).destroy();
        } catch (RuntimeException | LinkageError ignored) { }
    }
}
