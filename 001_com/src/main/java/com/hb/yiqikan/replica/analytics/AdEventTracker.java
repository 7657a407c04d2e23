/*
 * Turns ad lifecycle signals into sanitized field maps and makes sure each milestone is emitted at
 * most once. A tracker holds one request id and one start time. Attempts made by beginAttempt or
 * beginBidCandidate hold a provider, slot, ordinal, start time and their own duplicate set.
 * recordAttempt and recordBid emit network and auction points for one attempt, while record maps
 * coarse business signals and tags them with whichever attempt was last made active. Every method
 * that touches scene, active or a duplicate set is synchronized on the tracker, and a null return
 * means the input was rejected or was already reported.
 */
package com.hb.yiqikan.replica.analytics;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.LongSupplier;

/**
 * Keeps ad attempt identity and the lifecycle actions allowed for that attempt.
 *
 * It does not depend on Android views or SDK handles.
 */
public final class AdEventTracker {
    /** Network attempt handle validated with its tracker before field creation. */
    public static final class Attempt {
        /**
         * Compared by identity in every record and select method, so an attempt that belongs to
         * another tracker is rejected.
         */
        private final AdEventTracker owner;
        private final String provider;
        private final String slotId;
        /**
         * Copied from the tracker when the attempt is created, so a later moveTo does not change
         * the scene on this attempt's network events.
         */
        private final String scene;
        private final int ordinal;
        /**
         * Clock reading at creation, used as the base for attempt_elapsed_ms.
         */
        private final long started;
        private final boolean fallback;
        private final boolean bidding;
        /**
         * Per-attempt duplicate set, separate from the tracker's; it holds action names from
         * recordAttempt and bid_ keys from recordBid, so the two kinds never collide.
         */
        private final Set<String> reported = new HashSet<>();

        private Attempt(AdEventTracker owner, String provider, String slotId, int ordinal,
                        long started, boolean fallback, boolean bidding) {
            this.owner = owner;
            this.provider = provider;
            this.slotId = slotId;
            this.scene = owner.scene;
            this.ordinal = ordinal;
            this.started = started;
            this.fallback = fallback;
            this.bidding = bidding;
        }
    }

    public final String format;

    /**
     * One random id per tracker, added to every event so all attempts and business signals of one
     * instance share it.
     */
    private final String requestId = UUID.randomUUID().toString();
    /**
     * Tracker-wide duplicate set used only by record; because every error signal maps to the
     * action "error", only the first error of any kind is reported.
     */
    private final Set<String> reported = new HashSet<>();
    private final LongSupplier clock;
    private final long started;
    private String scene;
    /**
     * Attempt that tags the business events built by record; until beginAttempt or selectAttempt
     * sets it, provider and slot_id read "none" and attempt reads 0.
     */
    private Attempt active;

    /**
     * fields divides clock differences by 1_000_000 to get milliseconds, so the supplier is
     * expected to count nanoseconds, as the public constructor's does.
     */
    AdEventTracker(String format, String scene, LongSupplier clock) {
        this.format = TelemetryFields.id(format, "unknown");
        this.scene = TelemetryFields.id(scene, "unknown");
        this.clock = clock;
        started = clock.getAsLong();
    }

    /** Creates a tracker scoped to one page or fragment instance. */
    public AdEventTracker(String format, String scene) {
        this(format, scene, () -> System.nanoTime());
    }

    /** Updates the source scene used for later lifecycle calls. */
    public synchronized void moveTo(String scene) {
        // Later business and auction events and new attempts use this scene; attempts that already
        // exist keep their own.
        this.scene = TelemetryFields.id(scene, "unknown");
    }

    /** Starts one immutable provider/slot/dispatch-attempt identity in the current scene. */
    public synchronized Attempt beginAttempt(String provider, String slotId, int ordinal) {
        // fallback is taken from the raw ordinal: 1 gives false and 2 gives true, while 0 gives
        // false even though createAttempt stores it as 1. The new attempt replaces any previous
        // active one.
        active = createAttempt(provider, slotId, ordinal, ordinal > 1, false);
        return active;
    }

    /** Creates a competition candidate without making it active before selection. */
    public synchronized Attempt beginBidCandidate(String provider, String slotId, int ordinal) {
        // Not made active, so business events keep the current attempt until selectAttempt is
        // called with the chosen candidate.
        return createAttempt(provider, slotId, ordinal, false, true);
    }

