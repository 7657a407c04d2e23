/*
 * Tracks daily reward tasks in the Storage under keys prefixed "tasks:" and credits coins to the
 * unprefixed "coins" key. The day-dependent entry points first call rollover, which records the
 * first-seen day and resets the per-day counters, bonus flags and used-request list when the day
 * string changes. A caller gets a Request from request only while the action is eligible, then
 * passes it to complete with the reward outcome. complete checks eligibility again, records the
 * request id as used, and applies the action's credit and counters in one set. The treasure
 * actions (small, big and double) share a revision number that each successful one advances, which
 * makes any other outstanding treasure request fail.
 */
package com.hb.yiqikan.replica.state;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Daily-task state with one-shot reward requests.
 */
public final class LocalTasks {
    public static final String SIGN = "sign";
    public static final String RED = "red";
    public static final String SMALL = "small";
    public static final String BIG = "big";
    public static final String DOUBLE = "double";
    /**
     * claimBonus uses the same index into policy.targets and policy.bonuses, so double pairs with
     * 10 and 300, red with 20 and 500, small with 20 and 500, and big with 1 and 800.
     */
    public static final String[] EXTRA = {DOUBLE, RED, SMALL, BIG};

    public static String date(long epochMillis) {
        // Formats in the JVM default time zone with a new formatter on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        return formatter.format(new Date(epochMillis));
    }

    /** One-shot token issued only for an eligible action. */
    public static final class Request {
        /**
         * complete appends this random id to the "used" list, so one token cannot be credited
         * twice within the same day.
         */
        final String id = UUID.randomUUID().toString();
        final String day;
        final String action;
        final long revision;
        /**
         * complete sets this flag before any other check, so a request is consumed even when its
         * completion is rejected.
         */
        boolean finished;

        Request(String day, String action, long revision) {
            this.day = day;
            this.action = action;
            this.revision = revision;
        }
    }

    /** Task limits, targets and rewards. */
    public static final class Policy {
        public int roundSeconds = 60;
        /**
         * bigNext compares the count of claimed small rounds against this value.
         */
        public int smallBeforeBig = 1;
        public int redLimit = 20;
        public int newcomerWindowDays = 7;
        public int signCoins = 10;
        public int redCoins = 10;
        public int smallCoins = 10;
        public int bigCoins = 20;
        public final int[] targets = {10, 20, 20, 1};
        public final int[] bonuses = {300, 500, 500, 800};
    }

    private final LocalState.Storage storage;
    public final Policy policy;

    public LocalTasks(LocalState.Storage storage, Policy policy) {
        this.storage = storage;
        this.policy = policy;
    }

    private String get(String key) {
        String value = storage.get("tasks:" + key);
        // Missing keys read as the empty string, which rollover uses to detect an unset newcomer
        // start.
        return value != null ? value : "";
    }

    private long number(String key) {
        try { return Math.max(0, Long.parseLong(get(key))); } catch (NumberFormatException ignored) { return 0; }
    }

    private void put(Map<String, String> updates, String key, Object value) {
        updates.put("tasks:" + key, String.valueOf(value));
    }

    private void rollover(String day) {
        Map<String, String> initial = new LinkedHashMap<>();
        // newcomerStart is written only when empty, so it keeps the first day seen.
        if (get("newcomerStart").isEmpty()) put(initial, "newcomerStart", day);
        if (!initial.isEmpty()) storage.set(initial);
        if (day.equals(get("day"))) return;
        Map<String, String> updates = new LinkedHashMap<>();
        put(updates, "day", day);
        // The used list is cleared each day, so ids are checked only against that day's
        // completions.
        put(updates, "used", "");
        for (String action : EXTRA) {
            put(updates, "count:" + action, 0);
            put(updates, "bonus:" + action, 0);
        }
        storage.set(updates);
    }

