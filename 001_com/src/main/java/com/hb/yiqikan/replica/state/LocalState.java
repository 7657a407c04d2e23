/*
 * Keeps the app's local profile in a string key-value Storage: counters, a reward-entry progress
 * and round cycle, coin claims based on watch time, settings, watch history and favorites. Numeric
 * values are parsed again on each read, with missing or non-numeric values read as zero and
 * negatives clamped to zero. Single keys are written through put, while multi-key changes are
 * gathered in an insertion-ordered map and handed to set or commit together. Entry crediting takes
 * two steps: entryTicket snapshots the round and progress, and creditEntry applies only if storage
 * still matches that snapshot.
 */
package com.hb.yiqikan.replica.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Key-value backed local state model. */
public final class LocalState {
    public interface Storage {
        String get(String key);
        void set(Map<String, String> updates);

        /**
         * The default commit writes through set and reports success unconditionally, and
         * creditEntry returns whatever commit reports.
         */
        default boolean commit(Map<String, String> updates) {
            set(updates);
            return true;
        }
    }

    public static final class Watch {
        public final String id;
        public final String episode;
        public final int position;

        Watch(String id, String episode, int position) {
            this.id = id;
            this.episode = episode;
            this.position = position;
        }
    }

    /** One reward opportunity plus the progress snapshot it was allowed to credit. */
    public static final class EntryTicket {
        public final long round;
        public final int progress;
        public final int target;

        EntryTicket(long round, int progress, int target) {
            this.round = round;
            this.progress = progress;
            this.target = target;
        }
    }

    private final Storage storage;

    public LocalState(Storage storage) { this.storage = storage; }

    private void put(String key, String value) {
        Map<String, String> updates = new LinkedHashMap<>();
        updates.put(key, value);
        storage.set(updates);
    }

    private long integer(String key) {
        // Long.parseLong throws NumberFormatException on null, so a missing key also reads as 0.
        try { return Math.max(0L, Long.parseLong(storage.get(key))); }
        catch (NumberFormatException ignored) { return 0L; }
    }

    /**
     * Analytics stay enabled unless the stored value is exactly "0", so an absent key counts as
     * enabled.
     */
    public boolean analyticsEnabled() { return !"0".equals(storage.get("analyticsPrivacy")); }
    public long rounds() { return integer("rounds"); }
    public int entryProgress(int target) {
        if (target <= 0) return 0;
        // Progress is capped one below the target, so a stored value at or past the target never
        // reads as complete; for example, target 5 with a stored 9 reads as 4.
        return (int) Math.min(target - 1L, integer("entryProgress"));
    }

    public EntryTicket entryTicket(int target) {
        return new EntryTicket(integer("entryRound"), entryProgress(target), target);
    }

    /**
     * Credits one reward for a ticket that still matches the stored progress.  Reaching the target
     * also completes a round; all changes go into a single commit.
     */
    public boolean creditEntry(EntryTicket ticket, int days, long now) {
        // Rejects a ticket whose round or progress no longer matches storage, so of two tickets
        // taken from the same snapshot the second is refused once the first has been stored.
        if (ticket == null || ticket.target <= 0 || ticket.round != integer("entryRound")
                || ticket.progress != entryProgress(ticket.target)) return false;
        Map<String, String> updates = new LinkedHashMap<>();
        int next = ticket.progress + 1;
        // Example with target 3: stored progress 2 gives next 3, which resets progress to 0,
        // counts a completed round and moves entryRound to the next value.
        updates.put("entryProgress", Integer.toString(next == ticket.target ? 0 : next));
        if (next == ticket.target) {
            completedRound(updates, days, now);
            updates.put("entryRound", Long.toString(ticket.round + 1L));
        }
        return storage.commit(updates);
    }

    public boolean entryRequired(boolean forced, int days, int passRounds, long now) {
        // With no cycle configured, entry is required only when forced or before any round has
        // been finished.
        if (days <= 0 || passRounds <= 0) return forced || rounds() == 0L;
        long start = integer("cycleStart");
        // With a cycle, entry is required when no cycle has started, the clock is before its
        // start, the cycle's days have elapsed, or fewer than passRounds rounds were finished in
        // it; for example, with days 1 and passRounds 2, one round finished three hours into the
        // cycle still requires entry.
        return start <= 0L || now < start || now - start >= days * 86_400_000L
                || integer("cycleRounds") < passRounds;
    }

    public void finishRound(int days, long now) {
        Map<String, String> updates = new LinkedHashMap<>();
        completedRound(updates, days, now);
        storage.set(updates);
    }