    /** Makes a returned candidate active only if it belongs to this tracker/owner. */
    public synchronized boolean selectAttempt(Attempt attempt) {
        // Checks only ownership, not the bidding flag, so any attempt of this tracker can be
        // selected.
        if (attempt == null || attempt.owner != this) return false;
        active = attempt;
        return true;
    }

    private Attempt createAttempt(String provider, String slotId, int ordinal,
                                  boolean fallback, boolean bidding) {
        // "bd" and "baidu" both become "baidu", "ks" stays, and any other value, null included,
        // becomes "unknown".
        String safeProvider = "ks".equals(provider) ? "ks"
            : "bd".equals(provider) || "baidu".equals(provider) ? "baidu" : "unknown";
        // Only 1 to 24 ASCII digits are kept; "abc" or null becomes "unknown". The ordinal is
        // clamped so 0 or a negative value becomes 1.
        String safeSlot = slotId != null && slotId.matches("[0-9]{1,24}") ? slotId : "unknown";
        return new Attempt(this, safeProvider, safeSlot, Math.max(1, ordinal), clock.getAsLong(),
            fallback, bidding);
    }

    /** Records a validated network-attempt lifecycle point exactly once. */
    public synchronized Map<String, Object> recordAttempt(Attempt attempt, String action,
                                                          String detail) {
        // Any action outside the six lifecycle names is rejected before the duplicate set is
        // touched.
        if (attempt == null || attempt.owner != this
            || (!"request".equals(action) && !"loaded".equals(action)
            && !"show".equals(action)
            && !"error".equals(action) && !"timeout".equals(action)
            && !"late_callback".equals(action))) return null;
        // Set.add returns false on a repeat, so a second "loaded" on the same attempt yields null,
        // while another attempt can still report its own.
        if (!attempt.reported.add(action)) return null;
        Map<String, Object> fields = fields(attempt, "network");
        // For example "loaded" becomes "network_loaded", while "late_callback" keeps its bare
        // name.
        fields.put("action", "late_callback".equals(action) ? action : "network_" + action);
        fields.put("stage", action);
        // Only failure stages use detail; "ks_sdk_error_40001" gives reason "sdk_error" and
        // error_code "40001".
        if (("error".equals(action) || "timeout".equals(action)
            || "late_callback".equals(action)) && detail != null && !detail.isEmpty()) {
            fields.put("reason", TelemetryFields.reason(detail));
            fields.put("error_code", TelemetryFields.errorCode(detail));
        }
        return fields;
    }

    /** Records one validated point in an explicit competition attempt. */
    public synchronized Map<String, Object> recordBid(Attempt attempt, String stage,
                                                      long price, long secondPrice,
                                                      String result) {
        // Only attempts created by beginBidCandidate pass the bidding check.
        if (attempt == null || attempt.owner != this || !attempt.bidding
            || (!"quote".equals(stage) && !"selected".equals(stage)
            && !"abandoned".equals(stage) && !"win_notice".equals(stage)
            && !"loss_notice".equals(stage))) return null;
        String safeResult = TelemetryFields.id(result, "unknown");
        // Notice keys carry the sanitized result, so a win_notice with "ok" and another with
        // "timeout" are both reported, while quote, selected and abandoned are reported once each
        // whatever the result.
        String key = "bid_" + stage;
        if ("win_notice".equals(stage) || "loss_notice".equals(stage))
            key += "_" + safeResult;
        if (!attempt.reported.add(key)) return null;
        Map<String, Object> fields = fields(attempt, "auction");
        fields.put("action", stage);
        fields.put("stage", stage);
        fields.put("price_unit", "fen_per_mille");
        // valid_price only tests for a positive value, so a price above Integer.MAX_VALUE gives
        // valid_price 1 and no bid_ecpm.
        fields.put("valid_price", price > 0 ? 1 : 0);
        if (price > 0 && price <= Integer.MAX_VALUE)
            fields.put("bid_ecpm", price);
        if (secondPrice > 0 && secondPrice <= Integer.MAX_VALUE)
            fields.put("runner_up_ecpm", secondPrice);
        fields.put("reason", safeResult);
        return fields;
    }

