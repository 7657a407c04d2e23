/*
 * Runs full-screen ads (splash, reward, interstitial) and embedded banner and native ads, with all
 * timers and SDK callbacks driven through one main-thread handler. Each full-screen call first
 * goes through FullscreenAdmission, which starts it, queues it or skips it. A started call becomes
 * a Request that claims one AdRequests channel and loads either through a FullscreenAuction or by
 * trying configured networks one after another under a 12-second overall deadline. The ad is then
 * shown and watched until it closes, rewards, fails or times out. Only finish and cancel release a
 * channel claim, and both then drain queued admissions.
 */
package com.hb.yiqikan.replica.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.hb.yiqikan.replica.ReplicaApp;
import com.hb.yiqikan.replica.analytics.AdEventTracker;
import com.hb.yiqikan.replica.state.AdRequests;
import com.hb.yiqikan.replica.state.FullscreenAdmission;
import com.hb.yiqikan.replica.ui.MainActivity;
import com.hb.yiqikan.replica.ui.OwnActivity;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

public final class Ads {
    /**
     * The screen asking for an ad. Its activity hosts the ad when no Presentation is set, and its
     * canShow checks gate the request by channel.
     */
    public interface Owner { Activity activity(); boolean canShowAd(); boolean canShowInterstitial(); }
    /**
     * When supplied, replaces the real SDK: rewards are simulated, splash and interstitial
     * requests finish at once as test_skip, and banner and native containers are hidden.
     */
    public interface TestHost { void reward(Activity activity, Runnable reward, Runnable close, Runnable error); void cancel(); }
    public interface Result { void done(boolean ok); }
    /**
     * When set, the hosting activity comes from currentActivity instead of the owner, and this
     * object is told when primary and interstitial requests end.
     */
    public interface Presentation {
        Activity currentActivity();
        boolean canPresent(Activity activity);
        boolean canPresentInterstitial(Activity activity);
        void primaryFinished();
        void interstitialShown();
        /**
         * globalTime is true only for requests whose scene is "video_globalTime".
         */
        void interstitialFinished(boolean startTimer, boolean exposed, boolean globalTime);
    }

    /**
     * State of one full-screen request from the moment it claims a channel until finish or cancel
     * releases it.
     */
    private static final class Request {
        final Owner owner;
        final String scene;
        final String format;
        final Result result;
        final AdEventTracker telemetry;
        final AdRequests.Channel channel;
        final Runnable terminal;
        Activity host;
        final RewardSettlement reward = new RewardSettlement();
        /**
         * Networks already tried by sequential fallback, so nextProvider never picks the same one
         * twice for a request.
         */
        final Set<DirectSdk.Network> attempted = EnumSet.noneOf(DirectSdk.Network.class);
        /**
         * loading is the in-flight handle from DirectFullscreen.load, and ad is the handle chosen
         * for showing. release destroys both, but only once when they are the same object.
         */
        DirectFullscreen.Handle ad, loading;
        DownloadConfirmation downloads;
        FullscreenAuction auction;
        AdEventTracker.Attempt networkAttempt;
        ViewGroup loadContainer;
        /**
         * Each scheduled runnable is kept so release can remove it from the handler.
         */
        Runnable loadTimeout, attemptTimeout, initWait, deferredShow, settle, recover;
        FullscreenRecovery recovery;
        BooleanSupplier commit;
        long loadDeadline;
        /**
         * Incremented for every provider try and reserved for the auction, then captured as a
         * token so callbacks from a superseded attempt are ignored.
         */
        int attempt;
        /**
         * showing is set once present starts the ad. It stops further provider switching and, for
         * a request with a commit, keeps cancel from releasing it.
         */
        boolean showing, exposed, auctionWinner;
        final boolean startTimer;
        /**
         * Makes present log deferred_download_choice only once while it keeps re-posting itself.
         */
        boolean waitingDownload;
        private Request(Owner owner, String scene, String format, Result result, AdRequests.Channel channel,
                        boolean startTimer, Runnable terminal) {
            this.owner = owner; this.scene = scene; this.format = format; this.result = result;
            this.telemetry = new AdEventTracker(format, scene); this.channel = channel;
            this.startTimer = startTimer; this.terminal = terminal;
        }
    }

    private final Context app;
    private final TestHost test;
    /**
     * Timeouts and SDK callbacks are re-posted here so request state changes on the main looper.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Identity-based sets, so two distinct objects are counted separately even if they compare
     * equal. busy stays true while either set is non-empty.
     */
    private final Set<EmbeddedAd> overlays = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> downloadPrompts = Collections.newSetFromMap(new IdentityHashMap<>());
    private final AdRequests<Request> requests = new AdRequests<>();
    private final FullscreenAdmission<Owner> admission = new FullscreenAdmission<>(requests);
    /**
     * The most recent status notes, capped at 24 entries by note.
     */
    private final ArrayDeque<String> trail = new ArrayDeque<>();
    private Presentation presentation;
    /**
     * A single native ad reused across containers for the same owner. globalOwner records the
     * owner it was created for.
     */
    private EmbeddedAd globalNative;
    private Owner globalOwner;
    /**
     * Set only by initialize. Until then begin skips every full-screen request, and banner and
     * feed hide their containers.
     */
    private boolean ready;

