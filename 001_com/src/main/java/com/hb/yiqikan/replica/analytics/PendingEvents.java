package com.hb.yiqikan.replica.analytics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small bounded buffer for consented events emitted before the SDK is ready. */
final class PendingEvents {
    /**
     * At most 64 events are held; the 65th evicts the oldest.
     */
    static final int LIMIT = 64;

    static final class Event {
        final String name;
        final Map<String, Object> fields;

        Event(String name, Map<String, Object> fields) {
            this.name = name;
            // Copied so the queued fields cannot be changed through the caller's map.
            this.fields = new LinkedHashMap<>(fields);
        }
    }

    private final ArrayDeque<Event> events = new ArrayDeque<>();
    private boolean accepted;
    private int discarded;

    boolean accepted() {
        return accepted;
    }

    /** Allows queueing only after grant and clears queued data on revoke. */
    void consent(boolean granted) {
        accepted = granted;
        if (!granted) {
            // Revoking discards queued events and the loss count, so nothing gathered before
            // revoke is sent later.
            events.clear();
            discarded = 0;
        }
    }

    /** Keeps the newest events and counts fixed-size overflow losses. */
    void add(String name, Map<String, Object> fields) {
        // Without consent events are dropped silently and not counted as discarded.
        if (!accepted) return;
        if (events.size() == LIMIT) {
            events.removeFirst();
            discarded++;
        }
        events.addLast(new Event(name, fields));
    }

    /** Transfers ordered events to the SDK path. */
    List<Event> drain() {
        // Snapshot in insertion order, oldest first, then the buffer is emptied.
        List<Event> drained = new ArrayList<>(events);
        events.clear();
        return drained;
    }

    /** Returns and clears the aggregate count of dropped events. */
    int takeDiscarded() {
        int count = discarded;
        discarded = 0;
        return count;
    }
}