    /** Accepts only known coarse actions plus provider-specific contract error/skip signals. */
    public synchronized Map<String, Object> record(String signal) {
        if (signal == null) return null;
        String action;
        String result = "";
        String errorCode;
        switch (signal) {
            case "request":
            case "exposed":
            case "clicked":
            case "reward_valid":
            case "reward_rejected":
                action = signal;
                errorCode = "";
                break;
            // earned, closed_without_reward and closed all map to "closed", so whichever of them
            // arrives first is the only close that is reported.
            case "earned": result = "earned"; action = "closed"; errorCode = ""; break;
            case "closed_without_reward": result = "not_earned"; action = "closed"; errorCode = ""; break;
            case "closed": action = "closed"; errorCode = ""; break;
            case "owner_destroyed": action = "cancelled"; errorCode = ""; break;
            case "skipped": action = signal; errorCode = ""; break;
            case "load_timeout":
            case "request_error":
            case "show_error":
            case "render_failed":
            case "missing_view":
            case "resume_error":
            case "unavailable":
            case "sdk_not_ready":
            case "slot_missing":
            case "return_without_close":
            case "show_no_callback":
            case "credit_failed":
                action = "error";
                errorCode = signal;
                break;
            default:
                // Only SDK, bind and provider-scoped error signals are accepted here.
                if (signal.startsWith("sdk_error_")) {
                    action = "error";
                    errorCode = TelemetryFields.errorCode(signal);
                } else if (signal.startsWith("bind_error_")) {
                    action = "error";
                    errorCode = "bind_error";
                } else if (signal.startsWith("ks_") || signal.startsWith("baidu_")
                    || signal.startsWith("bd_")) {
                    // For example "ks_no_fill" maps to reason "no_fill" and counts as an error,
                    // but its error_code is "unknown" because CODE needs a number; "ks_loaded"
                    // maps to "unknown" and is dropped.
                    String reason = TelemetryFields.reason(signal);
                    if (reason.endsWith("error") || "unavailable".equals(reason)
                        || "missing_view".equals(reason) || "missing_container".equals(reason)
                        || "no_fill".equals(reason) || "sdk_uninitialized".equals(reason)
                        || "invalid_context".equals(reason) || "invalid_json".equals(reason)) {
                        action = "error";
                        errorCode = TelemetryFields.errorCode(signal);
                    } else return null;
                } else return null;
        }
        // Repeated clicks are each counted; every other action is reported once.
        if (!"clicked".equals(action) && !reported.add(action)) return null;

        // Business events carry the active attempt, which may be null, and the tracker's current
        // scene.
        Map<String, Object> fields = fields(active, "business");
        fields.put("action", action);
        fields.put("stage", action);
        if (!result.isEmpty())
            fields.put("result", result);
        if (!errorCode.isEmpty())
            fields.put("error_code", errorCode);
        if ("error".equals(action) || "cancelled".equals(action) || "skipped".equals(action))
            fields.put("reason", TelemetryFields.reason(signal));
        return fields;
    }

    /**
     * Builds the keys shared by all three record methods, in insertion order; requestScope picks
     * the scene rule and labels the event.
     */
    private Map<String, Object> fields(Attempt attempt, String requestScope) {
        long now = clock.getAsLong();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("format", format);
        // Network events keep the scene in which the attempt was started.
        fields.put("scene", "network".equals(requestScope) && attempt != null
            ? attempt.scene : scene);
        fields.put("request_id", requestId);
        fields.put("request_scope", requestScope);
        // With nanoTime readings 2_500_000_000 apart this gives 2500; Math.max keeps a backwards
        // clock from giving a negative value.
        fields.put("elapsed_ms", Math.max(0L, (now - started) / 1_000_000L));
        fields.put("provider", attempt == null ? "none" : attempt.provider);
        fields.put("slot_id", attempt == null ? "none" : attempt.slotId);
        fields.put("attempt", attempt == null ? 0 : attempt.ordinal);
        fields.put("fallback", attempt != null && attempt.fallback ? 1 : 0);
        fields.put("selection", attempt != null && attempt.bidding ? "bidding" : "priority");
        if (attempt != null)
            fields.put("attempt_elapsed_ms", Math.max(0L,
                (now - attempt.started) / 1_000_000L));
        return fields;
    }

    /** Returns the legacy exposure event name for this format, or null if there is none. */
    public String legacyExposureEvent() {
        // Analytics.ad sends this name as an extra event after an "exposed" business event; other
        // formats have none.
        if ("splash".equals(format)) return "SplashAd";
        if ("reward".equals(format)) return "RewardAd";
        return null;
    }
}
