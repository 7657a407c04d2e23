package com.hb.yiqikan.replica.state;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Admits fullscreen ad requests one at a time.  A request is either started immediately, queued
 * behind active or pending requests, or ignored as a duplicate for its channel.  Offering a request
 * never runs its callbacks; queued requests start only through {@link #drain}.
 */
public final class FullscreenAdmission<T> {
    public enum Decision { START, QUEUED, DUPLICATE }
    public enum Availability { READY, WAIT, DEAD }

    private static final class Pending<T> {
        final T owner;
        final AdRequests.Channel channel;
        final Runnable start;
        final Runnable abandoned;
        Pending(T owner, AdRequests.Channel channel, Runnable start, Runnable abandoned) {
            this.owner = owner;
            this.channel = channel;
            this.start = start;
            this.abandoned = abandoned;
        }
    }

    /**
     * Only reads whether channels are busy. Claiming and releasing stay with the caller, who must
     * claim after a START.
     */
    private final AdRequests<?> active;
    private final ArrayDeque<Pending<T>> pending = new ArrayDeque<>();
    private boolean draining;

    public FullscreenAdmission(AdRequests<?> active) { this.active = active; }

    public boolean pending(AdRequests.Channel channel) {
        for (Pending<T> request : pending) if (request.channel == channel) return true;
        return false;
    }

    public boolean busy() { return active.busy() || !pending.isEmpty(); }

    public Decision offer(T owner, AdRequests.Channel channel,
                          Runnable start, Runnable abandoned) {
        // An active or already queued channel is a duplicate, and its callbacks, including
        // abandoned, never run.
        if (active.busy(channel) || pending(channel)) return Decision.DUPLICATE;
        // Any other activity queues the request so requests start in arrival order. START is
        // returned only when nothing is active or queued.
        if (active.busy() || !pending.isEmpty()) {
            pending.addLast(new Pending<>(owner, channel, start, abandoned));
            return Decision.QUEUED;
        }
        return Decision.START;
    }

    public void cancel(T owner) {
        List<Pending<T>> removed = new ArrayList<>();
        // Owners are matched by identity. The abandoned callbacks run only after removeIf
        // finishes, so they may touch the queue safely.
        pending.removeIf(request -> {
            if (request.owner != owner) return false;
            removed.add(request);
            return true;
        });
        for (Pending<T> request : removed) request.abandoned.run();
    }

    /**
     * Runs queued requests in order while no channel is active.  Stops at the first request that
     * must wait; dead entries are abandoned and the next entry is tried.  Re-entrant calls are ignored.
     */
    public void drain(BiFunction<T, AdRequests.Channel, Availability> availability) {
        // A start callback that calls drain again returns at once, and the outer loop carries on.
        if (draining) return;
        draining = true;
        try {
            // busy is re-checked after every start. A started request that claims a channel stops
            // the drain, and one that does not lets the next entry start.
            while (!active.busy() && !pending.isEmpty()) {
                Pending<T> request = pending.peekFirst();
                Availability state = availability.apply(request.owner, request.channel);
                // A WAIT entry stays at the head, and finally still clears draining.
                if (state == Availability.WAIT) return;
                // The entry is removed before its callback runs, so re-entrant offer or cancel
                // calls do not see it.
                pending.removeFirst();
                if (state == Availability.DEAD) request.abandoned.run();
                else request.start.run();
            }
        } finally {
            draining = false;
        }
    }
}
