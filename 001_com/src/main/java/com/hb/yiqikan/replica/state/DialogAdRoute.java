package com.hb.yiqikan.replica.state;

/** A short-lived route from an origin to a destination, carrying the scene to report there. */
public final class DialogAdRoute<T> {
    public static final long TTL_MILLIS = 2_000L;

    private T origin;
    private String destination;
    private String scene;
    private long expiresAt;

    /**
     * A new offer replaces any pending route. The route lasts two seconds from now.
     */
    public void offer(T origin, String destination, String scene, long now) {
        this.origin = origin;
        this.destination = destination;
        this.scene = scene;
        expiresAt = now + TTL_MILLIS;
    }

    public T origin() { return origin; }

    /**
     * Returns the scene only when an owner other than the origin, allowed to present, resumes
     * into the offered destination before the route expires while the origin is still alive.  Any
     * pending route is cleared.
     */
    public String takeOnResume(T current, String currentDestination, long now,
                               boolean presentable, boolean originAlive) {
        // No pending route, so there is nothing to match or clear.
        if (origin == null) return null;
        // Owners are compared by identity, so the origin resuming into its own destination never
        // matches.
        String matchedScene = presentable && originAlive && now < expiresAt
                && current != origin
                && destination.equals(currentDestination) ? scene : null;
        // Cleared whether or not it matched, so a route is taken at most once.
        clear();
        return matchedScene;
    }

    /** Clears the route once it has expired. */
    public void expire(long now) {
        // At exactly expiresAt the route is gone, consistent with the now < expiresAt test in
        // takeOnResume.
        if (origin != null && now >= expiresAt) clear();
    }

    public void cancelOrigin(T canceledOrigin) {
        // A route from a different origin survives.
        if (origin == canceledOrigin) clear();
    }

    public void clear() {
        origin = null;
        destination = null;
        scene = null;
        expiresAt = 0L;
    }
}
