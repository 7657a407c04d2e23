/*
 * Lets only callbacks from the current numbered request of one provider act. next starts a
 * request, claim accepts its first load, and bind fixes that load as the result. abandon and close
 * bump the number so that pending callbacks fail current, and after close nothing is current
 * again.
 */
package com.hb.yiqikan.replica.ads;

/** Guards asynchronous SDK callbacks owned by exactly one provider request. */
final class EmbeddedAttempt {
    private int generation;
    private boolean loaded;
    private boolean bound;
    private boolean closed;

    int next() {
        // Rotation is allowed only until a result is bound.
        if (closed || bound) return -1;
        loaded = false;
        return ++generation;
    }

    boolean current(int candidate) {
        // Requiring a positive candidate rejects both the -1 that next returns when refused and
        // the initial generation of 0.
        return !closed && candidate > 0 && candidate == generation;
    }

    boolean claim(int candidate) {
        if (!current(candidate) || loaded) return false;
        loaded = true;
        return true;
    }

    boolean owns(int candidate) {
        return current(candidate) && loaded;
    }

    boolean bind(int candidate) {
        if (!owns(candidate) || bound) return false;
        bound = true;
        return true;
    }

    boolean canFallback(int candidate) {
        return current(candidate) && !bound;
    }

    void abandon(int candidate) {
        if (!canFallback(candidate)) return;
        loaded = false;
        generation += 1;
    }

    boolean isClosed() {
        return closed;
    }

    void close() {
        closed = true;
        generation += 1;
    }
}
