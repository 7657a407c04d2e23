package com.hb.yiqikan.replica.state;

/**
 * A pausable interval timer that is blocked while an interstitial is requested or shown.
 */
public final class ForegroundTimer {
    private final long interval;
    private long remaining;
    private long started;
    private boolean running;
    private boolean waitingForInterstitial;

    public ForegroundTimer(long interval) {
        this.interval = interval;
        this.remaining = interval;
    }

    /** Starts or continues a segment and returns its relative deadline, or -1 while blocked by ads. */
    public long resume(long now) {
        // Returns -1 rather than 0 so a blocked timer is not mistaken for one that is due now.
        if (waitingForInterstitial) return -1L;
        if (!running) {
            started = now;
            running = true;
        }
        // Elapsed time is clamped at zero, so a clock moving backwards never extends the deadline.
        // Example: remaining 30000, started 1000, now 11000 gives 20000.
        return Math.max(0L, remaining - Math.max(0L, now - started));
    }

    public void pause(long now) {
        // Never stores zero or less. A segment that overran resumes as due 1 ms after the restart.
        if (running) remaining = Math.max(1L, remaining - Math.max(0L, now - started));
        running = false;
    }

    /**
     * Going to the background discards progress and any interstitial block.
     */
    public void background() {
        remaining = interval;
        running = false;
        waitingForInterstitial = false;
    }

    /**
     * Restarts a full interval from now and leaves the running flag as it is.
     */
    public void fired(long now) {
        remaining = interval;
        started = now;
    }

    /** Stops the timer and blocks it until the interstitial is resolved. */
    public void requested() {
        running = false;
        waitingForInterstitial = true;
    }

    /**
     * A shown interstitial blocks the timer the same way a request does.
     */
    public void shown() { requested(); }

    /** Unblocks the timer and makes it due again immediately. */
    public void deferDue(long now) {
        waitingForInterstitial = false;
        remaining = 0L;
        started = now;
        running = true;
    }

    public void closed(long now) {
        waitingForInterstitial = false;
        remaining = interval;
        started = now;
        running = true;
    }

    public void unshownFallback(long now) {
        waitingForInterstitial = false;
        // Waits a full interval plus 70 seconds before the timer is next due.
        remaining = interval + 70_000L;
        started = now;
        running = true;
    }

    public boolean waiting() { return waitingForInterstitial; }
}