    public Ads(Context app, TestHost test) { this.app = app; this.test = test; }
    public void setPresentation(Presentation presentation) { this.presentation = presentation; }
    public boolean testMode() { return test != null; }
    /**
     * Joins the trail oldest first, or returns a fixed placeholder when nothing has been noted
     * yet.
     */
    public String diagnostics() { return trail.isEmpty() ? "暂无请求" : TextUtils.join("\n", trail); }

    /**
     * Keeps the trail bounded. Text is cut to 96 characters, and once 24 entries exist the oldest
     * is dropped before the new one is added, so the 25th note evicts the first.
     */
    void note(String scene, String status) {
        String text = scene + " · " + status;
        if (text.length() > 96) text = text.substring(0, 96);
        if (trail.size() == 24) trail.removeFirst();
        trail.addLast(text);
        Log.i("ReplicaAds", text);
    }

    /**
     * Also forwards the status to analytics, except in test mode. This assumes the application
     * context is a ReplicaApp.
     */
    void note(AdEventTracker telemetry, String scene, String status) {
        note(scene, status);
        if (test == null) ((ReplicaApp) app.getApplicationContext()).analytics
                .ad(telemetry, status);
    }

    /**
     * Records a per-network attempt event in analytics only. Nothing goes to the trail or the log.
     */
    void noteAttempt(AdEventTracker telemetry, AdEventTracker.Attempt attempt, String event,
            String code) {
        if (test == null) ((ReplicaApp) app.getApplicationContext()).analytics
                .adAttempt(telemetry, attempt, event, code);
    }

    /**
     * Always writes the bid to the log, and forwards it to analytics only outside test mode.
     */
    void noteBid(AdEventTracker telemetry, AdEventTracker.Attempt attempt, String scene,
            String provider, String stage, long ecpm, long runnerUp, String reason) {
        Log.i("ReplicaBidding", "scene=" + scene + " provider=" + provider
                + " stage=" + stage + " ecpm=" + ecpm
                + " runner_up=" + runnerUp + " reason=" + reason);
        if (test == null) ((ReplicaApp) app.getApplicationContext()).analytics
                .bidding(telemetry, attempt, stage, ecpm, runnerUp, reason);
    }

    /**
     * Does nothing when ads are disabled or when called off the main thread, which leaves ready
     * false. Test mode marks ready without touching the SDK.
     */
    public void initialize(boolean enabled) {
        if (!enabled || Looper.myLooper() != Looper.getMainLooper()) return;
        if (test != null) { ready = true; return; }
        DirectSdk.initialize(app); ready = true;
    }

    /**
     * True while any full-screen request is admitted or queued, any embedded overlay is visible,
     * or an SDK download prompt is open.
     */
    public boolean busy() {
        return admission.busy() || !overlays.isEmpty() || !downloadPrompts.isEmpty();
    }

    /**
     * Download prompts count as primary-busy because they come from a full-screen ad that is being
     * shown.
     */
    public boolean primaryBusy() {
        return requests.busy(AdRequests.Channel.PRIMARY)
                || admission.pending(AdRequests.Channel.PRIMARY)
                || !downloadPrompts.isEmpty();
    }

    public boolean interstitialBusy() {
        return requests.busy(AdRequests.Channel.INTERSTITIAL)
                || admission.pending(AdRequests.Channel.INTERSTITIAL);
    }

    public boolean downloadPromptVisible() { return !downloadPrompts.isEmpty(); }

    /**
     * Set semantics make repeated show or hide reports for the same ad harmless.
     */
    void embeddedOverlay(EmbeddedAd ad, boolean visible) {
        if (visible) overlays.add(ad); else overlays.remove(ad);
    }

    /**
     * The token only needs a stable identity: the same object must be passed for visible and
     * hidden.
     */
    void sdkDownloadOverlay(Object token, boolean visible) {
        if (visible) downloadPrompts.add(token); else downloadPrompts.remove(token);
    }

