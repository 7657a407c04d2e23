package com.hb.yiqikan.replica.ads;

/** SDK-initialization retry state. */
final class SdkRetryPolicy {
    private int attempts;
    private long retryAtMs;
    private boolean running;
    private boolean ready;

    /** Begins at most three attempts: immediate, then 3 s and 10 s after failures. */
    boolean begin(long nowMs) {
        // Returns false while a run is active, once ready, after three attempts, or before the
        // retry time.
        if (ready || running || attempts >= 3 || nowMs < retryAtMs) return false;
        attempts++;
        running = true;
        return true;
    }

    void success() {
        ready = true;
        running = false;
    }

    /** Returns the delay to the next attempt, or -1 after the bounded budget ends. */
    long failed(long nowMs) {
        if (ready || !running) return -1;
        running = false;
        if (attempts >= 3) return -1;
        // After the first failure the wait is 3 s; after the second, 10 s; after the third there
        // is no retry.
        long delay = attempts == 1 ? 3_000L : 10_000L;
        retryAtMs = nowMs + delay;
        return delay;
    }
}