    /** Counts a finished round, starting a new cycle when the current one has run out. */
    private void completedRound(Map<String, String> updates, int days, long now) {
        long start = integer("cycleStart");
        // A new cycle starts when none exists, cycles are disabled, the clock has moved backwards
        // or the days have elapsed; it then starts at now with its round count at 1.
        boolean reset = start <= 0L || days <= 0 || now < start || now - start >= days * 86_400_000L;
        updates.put("rounds", Long.toString(rounds() + 1L));
        updates.put("cycleStart", Long.toString(reset ? now : start));
        updates.put("cycleRounds", Long.toString(reset ? 1L : integer("cycleRounds") + 1L));
    }

    public long coins() { return integer("coins"); }
    public long claimCount() { return integer("claims"); }
    public long watchedSeconds() { return integer("watchMillis") / 1000L; }

    /** Adds watched time, ignoring non-positive deltas and deltas over five seconds. */
    public void addWatchingMillis(long milliseconds) {
        // A delta above five seconds is dropped rather than clamped, so 6000 adds nothing at all.
        if (milliseconds <= 0L || milliseconds > 5_000L) return;
        put("watchMillis", Long.toString(integer("watchMillis") + milliseconds));
    }
    /** Seconds of the current watch window not yet consumed by a successful claim. */
    public long taskProgress(String taskId) {
        // claimedAt holds the watched seconds at the last claim; for example, 125 seconds watched
        // with a claim made at 60 gives 65.
        return Math.max(0L, watchedSeconds() - integer("claimedAt:" + taskId));
    }

    /** Claims a task once enough watched time has accumulated since its last claim. */
    public boolean claim(String taskId, int duration, int value) {
        if (duration < 1 || value < 1 || taskProgress(taskId) < duration) return false;
        Map<String, String> updates = new LinkedHashMap<>();
        // The claim point moves to the current watched total, so any surplus beyond duration is
        // not carried into the next claim.
        updates.put("claimedAt:" + taskId, Long.toString(watchedSeconds()));
        updates.put("coins", Long.toString(coins() + value));
        updates.put("claims", Long.toString(claimCount() + 1L));
        storage.set(updates);
        return true;
    }

    public String nickname() {
        String value = storage.get("nickname");
        // A missing or empty nickname falls back to a fixed default label.
        return value == null || value.isEmpty() ? "本机用户" : value;
    }

    public void nickname(String nickname) { put("nickname", nickname.trim()); }
    public boolean vpnSmart() { return "1".equals(storage.get("vpnSmart")); }
    public void vpnSmart(boolean smart) { put("vpnSmart", smart ? "1" : "0"); }
    public int vpnRoute() { return (int) integer("vpnRoute"); }
    public void vpnRoute(int route) { put("vpnRoute", Integer.toString(route)); }

    public List<Watch> history() {
        List<Watch> history = new ArrayList<>();
        String raw = storage.get("history");
        if (raw == null) return history;
        for (String row : raw.split("\n")) {
            // A limit of -1 keeps trailing empty fields, so a row with an empty episode still has
            // three fields; rows with another field count or a non-numeric position are skipped.
            String[] fields = row.split("\t", -1);
            if (fields.length == 3) {
                try {
                    history.add(new Watch(fields[0], fields[1], Math.max(0, Integer.parseInt(fields[2]))));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return history;
    }

    /** Promote a title, update its freshest episode/position, and retain at most 100 titles. */
    public void watch(String title, String episode, int position) {
        StringBuilder next = new StringBuilder(encode(title, episode, position));
        // retained already counts the new entry, so at most 99 older titles follow it for 100 in
        // total, and the old row for the same title is dropped so that title appears once, first.
        int retained = 1;
        for (Watch item : history()) {
            if (item.id.equals(title)) continue;
            if (retained++ < 100) next.append(encode(item.id, item.episode, item.position));
        }
        put("history", next.toString());
    }

    private static String encode(String title, String episode, int position) {
        return title + "\t" + episode + "\t" + Math.max(0, position) + "\n";
    }

    public void clearHistory() { put("history", ""); }

    public List<String> favorites() {
        List<String> favorites = new ArrayList<>();
        String raw = storage.get("favorites");
        if (raw != null) {
            // Empty lines are skipped, including the one after the trailing newline that
            // toggleFavorite writes.
            for (String title : raw.split("\n")) if (!title.isEmpty()) favorites.add(title);
        }
        return favorites;
    }

    public boolean favorite(String title) { return favorites().contains(title); }

    /** Returns whether the title is now a favorite; newly added favorites go first. */
    public boolean toggleFavorite(String title) {
        List<String> favorites = favorites();
        // remove returns true when the title was present, so toggling removes it; otherwise the
        // title is inserted at index 0.
        boolean now = !favorites.remove(title);
        if (now) favorites.add(0, title);
        StringBuilder next = new StringBuilder();
        for (String favorite : favorites) next.append(favorite).append('\n');
        put("favorites", next.toString());
        return now;
    }
}
