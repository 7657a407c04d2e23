/*
 * Runs a client-side auction between one Baidu and one KS feed ad, and hands the Environment
 * either one winner or a fallback reason. start begins a 100 ms poll loop that starts each
 * network's load while BidSelection answers WAIT. Load results feed back into the selection, and
 * decide acts on the first outcome that is not WAIT. A winner is delivered only after its win
 * notice succeeds before the notice timeout, and the loser gets its loss notice once the winner is
 * exposed. The closed, resolved and delivered flags keep each stage to a single run.
 */
package com.hb.yiqikan.replica.ads;

/** Client-bidding auction with independent callbacks and one winner delivery. */
final class FeedAuction {
    /**
     * Upper bound on waiting for the winner's win-notice callback.
     */
    private static final long WIN_NOTICE_TIMEOUT_MS = 3_000L;
    private final Environment env;
    private final BidSelection selection;
    private final long deadline;
    private final Candidate baidu = new Candidate(BidSelection.Source.BAIDU);
    private final Candidate ks = new Candidate(BidSelection.Source.KS);
    private final Runnable poll = this::poll;
    private final Runnable noticeTimeout = () -> fallback("win_notice_timeout");
    private final Runnable delayedLoss = this::sendLoss;
    private boolean closed;
    private boolean resolved;
    private boolean delivered;
    private boolean exposed;
    private boolean clicked;
    private boolean lossScheduled;
    private boolean lossSent;
    private long epoch;
    private Candidate winner;
    private Candidate loser;

    FeedAuction(Environment env, long deadlineMs) {
        this.env = env;
        deadline = deadlineMs;
        // The selection's own deadline is the earlier of the auction deadline and 5 seconds from
        // now; with deadlineMs 8000 ms away, it stops waiting after 5000 ms.
        selection = new BidSelection(Math.min(deadlineMs, env.now() + 5000L));
    }

    void start() {
        poll();
    }

    private boolean live() {
        return !closed && env.live();
    }

    private void poll() {
        if (!live()) {
            close();
            return;
        }
        if (resolved) return;
        // The first poll only checks whether the selection still waits before the missing loads
        // are started. The decision uses a second poll, taken after those starts may have settled
        // a candidate.
        if (selection.poll(env.now()).outcome == BidSelection.Outcome.WAIT) {
            start(baidu);
            start(ks);
        }
        decide(selection.poll(env.now()));
        if (!resolved && live()) env.post(poll, 100);
    }

    private void start(Candidate candidate) {
        // A network that is neither ready nor initializing is marked failed at once, while one
        // still initializing is tried again on the next poll.
        if (candidate.started || candidate.terminal || resolved || !live()) return;
        if (!env.ready(candidate.source)) {
            if (!env.initializing(candidate.source)) {
                candidate.terminal = true;
                selection.failed(candidate.source, env.now());
            }
            return;
        }
        candidate.started = true;
        env.network(candidate.source, "request", "");
        try {
            env.load(candidate.source, new Loaded() {
                @Override public void loaded(Ad ad) { received(candidate, ad); }
                @Override public void failed(String reason) { failedLoad(candidate, reason); }
            });
        } catch (RuntimeException | LinkageError e) {
            failedLoad(candidate, "request_exception");
        }
    }

    private void received(Candidate candidate, Ad ad) {
        if (!live() || resolved || candidate.terminal) {
            env.network(candidate.source, "late_callback", "late_load_ignored");
            // A late ad is destroyed unless it is the one already kept for this candidate.
            if (ad != candidate.ad) destroy(ad);
            return;
        }
        if (ad == null) {
            failedLoad(candidate, "empty_result");
            return;
        }
        candidate.ad = ad;
        candidate.terminal = true;
        env.network(candidate.source, "loaded", "");
        candidate.price = ad.price();
        // A price of zero or less is logged as invalid but is still passed to the selection.
        env.bid(candidate.source, "quote", candidate.price, 0, candidate.price > 0 ? "valid" : "invalid_price");
        decide(selection.loaded(candidate.source, candidate.price, deadline, env.now()));
    }

    private void failedLoad(Candidate candidate, String reason) {
        if (!live() || resolved || candidate.terminal) {
            env.network(candidate.source, "late_callback", "late_error_ignored");
            return;
        }
        candidate.terminal = true;
        env.network(candidate.source, "error", reason);
        decide(selection.failed(candidate.source, env.now()));
    }

