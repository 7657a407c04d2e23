package com.hb.yiqikan.replica.ads;

/**
 * Settles a rewarded-video reward callback against its close callback.
 *
 * <p>A reward callback may arrive before or after close; one arriving more
 * than {@link #CLOSE_GRACE_MS} after close is treated as invalid.
 */
final class RewardSettlement {
    static final long CLOSE_GRACE_MS = 1_500L;

    enum Decision { WAIT, EARNED, DENIED }

    private boolean verified;
    private boolean rejected;
    private boolean resolved;
    private long closedAt = -1;

    boolean reward(boolean validated, long now) {
        // A reward more than 1.5 s after close, or after resolution, is ignored and returns false.
        if (resolved || closedAt >= 0 && now > closedAt + CLOSE_GRACE_MS) return false;
        // A rejection sticks; later valid callbacks cannot undo it.
        if (validated && !rejected) verified = true;
        if (!validated) {
            verified = false;
            rejected = true;
        }
        return true;
    }

    void close(long now) {
        if (!resolved && closedAt < 0) closedAt = now;
    }

    Decision decide(long now) {
        if (resolved || closedAt < 0) return Decision.WAIT;
        if (verified) {
            resolved = true;
            // A rejection seen alongside a verification still denies.
            return rejected ? Decision.DENIED : Decision.EARNED;
        }
        // With no verdict yet, a decision waits up to 1.5 s after close for a late reward; an
        // explicit rejection denies at once.
        if (!rejected && now < closedAt + CLOSE_GRACE_MS) return Decision.WAIT;
        resolved = true;
        return Decision.DENIED;
    }

    /** Remaining bounded quiet period before a late reward is definitively invalid. */
    long remaining(long now) {
        if (closedAt < 0) return -1;
        // Clamped at 0 once the grace window has passed; -1 means close has not happened yet.
        return Math.max(0, closedAt + CLOSE_GRACE_MS - now);
    }

    /** Resolve subsequent verification paths conservatively after a hard error. */
    void fail() {
        resolved = true;
        verified = false;
    }
}
