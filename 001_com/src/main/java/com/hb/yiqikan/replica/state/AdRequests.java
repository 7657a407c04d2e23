/*
 * Holds at most one owner per channel. A claim succeeds only on a free channel and with a non-null
 * owner, and only that same owner instance can release it, so each use sits between a claim and
 * its release.
 */
package com.hb.yiqikan.replica.state;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Tracks at most one owner per ad channel; an owner holds its channel until it releases it.
 */
public final class AdRequests<T> {
    public enum Channel { PRIMARY, INTERSTITIAL }

    private final EnumMap<Channel, T> requests = new EnumMap<>(Channel.class);

    public boolean claim(Channel channel, T owner) {
        if (owner == null || requests.containsKey(channel)) return false;
        requests.put(channel, owner);
        return true;
    }

    public boolean owns(Channel channel, T owner) {
        // Compares by reference, so an equal but distinct owner object is not treated as the
        // owner.
        return owner != null && requests.get(channel) == owner;
    }

    public boolean release(Channel channel, T owner) {
        if (!owns(channel, owner)) return false;
        requests.remove(channel);
        return true;
    }

    public boolean busy(Channel channel) { return requests.containsKey(channel); }
    public boolean busy() { return !requests.isEmpty(); }

    public List<T> snapshot() { return new ArrayList<>(requests.values()); }
}