    /**
     * Picks the presentation's current activity if one is set, otherwise the owner's activity.
     * Returns null if that activity is finishing or destroyed, or if the channel's permission
     * check says no. It is called again before each provider try and before showing, so permission
     * is rechecked at every step.
     */
    private Activity host(Request r) {
        Activity activity = presentation == null ? r.owner.activity() : presentation.currentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        boolean allowed = presentation == null
                ? (r.channel == AdRequests.Channel.INTERSTITIAL
                        ? r.owner.canShowInterstitial() : r.owner.canShowAd())
                : (r.channel == AdRequests.Channel.INTERSTITIAL
                        ? presentation.canPresentInterstitial(activity)
                        : presentation.canPresent(activity));
        return allowed
                ? activity : null;
    }

    /**
     * Creates the Request and claims its channel. If not ready, the owner's activity is unusable,
     * no host is allowed, or AdRequests refuses, it notes skipped, reports false, runs terminal
     * and returns null.
     */
    private Request begin(Owner owner, String scene, String format, Result result,
                          AdRequests.Channel channel, boolean startTimer, Runnable terminal) {
        Request r = new Request(owner, scene, format, result, channel, startTimer, terminal);
        if (!ready || owner.activity() == null || owner.activity().isFinishing()
                || owner.activity().isDestroyed() || host(r) == null || requests.busy()
                || !requests.claim(channel, r)) {
            note(r.telemetry, scene, "skipped"); if (result != null) result.done(false);
            if (terminal != null) terminal.run(); return null;
        }
        r.host = host(r);
        // Sets the 12-second overall deadline. nextProvider, present and the auction all check it,
        // and the matching timer below is removed once showing begins.
        r.loadDeadline = SystemClock.elapsedRealtime() + 12_000;
        // On timeout, blames the current network attempt if there is one, then finishes as
        // load_timeout.
        r.loadTimeout = () -> { if (r.networkAttempt != null) noteAttempt(r.telemetry,
                r.networkAttempt, "timeout", "load_timeout"); finish(r, false, "load_timeout"); };
        main.postDelayed(r.loadTimeout, 12_000);
        note(r.telemetry, scene, "request");
        return r;
    }

    /**
     * Returns false when the caller should start now. Returns true when admission queued start to
     * run later on a drain, or rejected it, in which case skippedTerminal runs right away. The
     * queued note carries no tracker, so it never reaches analytics.
     */
    private boolean deferOrSkip(Owner owner, String scene, String format,
            AdRequests.Channel channel, Runnable start, Runnable skippedTerminal) {
        FullscreenAdmission.Decision decision = admission.offer(owner, channel, start, skippedTerminal);
        if (decision == FullscreenAdmission.Decision.START) return false;
        if (decision == FullscreenAdmission.Decision.QUEUED) {
            note(scene, "queued_other_fullscreen");
        } else {
            note(new AdEventTracker(format, scene), scene, "skipped");
            skippedTerminal.run();
        }
        return true;
    }