    private void decide(BidSelection.Decision decision) {
        if (!live() || resolved || decision.outcome == BidSelection.Outcome.WAIT) return;
        resolved = true;
        env.remove(poll);
        // Delivery needs a winner and a positive runner-up price, so a single valid quote ends in
        // fallback.
        if (decision.outcome != BidSelection.Outcome.WINNER || decision.runnerUpPrice <= 0) {
            fallback("no_comparable_pair");
            return;
        }
        winner = decision.source == BidSelection.Source.BAIDU ? baidu : ks;
        loser = winner == baidu ? ks : baidu;
        if (!available(winner.ad) || !available(loser.ad)) {
            fallback("candidate_invalid");
            return;
        }
        epoch = env.epochSeconds();
        env.bid(winner.source, "selected", winner.price, loser.price, "highest_valid_quote");
        // Leaves 2 seconds before the deadline. With 4000 ms left the timeout is 2000 ms, with
        // 10000 ms left it is 3000 ms, and with under 2000 ms left it is posted with no delay.
        long remaining = Math.min(WIN_NOTICE_TIMEOUT_MS, deadline - env.now() - 2_000L);
        env.post(noticeTimeout, Math.max(0, remaining));
        winner.ad.won(winner.price, loser.price, loser.source, epoch, (result, detail) -> {
            if (!live() || delivered) return;
            env.bid(winner.source, "win_notice", winner.price, loser.price, result + "_" + detail);
            // For Baidu an "invoked" result is not final, so delivery waits for a further callback
            // or for the timeout.
            if (winner.source == BidSelection.Source.BAIDU && "invoked".equals(result)) return;
            if ("rejected".equals(result)) {
                fallback("win_notice_rejected");
                return;
            }
            if (env.now() >= deadline || !available(winner.ad)) {
                fallback("candidate_invalid");
                return;
            }
            // Removing the timeout before delivery stops it from falling back after the ad has
            // been handed over.
            env.remove(noticeTimeout);
            delivered = true;
            env.selected(winner.source, winner.ad);
        });
    }

    private void fallback(String reason) {
        // After delivery fallback does nothing, so a late notice result cannot replace the
        // delivered ad.
        if (closed || delivered) return;
        for (Candidate candidate : new Candidate[]{baidu, ks}) {
            if (candidate.started && !candidate.terminal) {
                env.network(candidate.source, "timeout", "provider_timeout");
            }
            env.bid(candidate.source, "abandoned", candidate.price, 0, reason);
        }
        close();
        env.fallback(reason);
    }

    void exposed() {
        if (closed || exposed || !delivered) return;
        exposed = true;
        // A Baidu loser gets its loss notice 30 seconds after exposure, and a KS loser gets it
        // immediately.
        if (loser.source == BidSelection.Source.BAIDU) {
            lossScheduled = true;
            env.post(delayedLoss, 30_000);
        } else {
            sendLoss();
        }
    }

    void clicked() { clicked = true; }

    private void sendLoss() {
        // Sends at most once and only after exposure, then destroys the loser's ad.
        if (!exposed || lossSent || loser == null || loser.ad == null) return;
        lossSent = true;
        Ad ad = loser.ad;
        ad.lost(winner.price, winner.source, epoch, clicked,
                (result, detail) -> env.bid(loser.source, "loss_notice", loser.price, winner.price, result + "_" + detail));
        destroy(ad);
        loser.ad = null;
    }

    void close() {
        if (closed) return;
        // Closing after the winner was shown records its exposure and clicks first, so the loss
        // notice is still sent.
        if (delivered && winner != null && winner.ad != null && winner.ad.wasExposed()) {
            clicked |= winner.ad.wasClicked();
            exposed();
        }
        closed = true;
        selection.cancel();
        env.remove(poll);
        env.remove(noticeTimeout);
        for (Candidate candidate : new Candidate[]{baidu, ks}) {
            // A loser still waiting for its delayed loss notice is kept alive, and sendLoss
            // destroys it when the notice runs.
            if (candidate == loser && lossScheduled && !lossSent) continue;
            destroy(candidate.ad);
            candidate.ad = null;
        }
    }

    private static boolean available(Ad ad) {
        // Any SDK exception while checking counts as unavailable.
        try { return ad != null && ad.available(); } catch (RuntimeException | LinkageError e) { return false; }
    }

    private static void destroy(Ad ad) {
        // Errors from an SDK's destroy are swallowed so that cleanup of the other candidate still
        // runs.
        try { if (ad != null) ad.destroy(); } catch (RuntimeException | LinkageError ignored) { }
    }

    private static final class Candidate {
        final BidSelection.Source source;
        Ad ad;
        long price;
        boolean started;
        /**
         * Set once the candidate has loaded or failed, after which its load callbacks are logged
         * as late and ignored.
         */
        boolean terminal;
        Candidate(BidSelection.Source source) { this.source = source; }
    }

    /**
     * Supplies the clock, scheduling, SDK state, loading, logging and the two outcomes: selected
     * or fallback.
     */
    interface Environment {
        long now(); long epochSeconds(); boolean live();
        void post(Runnable action, long delayMs); void remove(Runnable action);
        boolean ready(BidSelection.Source source); boolean initializing(BidSelection.Source source);
        void load(BidSelection.Source source, Loaded callback);
        void bid(BidSelection.Source source, String stage, long price, long runnerUp, String reason);
        void network(BidSelection.Source source, String stage, String reason);
        void selected(BidSelection.Source source, Ad ad); void fallback(String reason);
    }

    interface Loaded { void loaded(Ad ad); void failed(String reason); }
    interface Notice { void result(String stage, String reason); }
    interface Ad {
        long price(); boolean available(); boolean wasExposed(); boolean wasClicked();
        void won(long winner, long loser, BidSelection.Source source, long epochSeconds, Notice callback);
        void lost(long winner, BidSelection.Source source, long epochSeconds, boolean clicked, Notice callback);
        void destroy();
    }
}
