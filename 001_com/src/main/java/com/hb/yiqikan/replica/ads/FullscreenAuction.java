/*
 * Runs a two-bidder auction for one fullscreen ad between the BAIDU and KS networks, then hands
 * the winning handle to the Callback or falls back. start() enters poll(). poll() reposts itself
 * every 100 ms on ads.main, starts each candidate once its SDK is ready, and feeds loads, failures
 * and invalidations into a BidSelection whose decisions go through decide(). A winner needs a
 * WINNER outcome with a positive runner-up price and two bid-available handles. After the win
 * notice is accepted, waitReady() polls until the winner's handle is valid and then calls
 * selected(). After delivery, exposure sends the loser its loss notice, delayed 30 s when the
 * loser is BAIDU.
 */
package com.hb.yiqikan.replica.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.hb.yiqikan.replica.analytics.AdEventTracker;

import java.util.function.BooleanSupplier;

final class FullscreenAuction {
    /**
     * At most one of these is called per auction: delivery sets delivered and clears callback
     * before selected(), and fallback() returns once delivered or released and reads callback
     * before close() clears it.
     */
    interface Callback {
        void selected(DirectFullscreen.Handle ad, AdEventTracker.Attempt attempt);
        void fallback();
    }

    private static final long BID_WAIT_MS = 5_000L;
    private static final long BAIDU_LOSS_DELAY_MS = 30_000L;

    private final Ads ads;
    private final AdEventTracker telemetry;
    private final String scene;
    private final String format;
    private Activity host;
    private ViewGroup container;
    private final long requestDeadline;
    /**
     * Returning false, or being nulled by close(), makes live() false, which stops polling and
     * turns later load callbacks into late_callback events.
     */
    private BooleanSupplier owned;
    private Callback callback;
    private final BidSelection selection;
    private final Candidate baidu;
    private final Candidate ks;
    private boolean resolved;
    private boolean delivered;
    private boolean released;
    private boolean exposed;
    /**
     * True while a delayed BAIDU loss notice is pending, so close() leaves the loser's handle
     * alive for sendLoss().
     */
    private boolean lossScheduled;
    private boolean lossSent;
    private Candidate winner;
    private Candidate loser;
    private long auctionEpoch;
    private boolean clicked;

    /**
     * Kept as one instance so ads.main.removeCallbacks(poll) matches the pending post; a new
     * method reference each time would not.
     */
    private final Runnable poll = this::poll;

    FullscreenAuction(Ads ads, AdEventTracker telemetry, String scene, String format, Activity host,
                      ViewGroup container, long requestDeadline, int firstAttempt,
                      BooleanSupplier owned, Callback callback) {
        this.ads = ads;
        this.telemetry = telemetry;
        this.scene = scene;
        this.format = format;
        this.host = host;
        this.container = container;
        this.requestDeadline = requestDeadline;
        this.owned = owned;
        this.callback = callback;
        // Example: with requestDeadline 8 s away the selection closes in 5 s; with it 3 s away, in
        // 3 s.
        long selectionDeadline = Math.min(requestDeadline, SystemClock.elapsedRealtime() + BID_WAIT_MS);
        this.selection = new BidSelection(selectionDeadline);
        this.baidu = candidate(DirectSdk.Network.BAIDU, firstAttempt);
        this.ks = candidate(DirectSdk.Network.KS, firstAttempt + 1);
    }

    private Candidate candidate(DirectSdk.Network network, int order) {
        String provider = provider(network);
        AdEventTracker.Attempt attempt = telemetry.beginBidCandidate(provider,
                DirectSdk.bidSlot(network, format), order);
        return new Candidate(network, attempt);
    }

    private static String provider(DirectSdk.Network network) {
        return network == DirectSdk.Network.KS ? "ks" : "baidu";
    }

    void start() { poll(); }

    private boolean live() {
        return !released && owned != null && owned.getAsBoolean();
    }

    private void bid(Candidate candidate, String event, String reason) {
        ads.noteBid(telemetry, candidate.attempt, scene, provider(candidate.network), event,
                candidate.price, winner == null || loser == null ? 0 : loser.price, reason);
    }

    /**
     * Candidates are started only while the selection still waits; it is then polled again with a
     * fresh time because startReady() may have just recorded a failure that settles it.
     */
    private void poll() {
        if (!live()) { close(); return; }
        if (resolved) return;
        long now = SystemClock.elapsedRealtime();
        if (selection.poll(now).outcome == BidSelection.Outcome.WAIT) {
            startReady(baidu);
            startReady(ks);
        }
        now = SystemClock.elapsedRealtime();
        decide(selection.poll(now));
        if (!resolved && live()) ads.main.postDelayed(poll, 100L);
    }

