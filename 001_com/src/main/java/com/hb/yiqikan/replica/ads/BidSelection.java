/*
 * Decides a single two-way auction between BAIDU and KS. Each source reports once by loading with
 * a price and expiry, failing, or being invalidated. poll keeps answering WAIT until both sources
 * have reported or the deadline has passed. It then picks the higher valid price, or FALLBACK if
 * neither is valid, and keeps that decision for good. All times are compared against the
 * elapsed-realtime value the caller passes in.
 */
package com.hb.yiqikan.replica.ads;

final class BidSelection {
    enum Source { BAIDU, KS }
    enum Outcome { WAIT, WINNER, FALLBACK, CANCELLED }

    static final class Decision {
        final Outcome outcome;
        final Source source;
        final long price;
        final long runnerUpPrice;

        private Decision(Outcome outcome, Source source, long price, long runnerUpPrice) {
            this.outcome = outcome;
            this.source = source;
            this.price = price;
            this.runnerUpPrice = runnerUpPrice;
        }
    }

    /**
     * Shared instance returned while undecided, so callers must compare outcomes, not identity.
     */
    private static final Decision WAIT = new Decision(Outcome.WAIT, null, 0, 0);

    /**
     * A source is terminal once it has reported. It is valid only if it reported a positive price
     * that has not yet expired.
     */
    private static final class Candidate {
        boolean terminal;
        long price;
        long expiresAt;

        boolean valid(long elapsedRealtimeMillis) {
            return terminal && price > 0L && expiresAt > elapsedRealtimeMillis;
        }
    }

    private final Candidate baidu = new Candidate();
    private final Candidate ks = new Candidate();
    private final long deadlineAt;
    private Decision decision = WAIT;

    BidSelection(long deadlineAt) {
        if (deadlineAt < 0L) throw new IllegalArgumentException("Negative bid deadline");
        this.deadlineAt = deadlineAt;
    }

    Decision loaded(Source source, long price, long expiresAt, long elapsedRealtimeMillis) {
        Candidate candidate = candidate(source);
        // Once decided or cancelled, later reports change nothing and the fixed decision is
        // returned.
        if (poll(elapsedRealtimeMillis).outcome != Outcome.WAIT) return decision;
        // Only the first report per source counts, so a second load for the same source is
        // ignored.
        if (!candidate.terminal) {
            candidate.terminal = true;
            candidate.price = price;
            candidate.expiresAt = expiresAt;
        }
        return poll(elapsedRealtimeMillis);
    }

    Decision failed(Source source, long elapsedRealtimeMillis) {
        Candidate candidate = candidate(source);
        if (poll(elapsedRealtimeMillis).outcome != Outcome.WAIT) return decision;
        if (!candidate.terminal) candidate.terminal = true;
        return poll(elapsedRealtimeMillis);
    }

    Decision invalidate(Source source, long elapsedRealtimeMillis) {
        Candidate candidate = candidate(source);
        if (poll(elapsedRealtimeMillis).outcome != Outcome.WAIT) return decision;
        // Unlike loaded and failed, this overwrites an earlier report, which leaves the source
        // terminal but never valid.
        candidate.terminal = true;
        candidate.price = 0L;
        candidate.expiresAt = 0L;
        return poll(elapsedRealtimeMillis);
    }

    Decision poll(long elapsedRealtimeMillis) {
        if (decision.outcome != Outcome.WAIT) return decision;
        // Before the deadline, both sources must have reported. After it, whatever has arrived is
        // judged.
        if (elapsedRealtimeMillis < deadlineAt && !(baidu.terminal && ks.terminal)) return WAIT;

        boolean baiduValid = baidu.valid(elapsedRealtimeMillis);
        boolean ksValid = ks.valid(elapsedRealtimeMillis);
        if (!baiduValid && !ksValid) {
            decision = new Decision(Outcome.FALLBACK, null, 0L, 0L);
        } else if (!baiduValid || (ksValid && ks.price > baidu.price)) {
            decision = new Decision(Outcome.WINNER, Source.KS, ks.price, baiduValid ? baidu.price : 0L);
        } else {
            decision = new Decision(Outcome.WINNER, Source.BAIDU, baidu.price, ksValid ? ks.price : 0L);
        }
        return decision;
    }

    Decision cancel() {
        // Cancelling only takes effect while undecided. A winner or fallback already reached
        // stays.
        if (decision.outcome == Outcome.WAIT) {
            decision = new Decision(Outcome.CANCELLED, null, 0L, 0L);
        }
        return decision;
    }

    private Candidate candidate(Source source) {
        if (source == null) throw new IllegalArgumentException("Missing bid source");
        return source == Source.BAIDU ? baidu : ks;
    }
}