    /** First-run calendar days remaining; zero means normal daily tasks apply. */
    public int newcomerDaysLeft(String today) {
        rollover(today);
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            formatter.setLenient(false);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Both dates are parsed in UTC so their difference is whole days; for example, with
            // window 7 and a start three days before today the result is 7 - 3 = 4. Non-lenient
            // parsing turns a malformed start into a ParseException, which returns 0.
            long start = formatter.parse(get("newcomerStart")).getTime();
            long current = formatter.parse(today).getTime();
            long elapsed = (current - start) / 86_400_000L;
            // A negative elapsed value, with today before the start, also yields 0.
            return (int) (elapsed < 0 ? 0 : Math.max(0, policy.newcomerWindowDays - elapsed));
        } catch (ParseException corrupt) {
            return 0;
        }
    }

    /** Number of signed days, capped at seven. */
    public int signDays() { return (int) Math.min(7, number("signDays")); }

    public boolean signedToday(String today) { return today.equals(get("signDate")); }

    public int count(String action, String today) {
        rollover(today);
        return (int) number("count:" + action);
    }

    public long treasureSeconds() { return number("treasureMillis") / 1000L; }
    /**
     * With smallBeforeBig 1, one small claim makes big next, and a big claim resets smallRound to
     * 0 so small comes next again.
     */
    public boolean bigNext() { return number("smallRound") >= policy.smallBeforeBig; }
    public long pendingDouble() { return number("doubleCoins"); }

    /** Adds foreground time toward the treasure, capped at one round and ignoring deltas over five seconds. */
    public void addForegroundMillis(long milliseconds) {
        if (milliseconds <= 0 || milliseconds > 5_000L) return;
        Map<String, String> updates = new LinkedHashMap<>();
        // For example, roundSeconds 60 caps the total at 60000 ms, so time beyond a full round is
        // not banked.
        put(updates, "treasureMillis", Math.min(
                policy.roundSeconds * 1_000L, number("treasureMillis") + milliseconds));
        storage.set(updates);
    }

    public boolean eligible(String action, String today) {
        rollover(today);
        switch (action) {
            // Signing is open only during the newcomer window, for at most seven days, once per day.
            case SIGN: return newcomerDaysLeft(today) > 0 && signDays() < 7 && !signedToday(today);
            // Double is open only while a small or big claim has left coins pending.
            case DOUBLE: return pendingDouble() > 0;
            case RED: return count(RED, today) < policy.redLimit;
            case SMALL:
                return !bigNext() && treasureSeconds() >= policy.roundSeconds;
            case BIG:
                return bigNext() && treasureSeconds() >= policy.roundSeconds;
            default: return false;
        }
    }

    public Request request(String action, String today) {
        return eligible(action, today) ? new Request(today, action, number("revision")) : null;
    }

    public boolean complete(Request request, boolean verified, String today) {
        rollover(today);
        if (request == null || request.finished) return false;
        request.finished = true;
        // Beyond verification, the request must belong to today, be unused and still be eligible.
        if (!verified || !request.day.equals(today) || get("used").contains(request.id)
                || !eligible(request.action, today)) return false;
        boolean treasure = SMALL.equals(request.action) || BIG.equals(request.action)
                || DOUBLE.equals(request.action);
        // The revision is compared with the value captured when the request was issued.
        if (treasure && request.revision != number("revision")) return false;
        Map<String, String> updates = new LinkedHashMap<>();
        put(updates, "used", get("used") + request.id + "\n");
        int credit;
        switch (request.action) {
            case SIGN:
                credit = policy.signCoins;
                put(updates, "signDate", today);
                put(updates, "signDays", signDays() + 1);
                break;
            case RED:
                credit = policy.redCoins;
                break;
            case SMALL:
                credit = policy.smallCoins;
                put(updates, "smallRound", number("smallRound") + 1);
                break;
            case BIG:
                credit = policy.bigCoins;
                put(updates, "smallRound", 0L);
                break;
            // Double pays exactly the pending amount; for example, a small claim of 10 leaves 10
            // pending, and double then pays 10 more.
            case DOUBLE: credit = (int) pendingDouble(); break;
            default: return false;
        }
        // Sign is not counted here; its progress lives in signDate and signDays.
        if (!SIGN.equals(request.action)) put(updates, "count:" + request.action, count(request.action, today) + 1);
        if (treasure) {
            put(updates, "revision", number("revision") + 1);
            // Small and big store their credit as the next double amount while double clears it,
            // and treasure time resets only for small and big.
            put(updates, "doubleCoins", DOUBLE.equals(request.action) ? 0 : credit);
            if (!DOUBLE.equals(request.action)) put(updates, "treasureMillis", 0L);
        }
        credit(updates, credit);
        storage.set(updates);
        return true;
    }

    public boolean bonusClaimed(int index, String today) {
        rollover(today);
        return number("bonus:" + EXTRA[index]) > 0;
    }

    public boolean claimBonus(int index, String today) {
        // The range check runs first because bonusClaimed indexes EXTRA directly.
        if (index < 0 || index >= EXTRA.length || bonusClaimed(index, today)
                || count(EXTRA[index], today) < policy.targets[index]) return false;
        Map<String, String> updates = new LinkedHashMap<>();
        put(updates, "bonus:" + EXTRA[index], 1);
        credit(updates, policy.bonuses[index]);
        storage.set(updates);
        return true;
    }

    private void credit(Map<String, String> updates, int amount) {
        long current;
        // Reads the shared "coins" key directly and treats a missing or unparsable value as 0.
        try { current = Math.max(0, Long.parseLong(storage.get("coins"))); }
        catch (Exception ignored) { current = 0; }
        updates.put("coins", Long.toString(current + amount));
    }
}