    /**
     * Safe to call on every poll: an SDK still initializing is retried next time, while one
     * neither ready nor initializing becomes terminal and counts as a failed bid.
     */
    private void startReady(Candidate candidate) {
        if (candidate.started || candidate.terminal) return;
        if (!DirectSdk.ready(candidate.network)) {
            if (!DirectSdk.initializing(candidate.network)) {
                candidate.terminal = true;
                selection.failed(candidate.source(), SystemClock.elapsedRealtime());
            }
            return;
        }
        candidate.started = true;
        ads.noteAttempt(telemetry, candidate.attempt, "request", "");
        ads.note(scene, "bid_request_" + provider(candidate.network));
        candidate.ad = DirectFullscreen.loadBid(candidate.network, format, host, container,
                new DirectFullscreen.Callback() {
                    @Override
                    public void loaded(DirectFullscreen.Handle ad) {
                        ads.main.post(() -> {
                            if (!live() || resolved || candidate.terminal) {
                                ads.noteAttempt(telemetry, candidate.attempt,
                                        "late_callback", "late_load_ignored");
                                if (winner != candidate) destroy(ad);
                                return;
                            }
                            candidate.ad = ad;
                            candidate.terminal = true;
                            ads.noteAttempt(telemetry, candidate.attempt, "loaded", "");
                            candidate.price = ad.bidPrice();
                            // A zero or negative price is logged as invalid_price yet still passed
                            // to the selection with this load.
                            bid(candidate, "quote", candidate.price > 0 ? "valid" : "invalid_price");
                            ad.onInvalidated(() -> ads.main.post(() -> invalidated(candidate)));
                            decide(selection.loaded(candidate.source(), candidate.price,
                                    requestDeadline, SystemClock.elapsedRealtime()));
                        });
                    }
                    @Override
                    public void failed(String reason) {
                        ads.main.post(() -> {
                            if (!live() || resolved || candidate.terminal) {
                                ads.noteAttempt(telemetry, candidate.attempt,
                                        "late_callback", reason);
                                return;
                            }
                            candidate.terminal = true;
                            ads.noteAttempt(telemetry, candidate.attempt, "error", reason);
                            ads.note(scene, "bid_" + reason);
                            destroy(candidate.ad);
                            candidate.ad = null;
                            decide(selection.failed(candidate.source(), SystemClock.elapsedRealtime()));
                        });
                    }
                },
                status -> ads.main.post(() -> ads.noteAttempt(telemetry, candidate.attempt,
                        "late_callback", status)),
                (event, reason) -> ads.main.post(() -> bid(candidate, "loss_notice",
                        event + "_abandoned_" + reason)));
    }

    /**
     * Before resolution a stale quote is reset to -1 and reported to the selection; after
     * resolution but before delivery the whole auction falls back instead.
     */
    private void invalidated(Candidate candidate) {
        if (!live() || delivered) return;
        if (resolved) {
            fallback("candidate_invalid");
            return;
        }
        candidate.price = -1;
        decide(selection.invalidate(candidate.source(), SystemClock.elapsedRealtime()));
    }

    /**
     * Acts on the first non-WAIT decision only, setting resolved before any fallback so nothing
     * reruns. Even a WINNER outcome falls back when its runnerUpPrice is 0 or below.
     */
    private void decide(BidSelection.Decision decision) {
        if (!live() || resolved || decision.outcome == BidSelection.Outcome.WAIT) return;
        resolved = true;
        ads.main.removeCallbacks(poll);
        if (decision.outcome != BidSelection.Outcome.WINNER || decision.runnerUpPrice <= 0) {
            fallback("no_comparable_pair");
            return;
        }
        winner = decision.source == BidSelection.Source.BAIDU ? baidu : ks;
        loser = winner == baidu ? ks : baidu;
        // Both handles must still exist and accept bid notices: the winner for delivery, the loser
        // for its later loss notice.
        if (winner.ad == null || loser.ad == null
                || !winner.ad.bidAvailable() || !loser.ad.bidAvailable()) {
            fallback("candidate_invalid");
            return;
        }
        auctionEpoch = System.currentTimeMillis() / 1000L;
        bid(winner, "selected", "highest_valid_quote");
        winner.ad.bidWon(winner.price, loser.price, loser.network, auctionEpoch, (event, reason) ->
                ads.main.post(() -> {
                    if (!live() || delivered || winAccepted) return;
                    bid(winner, "win_notice", event + "_" + reason);
                    if (winner.network == DirectSdk.Network.BAIDU && "invoked".equals(event)) {
                        // 百度的 invoked 通知不是最终结果，继续等待后续通知。
                        return;
                    }
                    if ("rejected".equals(event) || !winner.ad.bidAvailable()) {
                        fallback("win_notice_rejected");
                        return;
                    }
                    winAccepted = true;
                    // 等待赢家就绪：最多 3 秒，且在请求截止前至少留出 2 秒。
                    winnerReadyDeadline = Math.min(requestDeadline - 2_000L,
                            SystemClock.elapsedRealtime() + 3_000L);
                    waitReady();
                }));
    }

    private boolean winAccepted;
    private long winnerReadyDeadline;