    /**
     * Decides whether a queued request can start. It is DEAD only when the owner's activity is
     * finishing or destroyed. It is WAIT when that activity is null, the host is unusable, the
     * presentation's current activity is not an OwnActivity, or permission is denied.
     */
    private FullscreenAdmission.Availability pendingAvailability(
            Owner owner, AdRequests.Channel channel) {
        Activity activity = owner.activity();
        if (activity == null) return FullscreenAdmission.Availability.WAIT;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return FullscreenAdmission.Availability.DEAD;
        }
        Activity host = presentation == null ? activity : presentation.currentActivity();
        if (host == null || host.isFinishing() || host.isDestroyed()) {
            return FullscreenAdmission.Availability.WAIT;
        }
        if (presentation != null && !(host instanceof OwnActivity)) {
            return FullscreenAdmission.Availability.WAIT;
        }
        boolean allowed = presentation == null
                ? (channel == AdRequests.Channel.INTERSTITIAL
                        ? owner.canShowInterstitial() : owner.canShowAd())
                : (channel == AdRequests.Channel.INTERSTITIAL
                        ? presentation.canPresentInterstitial(host)
                        : presentation.canPresent(host));
        return allowed ? FullscreenAdmission.Availability.READY
                : FullscreenAdmission.Availability.WAIT;
    }

    /**
     * Runs after finish, cancel and activityResumed, which are the moments a queued request may
     * become startable.
     */
    private void drainPending() {
        admission.drain((owner, channel) -> pendingAvailability(owner, channel));
    }

    private boolean owns(Request r) { return requests.owns(r.channel, r); }
    /**
     * Swallows runtime and linkage errors from the SDK so cleanup of the other resources still
     * runs.
     */
    private static void destroy(DirectFullscreen.Handle h) {
        if (h != null) try { h.destroy(); } catch (RuntimeException | LinkageError ignored) {}
    }

    /**
     * Removes every scheduled runnable, closes download and auction helpers, and destroys the ad
     * handles. It does not give up the channel claim: callers do that through requests.release
     * first.
     */
    private void release(Request r) {
        main.removeCallbacks(r.loadTimeout);
        if (r.attemptTimeout != null) main.removeCallbacks(r.attemptTimeout);
        if (r.initWait != null) main.removeCallbacks(r.initWait);
        if (r.deferredShow != null) main.removeCallbacks(r.deferredShow);
        if (r.settle != null) main.removeCallbacks(r.settle);
        if (r.recover != null) main.removeCallbacks(r.recover);
        if (r.downloads != null) r.downloads.close();
        r.downloads = null;
        if (r.auction != null) r.auction.close();
        destroy(r.loading); if (r.ad != r.loading) destroy(r.ad);
        r.ad = null; r.loading = null; r.loadContainer = null;
    }

    /**
     * requests.release returns false for a request already released, so a second finish from a
     * late callback or timer does nothing.
     */
    private void finish(Request r, boolean success, String status) {
        if (!requests.release(r.channel, r)) return;
        // Marks the reward settlement failed so later reward callbacks are refused.
        if (!success) r.reward.fail();
        release(r);
        boolean persisted = success;
        // The commit runs only on success. If it returns false, the caller is told false and the
        // status becomes credit_failed.
        if (success && r.commit != null) {
            persisted = r.commit.getAsBoolean();
            if (!persisted) status = "credit_failed";
        }
        note(r.telemetry, r.scene, status);
        // The presentation hears about interstitial ends before terminal and result run.
        if (r.channel == AdRequests.Channel.INTERSTITIAL && presentation != null) {
            presentation.interstitialFinished(r.startTimer, r.exposed, "video_globalTime".equals(r.scene));
        }
        if (r.terminal != null) r.terminal.run();
        Activity sourceHost = r.owner.activity();
        // The result is delivered only while the owner's activity is alive. Otherwise it is
        // dropped.
        if (r.result != null && sourceHost != null && !sourceHost.isFinishing()
                && !sourceHost.isDestroyed()) r.result.done(persisted);
        Activity currentHost = presentation == null ? sourceHost : presentation.currentActivity();
        // If credit was saved while the user moved to a different MainActivity, that screen is
        // told its entry changed.
        if (persisted && r.commit != null && currentHost != sourceHost
                && currentHost instanceof MainActivity) ((MainActivity) currentHost).entryChanged();
        if (r.channel == AdRequests.Channel.PRIMARY && presentation != null) {
            presentation.primaryFinished();
        }
        // Drained last, so queued requests see the channel already released.
        drainPending();
    }

    /**
     * Drops the owner's queued admissions, then releases each active request it owns. A request
     * that has a commit and is already showing is left to finish on its own. Unlike finish, this
     * never calls result and never runs the commit.
     */
    public void cancel(Owner owner) {
        admission.cancel(owner);
        for (Request r : requests.snapshot()) {
            if (r.owner != owner || (r.commit != null && r.showing)
                    || !requests.release(r.channel, r)) continue;
            r.reward.fail();
            // In test mode a cancelled primary request also dismisses the test host's reward UI.
            if (test != null && r.channel == AdRequests.Channel.PRIMARY) test.cancel();
            release(r);
            note(r.telemetry, r.scene, "owner_destroyed");
            if (r.channel == AdRequests.Channel.INTERSTITIAL && presentation != null) {
                presentation.interstitialFinished(r.startTimer, r.exposed, "video_globalTime".equals(r.scene));
            }
            if (r.terminal != null) r.terminal.run();
            if (r.channel == AdRequests.Channel.PRIMARY && presentation != null) {
                presentation.primaryFinished();
            }
        }
        // The shared native ad is closed when the owner it was created for is cancelled.
        if (globalOwner == owner) { if (globalNative != null) globalNative.close(); globalNative = null; globalOwner = null; }
        drainPending();
    }

    /**
     * A resumed activity that is not an OwnActivity tells every request's recovery watcher that
     * the app is away. Any resume then retries queued requests.
     */
    public void activityResumed(Activity activity) {
        if (!(activity instanceof OwnActivity)) {
            for (Request request : requests.snapshot()) {
                if (request.recovery != null) request.recovery.away();
            }
        }
        drainPending();
    }

    /**
     * From the start of showing, polls every 500 ms. FullscreenRecovery.observe decides when the
     * app is back in the foreground, or the ad shows inline, without a close callback, and the
     * request is then ended as a failure.
     */
    private void watchReturn(Request r) {
        r.recovery = new FullscreenRecovery(SystemClock.elapsedRealtime());
        r.recover = () -> {
            // Polling stops for good once the request is released or the ad reported a close.
            if (!owns(r) || r.recovery.isClosed()) return;
            Activity host = presentation == null ? r.owner.activity() : presentation.currentActivity();
            boolean foreground = host instanceof OwnActivity && !host.isFinishing()
                    && !host.isDestroyed() && host.hasWindowFocus();
            boolean inlineVisible = r.ad != null && r.ad.inlineVisible();
            if (r.recovery.observe(SystemClock.elapsedRealtime(), foreground,
                    inlineVisible, r.exposed)) {
                // return_without_close means the ad was exposed. show_no_callback means no
                // exposure was ever reported.
                String status = r.exposed ? "return_without_close" : "show_no_callback";
                noteAttempt(r.telemetry, r.networkAttempt, "timeout", status);
                finish(r, false, status);
                // After a forced end, a MainActivity host refreshes its entry in case state
                // changed.
                if (host instanceof MainActivity) ((MainActivity) host).entryChanged();
            } else {
                main.postDelayed(r.recover, 500);
            }
        };
        main.postDelayed(r.recover, 500);
    }

    /**
     * RewardSettlement combines reward and close callbacks into EARNED, a failure, or WAIT. On
     * WAIT the check is re-run after the remaining time, replacing any earlier timer: a remaining
     * 30 reruns after 30 ms, and 0 becomes 1 ms. A negative remaining schedules nothing and waits
     * for the next callback.
     */
    private void settleReward(Request r) {
        if (!owns(r)) return;
        RewardSettlement.Decision decision = r.reward.decide(SystemClock.elapsedRealtime());
        if (decision != RewardSettlement.Decision.WAIT) {
            boolean ok = decision == RewardSettlement.Decision.EARNED;
            finish(r, ok, ok ? "earned" : "closed_without_reward");
            return;
        }
        long delay = r.reward.remaining(SystemClock.elapsedRealtime());
        if (delay < 0) return;
        if (r.settle != null) main.removeCallbacks(r.settle);
        r.settle = () -> settleReward(r);
        main.postDelayed(r.settle, Math.max(1, delay));
    }

    /**
     * Ends as slot_missing when the format has no slot. Non-bidding formats go straight to
     * sequential fallback. Bidding formats run an auction that shares the deadline and stops once
     * ownership is lost.
     */
    private void load(Request request, ViewGroup loadContainer) {
        if (!owns(request)) return;
        if (!DirectSdk.configured(request.format)) { finish(request, false, "slot_missing"); return; }
        request.loadContainer = loadContainer;
        if (!DirectSdk.bidding(request.format)) { nextProvider(request, loadContainer); return; }
        request.auction = new FullscreenAuction(this, request.telemetry, request.scene,
                request.format, request.host, loadContainer, request.loadDeadline,
                request.attempt + 1, () -> owns(request), new FullscreenAuction.Callback() {
                    @Override public void selected(DirectFullscreen.Handle ad,
                            AdEventTracker.Attempt attempt) {
                        if (!owns(request)) { destroy(ad); return; }
                        // Flagged as an auction winner so present re-validates it and can still
                        // fall back to sequential networks.
                        request.ad = ad; request.networkAttempt = attempt; request.auctionWinner = true;
                        // Stored so present can re-post itself while a download prompt is open,
                        // and so release can cancel it.
                        request.deferredShow = () -> present(request, ad); request.deferredShow.run();
                    }
                    @Override public void fallback() {
                        if (owns(request)) nextProvider(request, loadContainer);
                    }
                });
        // The auction used attempt+1, and adding 2 moves past it. Starting from 0, the auction
        // gets 1, attempt becomes 2, and the first sequential try gets token 3.
        request.attempt += 2;
        request.auction.start();
    }

    /**
     * Tries the next untried network in the format's configured order. It is skipped once showing
     * has started.
     */
    private void nextProvider(Request r, ViewGroup loadContainer) {
        if (!owns(r) || r.showing) return;
        if (SystemClock.elapsedRealtime() >= r.loadDeadline) {
            finish(r, false, "load_timeout");
            return;
        }
        // The previous try's timer and any unfinished load are discarded before a new network is
        // chosen.
        if (r.attemptTimeout != null) main.removeCallbacks(r.attemptTimeout);
        destroy(r.loading); r.loading = null;
        // Before the first try, waits in 100 ms steps while the preferred SDK is still
        // initializing. Only the overall load timeout bounds this wait.
        if (r.attempted.isEmpty() && DirectSdk.preferredInitializing(r.format)) {
            r.initWait = () -> nextProvider(r, loadContainer); main.postDelayed(r.initWait, 100); return;
        }
        DirectSdk.Network provider = null;
        for (DirectSdk.Network candidate : DirectSdk.providers(r.format)) {
            if (!r.attempted.contains(candidate)) { provider = candidate; break; }
        }
        // No provider left: wait for any configured SDK that is still initializing.
        if (provider == null) {
            for (DirectSdk.Network candidate : DirectSdk.Network.values()) {
                if (!r.attempted.contains(candidate)
                        && !DirectSdk.slot(candidate, r.format).isEmpty()
                        && DirectSdk.initializing(candidate)) {
                    r.initWait = () -> nextProvider(r, loadContainer);
                    main.postDelayed(r.initWait, 100);
                    return;
                }
            }
            // sdk_not_ready when no network was ever tried, unavailable when every try failed.
            finish(r, false, r.attempted.isEmpty() ? "sdk_not_ready" : "unavailable");
            return;
        }
        Activity host = host(r);
        if (host == null) { finish(r, false, "unavailable"); return; }
        r.host = host;
        r.attempted.add(provider);
        DirectSdk.Network selected = provider;
        // The token lets callbacks and the timer tell whether this try is still the current one.
        r.attempt++; final int token = r.attempt;
        // Every network other than KS is reported under the second label.
        String providerName = provider == DirectSdk.Network.KS ? "ks" : "baidu";
        AdEventTracker.Attempt attempt = r.telemetry.beginAttempt(
                providerName, DirectSdk.slot(provider, r.format), token);
        r.networkAttempt = attempt;
        // Fallback notes appear only from the second network on.
        if (r.attempted.size() > 1) note(r.scene, provider == DirectSdk.Network.KS
                ? "fallback_ks" : "fallback_bd");
        note(r.scene, provider == DirectSdk.Network.KS
                ? "ks_request" : "bd_request");
        noteAttempt(r.telemetry, attempt, "request", "");
        // The per-provider timeout is only armed while another configured provider is left to try.
        r.attemptTimeout = () -> {
            // Does nothing if a later try, a show or a loaded ad has already superseded this try.
            if (!owns(r) || r.attempt != token || r.showing || r.ad != null) return;
            note(r.scene, "provider_timeout");
            noteAttempt(r.telemetry, attempt, "timeout", "provider_timeout");
            nextProvider(r, loadContainer);
        };
        boolean hasProviderFallback = false;
        for (DirectSdk.Network candidate : DirectSdk.Network.values()) {
            if (!r.attempted.contains(candidate)
                    && !DirectSdk.slot(candidate, r.format).isEmpty()) {
                hasProviderFallback = true;
                break;
            }
        }
        // With two networks configured, the first gets 5 s. If it times out, the second has no
        // per-provider timer and runs until the 12 s deadline.
        if (hasProviderFallback) main.postDelayed(r.attemptTimeout, 5_000);
        r.loading = DirectFullscreen.load(provider, r.format, host, loadContainer, new DirectFullscreen.Callback() {
            // Load results are re-posted to the main handler so request fields change only there.
            @Override public void loaded(DirectFullscreen.Handle ad) { main.post(() -> {
                // A load that arrives after its try was superseded is destroyed so it does not
                // leak.
                if (!owns(r) || r.attempt != token || r.showing || r.ad != null) {
                    note(r.scene, "late_load_ignored");
                    noteAttempt(r.telemetry, attempt, "late_callback", "late_load_ignored");
                    destroy(ad); return;
                }
                // A loaded but invalid ad counts as a failure and moves on to the next network.
                if (!ad.isValid()) {
                    noteAttempt(r.telemetry, attempt, "error", "loaded_invalid");
                    destroy(ad); nextProvider(r, loadContainer); return;
                }
                // A good load cancels the per-provider timer, and the handle moves from loading to
                // ad.
                main.removeCallbacks(r.attemptTimeout);
                r.ad = ad; r.loading = null;
                note(r.scene, selected == DirectSdk.Network.KS
                        ? "ks_loaded" : "bd_loaded");
                noteAttempt(r.telemetry, attempt, "loaded", "");
                r.deferredShow = () -> present(r, ad); r.deferredShow.run();
            }); }
            @Override public void failed(String code) { main.post(() -> {
                // Only a failure for the current, not-yet-loaded try advances to the next network.
                // Stale failures are just recorded.
                if (owns(r) && r.attempt == token && !r.showing && r.ad == null) {
                    note(r.scene, code);
                    noteAttempt(r.telemetry, attempt, "error", code);
                    nextProvider(r, loadContainer);
                }
                else noteAttempt(r.telemetry, attempt, "late_callback", code);
            }); }
        }, event -> main.post(() -> noteAttempt(r.telemetry, attempt, "late_callback", event)));
    }

    /**
     * Shows an ad only if the request still owns its channel, is not yet showing, and this handle
     * is still the chosen one.
     */
    private void present(Request r, DirectFullscreen.Handle ad) {
        if (!owns(r) || r.showing || r.ad != ad) return;
        // A globalTime interstitial gives way to any primary request that is active or queued. It
        // is ended, not retried.
        if ("video_globalTime".equals(r.scene)
                && (requests.busy(AdRequests.Channel.PRIMARY)
                        || admission.pending(AdRequests.Channel.PRIMARY))) {
            finish(r, false, "deferred_primary");
            return;
        }
        if (SystemClock.elapsedRealtime() >= r.loadDeadline) {
            finish(r, false, "load_timeout");
            return;
        }
        // While an SDK download prompt is open, rechecks every 250 ms. The deadline check above
        // still ends the wait at 12 s.
        if (downloadPromptVisible()) {
            if (!r.waitingDownload) {
                note(r.telemetry, r.scene, "deferred_download_choice");
                r.waitingDownload = true;
            }
            main.postDelayed(r.deferredShow, 250);
            return;
        }
        Activity host = host(r);
        if (host == null) { finish(r, false, "unavailable"); return; }
        // An auction winner that went invalid before showing is torn down with its auction, and
        // sequential fallback starts in the same load container.
        if (r.auctionWinner && !ad.isValid()) {
            noteAttempt(r.telemetry, r.networkAttempt, "error", "loaded_invalid");
            note(r.scene, "auction_fallback_before_show");
            main.removeCallbacks(r.deferredShow);
            r.deferredShow = null;
            r.auction.close();
            r.auction = null;
            destroy(ad);
            r.ad = null;
            r.auctionWinner = false;
            nextProvider(r, r.loadContainer);
            return;
        }
        r.host = host;
        // The download confirmation created for this showing is closed by release.
        r.downloads = new DownloadConfirmation(this, r.scene);
        r.showing = true;
        // Once showing begins the load timeout no longer applies. The recovery watcher ends an ad
        // that returns no close.
        main.removeCallbacks(r.loadTimeout); watchReturn(r);
        try {
            noteAttempt(r.telemetry, r.networkAttempt, "show", "");
            ad.show(host, new DirectFullscreen.Events() {
                @Override public void exposed() { main.post(() -> {
                    if (!owns(r)) { noteAttempt(r.telemetry, r.networkAttempt, "late_callback", "late_exposed"); return; }
                    // Exposure is handled only once, even if the SDK repeats it.
                    if (r.exposed) return; r.exposed = true;
                    if (r.auction != null) r.auction.exposed();
                    note(r.telemetry, r.scene, "exposed");
                    // Only interstitials that start a timer tell the presentation they were shown.
                    if (r.channel == AdRequests.Channel.INTERSTITIAL && r.startTimer
                            && presentation != null) presentation.interstitialShown();
                }); }
                @Override public void clicked() { main.post(() -> {
                    if (owns(r)) {
                        if (r.auction != null) r.auction.clicked();
                        note(r.telemetry, r.scene, "clicked");
                    }
                }); }
                // The time is taken when the callback fires, before re-posting, so settlement uses
                // the callback's own time. Rewards count only for the reward format and only when
                // RewardSettlement accepts them.
                @Override public void rewarded(boolean valid) { long time = SystemClock.elapsedRealtime(); main.post(() -> {
                    if (!owns(r) || !"reward".equals(r.format)
                            || !r.reward.reward(valid, time)) {
                        noteAttempt(r.telemetry, r.networkAttempt, "late_callback", "late_reward");
                        return;
                    }
                    note(r.telemetry, r.scene, valid ? "reward_valid" : "reward_rejected");
                    settleReward(r);
                }); }
                // A close stops recovery polling. Reward ads are settled through RewardSettlement,
                // and every other format finishes as unsuccessful with status closed.
                @Override public void closed() { long time = SystemClock.elapsedRealtime(); main.post(() -> { if (!owns(r)) { noteAttempt(r.telemetry, r.networkAttempt, "late_callback", "late_closed"); return; }
                    if (r.recover != null) main.removeCallbacks(r.recover); if (r.recovery != null) r.recovery.closed();
                    if ("reward".equals(r.format)) { r.reward.close(time); settleReward(r); }
                    else finish(r, false, "closed"); }); }
                // Also reports late failures. finish ignores them once the request is released.
                @Override public void failed(String reason) { main.post(() -> {
                    noteAttempt(r.telemetry, r.networkAttempt, owns(r) ? "error" : "late_callback", reason);
                    finish(r, false, reason); }); }
                @Override public void downloadChoice(boolean show) { main.post(() -> {
                    if (owns(r) && r.downloads != null) {
                        if (show) r.downloads.show(); else r.downloads.hide();
                    }
                }); }
            });
        } catch (RuntimeException | LinkageError error) {
            noteAttempt(r.telemetry, r.networkAttempt, "error", "show_error");
            finish(r, false, "show_error");
        }
    }

    /**
     * The result callback ignores ok and always runs skip, and skip also serves as the terminal
     * when admission rejects. In test mode the request finishes as test_skip without loading.
     */
    public void splash(Owner owner, ViewGroup container, Runnable skip) {
        Runnable load = () -> {
            Request r = begin(owner, "startup_splash", "splash", ok -> skip.run(),
                    AdRequests.Channel.PRIMARY, false, null);
            if (r == null) return;
            if (test != null) finish(r, false, "test_skip"); else load(r, container);
        };
        if (!deferOrSkip(owner, "startup_splash", "splash",
                AdRequests.Channel.PRIMARY, load, skip)) {
            load.run();
        }
    }

    public void reward(Owner owner, String scene, Result result) { rewardWithCommit(owner, scene, null, result); }

    /**
     * commit runs inside finish only on a successful reward, and its return value becomes the
     * result.
     */
    public void rewardWithCommit(Owner owner, String scene,
                                 BooleanSupplier commit, Result result) {
        Runnable start = () -> {
            Request r = begin(owner, scene, "reward", result, AdRequests.Channel.PRIMARY,
                    false, null);
            if (r == null) return;
            r.commit = commit;
            if (test != null) {
                // Test mode marks the request as showing, so cancel spares a commit request, and
                // drops the load timeout because the test UI never loads.
                r.showing = true; main.removeCallbacks(r.loadTimeout);
                test.reward(owner.activity(), () -> { r.reward.reward(true, SystemClock.elapsedRealtime()); settleReward(r); },
                        () -> { r.reward.close(SystemClock.elapsedRealtime()); settleReward(r); },
                        () -> finish(r, false, "test_error"));
            } else {
                load(r, null);
            }
        };
        if (!deferOrSkip(owner, scene, "reward", AdRequests.Channel.PRIMARY,
                start, () -> { if (result != null) result.done(false); })) {
            start.run();
        }
    }

    public void interstitial(Owner owner, String scene) { interstitial(owner, scene, false, null); }
    public void interstitial(Owner owner, String scene, Runnable terminal) { interstitial(owner, scene, false, terminal); }

    /**
     * terminal runs on each way out: rejected admission, a refused begin, finish and cancel.
     */
    public void interstitial(Owner owner, String scene, boolean startTimer, Runnable terminal) {
        Runnable start = () -> {
            Request r = begin(owner, scene, "interstitial", null,
                    AdRequests.Channel.INTERSTITIAL, startTimer, terminal);
            if (r == null) return;
            if (test != null) finish(r, false, "test_skip"); else load(r, null);
        };
        if (!deferOrSkip(owner, scene, "interstitial",
                AdRequests.Channel.INTERSTITIAL, start, () -> {
                    if (terminal != null) terminal.run();
                })) {
            start.run();
        }
    }

    public EmbeddedAd banner(Owner owner, ViewGroup container, String scene) {
        EmbeddedAd ad = new EmbeddedAd(this, owner, container, scene, "banner");
        // Without readiness, or in test mode, the container is hidden and the unloaded ad is still
        // returned.
        if (ready && test == null) ad.banner(); else { note(scene, test == null ? "not_ready" : "banner_test_skip"); container.setVisibility(View.GONE); }
        return ad;
    }

    public EmbeddedAd feed(Owner owner, ViewGroup container, String scene) {
        EmbeddedAd ad = new EmbeddedAd(this, owner, container, scene, "native");
        if (ready && test == null) ad.feed(); else { note(scene, test == null ? "not_ready" : "native_test_skip"); container.setVisibility(View.GONE); }
        return ad;
    }

    /**
     * Reuses one native ad for the same owner while it is open. A closed ad or a new owner closes
     * it and loads a fresh one. The test-mode note is only logged, and feed then hides the
     * container.
     */
    public EmbeddedAd globalFeed(Owner owner, ViewGroup container, String scene) {
        if (test != null) note(scene, "global_native_test_skip");
        if (globalNative != null && (globalOwner != owner || globalNative.isClosed())) {
            note(scene, globalOwner == owner ? "global_reloaded" : "global_activity_reload");
            globalNative.close(); globalNative = null;
        }
        // A reused ad is moved into the new container and takes the new scene.
        if (globalNative != null) { globalNative.moveTo(container, scene); return globalNative; }
        globalOwner = owner;
        globalNative = feed(owner, container, scene);
        return globalNative;
    }

    /**
     * Both calls act only for the owner the shared ad was created for.
     */
    public void detachGlobal(Owner owner) { if (globalOwner == owner && globalNative != null) globalNative.detach(); }
    public void resumeGlobal(Owner owner) { if (globalOwner == owner && globalNative != null) globalNative.resume(); }
    public EmbeddedAd dialogFeed(Owner owner, ViewGroup container) { return feed(owner, container, "dialogNative"); }
    /**
     * Returns null for a null or empty list, otherwise the first element.
     */
    static <A> A first(List<A> items) { return items == null || items.isEmpty() ? null : items.get(0); }
}
