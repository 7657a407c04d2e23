package com.hb.yiqikan.replica.ads;

/**
 * Two-phase vendor start gate: a start is issued only once both the accepted
 * init return and the initialized callback have been observed, in either order.
 */
final class SdkStartState {
    private boolean begun;
    private boolean initReturned;
    private boolean accepted;
    private boolean initialized;
    private boolean startIssued;
    private boolean waitExpired;
    private boolean ready;
    private boolean failed;

    synchronized void begin() { begun = true; }

    /**
     * Only the first init return counts; a rejected one fails the gate for good.
     */
    synchronized boolean initReturned(boolean success) {
        if (!begun || failed || initReturned) return false;
        initReturned = true;
        accepted = success;
        if (!accepted) {
            failed = true;
            return false;
        }
        return issueStart();
    }

    synchronized boolean initialized() {
        if (!begun || failed) return false;
        initialized = true;
        return issueStart();
    }

    private boolean issueStart() {
        // Grants the start exactly once, whichever of the two signals arrives last.
        if (!initReturned || !accepted || !initialized || startIssued || failed) {
            return false;
        }
        startIssued = true;
        return true;
    }

    synchronized void started() {
        if (startIssued && !failed) ready = true;
    }

    synchronized void fail() {
        failed = true;
        ready = false;
    }

    synchronized boolean ready() { return ready && !failed; }

    /**
     * Pending ends on ready, on failure, or once the wait was stopped.
     */
    synchronized boolean pending() { return begun && !ready && !failed && !waitExpired; }

    /** Stops waiting without failing; a later start may still make it ready. */
    synchronized boolean stopWaiting() {
        if (!pending()) return false;
        waitExpired = true;
        return true;
    }

    /** A valid start callback may make an expired wait ready for later work. */
    synchronized boolean mayStart() { return startIssued && !failed; }
}