    private final Runnable waitReady = this::waitReady;

    /**
     * The hard request deadline is checked before validity, so a winner that turns valid too late
     * still falls back. Before that point, an invalid winner is rechecked every 100 ms until
     * winnerReadyDeadline.
     */
    private void waitReady() {
        if (!live() || delivered) return;
        if (SystemClock.elapsedRealtime() >= requestDeadline) {
            fallback("winner_ready_timeout");
            return;
        }
        if (winner.ad == null || !winner.ad.bidAvailable()) {
            fallback("candidate_invalid");
            return;
        }
        if (!winner.ad.isValid()) {
            if (SystemClock.elapsedRealtime() >= winnerReadyDeadline) {
                fallback("winner_ready_timeout");
                return;
            }
            ads.main.postDelayed(waitReady, 100L);
            return;
        }
        delivered = true;
        telemetry.selectAttempt(winner.attempt);
        // The callback reference is cleared before selected() runs. From here on the winner's
        // handle belongs to the receiver, and close() only drops it without destroying it.
        Callback target = callback;
        callback = null;
        this.host = null;
        this.container = null;
        target.selected(winner.ad, winner.attempt);
    }

    /**
     * Logs provider_timeout for each candidate still loading, then abandons both bids. callback is
     * read before close() clears it and invoked after, so the auction is already released when
     * fallback() runs.
     */
    private void fallback(String reason) {
        if (released || delivered) return;
        for (Candidate candidate : new Candidate[]{baidu, ks}) {
            if (candidate.started && !candidate.terminal) {
                ads.noteAttempt(telemetry, candidate.attempt, "timeout",
                        "provider_timeout");
            }
        }
        bid(baidu, "abandoned", reason);
        bid(ks, "abandoned", reason);
        ads.note(scene, "auction_fallback_" + reason);
        Callback target = callback;
        close();
        if (target != null) target.fallback();
    }

    /**
     * Runs at most once and only after delivery; a BAIDU loser is notified after
     * BAIDU_LOSS_DELAY_MS, any other loser at once.
     */
    void exposed() {
        if (exposed || !delivered || winner == null || loser == null) return;
        exposed = true;
        if (loser.network == DirectSdk.Network.BAIDU) {
            lossScheduled = true;
            ads.main.postDelayed(this::sendLoss, BAIDU_LOSS_DELAY_MS);
        }
        else sendLoss();
    }

    /** 记录全屏点击，供落选通知上报。 */
    void clicked() { clicked = true; }

    /**
     * Sends the single loss notice with the winner's price, network and epoch plus the click flag,
     * then destroys the loser's handle. A loser already destroyed by close() gets no notice.
     */
    private void sendLoss() {
        if (lossSent || !exposed || loser == null || loser.ad == null) return;
        lossSent = true;
        DirectFullscreen.Handle ad = loser.ad;
        ad.bidLost(winner.price, winner.network, auctionEpoch, true, clicked,
                (event, reason) -> ads.main.post(() -> bid(loser, "loss_notice",
                        event + "_" + reason)));
        destroy(ad);
        loser.ad = null;
    }

    /**
     * Exposure is checked first because sendLoss() needs the loser's handle, which the loop below
     * destroys. Once delivered, the winner's handle is dropped without being destroyed. A loser
     * awaiting a delayed BAIDU notice is kept for sendLoss(), and every other handle is destroyed.
     */
    void close() {
        if (released) return;
        if (delivered && winner != null && winner.ad != null && winner.ad.wasExposed()) {
            clicked |= winner.ad.wasClicked();
            exposed();
        }
        released = true;
        selection.cancel();
        ads.main.removeCallbacks(poll);
        ads.main.removeCallbacks(waitReady);
        host = null; container = null; callback = null; owned = null;
        for (Candidate candidate : new Candidate[]{baidu, ks}) {
            if (candidate == winner && delivered) {
                candidate.ad = null;
            } else if (candidate != loser || !lossScheduled || lossSent) {
                destroy(candidate.ad);
                candidate.ad = null;
            }
        }
    }

    private static void destroy(DirectFullscreen.Handle handle) {
        if (handle == null) return;
        try { handle.destroy(); } catch (RuntimeException | LinkageError ignored) { }
    }

    /**
     * price stays -1 until a quote arrives or after invalidation. started marks that a request was
     * sent, and terminal that the load finished, failed or was ruled out.
     */
    private static final class Candidate {
        final DirectSdk.Network network;
        final AdEventTracker.Attempt attempt;
        DirectFullscreen.Handle ad;
        long price = -1;
        boolean started;
        boolean terminal;
        Candidate(DirectSdk.Network network, AdEventTracker.Attempt attempt) {
            this.network = network;
            this.attempt = attempt;
        }
        BidSelection.Source source() {
            return network == DirectSdk.Network.KS
                    ? BidSelection.Source.KS : BidSelection.Source.BAIDU;
        }
    }
}
