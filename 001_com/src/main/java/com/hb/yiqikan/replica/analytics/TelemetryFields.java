/*
 * Reduces analytics values to a bounded set of strings and numbers before they leave the process.
 * id keeps short identifier-like text, reason maps raw signals onto the fixed REASONS vocabulary
 * or a prefix family, and errorCode pulls the numeric code out of error signals. business builds a
 * map from a feature and action plus only the fields named in TEXT or COUNTS. AdEventTracker and
 * Analytics call these helpers for every field that comes from outside.
 */
package com.hb.yiqikan.replica.analytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bounded vocabulary and sanitizing helpers for analytics fields.
 */
final class TelemetryFields {
    /**
     * Field names that business accepts as strings; each value passes through reason, a numeric
     * check, or id.
     */
    private static final Set<String> TEXT = new HashSet<>(Arrays.asList(
        "source_id", "trigger", "empty_reason", "provider", "stage", "reason",
        "error_code"));
    /**
     * Field names that business accepts as whole numbers.
     */
    private static final Set<String> COUNTS = new HashSet<>(Arrays.asList(
        "result_count", "playable_count", "elapsed_ms", "attempt", "required",
        "completed", "remaining"));
    /**
     * The only values reason can return besides a prefix family name and "unknown".
     */
    private static final Set<String> REASONS = new HashSet<>(Arrays.asList(
        "load_timeout", "provider_timeout", "request_error", "show_error",
        "render_error", "render_failed", "missing_view", "missing_container",
        "resume_error", "unavailable", "slot_missing", "sdk_not_ready",
        "owner_destroyed", "skipped", "empty_result", "not_ready", "invalid",
        "invalid_load", "late_load", "late_load_ignored", "late_callback",
        "late_error", "duplicate_callback", "duplicate_load", "closed",
        "sdk_uninitialized", "no_fill", "network_error", "invalid_context",
        "invalid_json", "load_error", "play_error", "bind_error", "error",
        "unknown", "banner_unsupported", "init_failed", "init_pending",
        "pre_init_failed", "init_exception", "init_not_ready",
        "host_unavailable", "owner_unavailable", "load_failed", "destroyed",
        "not_owned", "loaded_invalid", "late_exposed", "late_reward",
        "late_closed", "late_clicked", "late_download",
        "return_without_close", "show_no_callback", "credit_failed",
        "init_rejected", "start_exception", "init_error", "start_error",
        "wait_timeout", "ready"));
    /**
     * Group 1 is the code: "baidu_load_error_-2_reason_no_fill" yields "-2", while "ks_no_fill"
     * does not match.
     */
    private static final Pattern CODE = Pattern.compile(
        "^(?:ks_|baidu_|bd_)?(?:sdk_error|load_error|show_error|play_error|"
            + "render_error|error)_(-?[0-9]{1,12})"
            + "(?:_reason_[a-z_]+)?$");

    private TelemetryFields() {}

    /** Keeps accidental high-cardinality source text out of the stream. */
    static String id(String raw, String fallback) {
        // "home.page-1" is kept; an empty string, text with a space, or more than 64 characters
        // returns fallback.
        return raw == null || !raw.matches("[A-Za-z0-9_.-]{1,64}")
            ? fallback : raw;
    }

    /** Keeps only known business fields, with sanitized values. */
    static Map<String, Object> business(String feature, String action,
                                        Map<String, Object> fields) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("feature", id(feature, "unknown"));
        result.put("action", id(action, "unknown"));
        // feature and action are always present, even when there are no extra fields.
        if (fields == null) return result;
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            String name = field.getKey();
            Object raw = field.getValue();
            if (TEXT.contains(name) && raw instanceof String) {
                // reason goes through reason(), error_code must be a signed number of up to 12
                // digits or becomes "unknown", and other text uses id with an empty fallback, so a
                // rejected value is left out.
                String value = "reason".equals(name)
                    ? reason((String) raw)
                    : "error_code".equals(name)
                    ? ((String) raw).matches("-?[0-9]{1,12}")
                    ? (String) raw : "unknown"
                    : id((String) raw, "");
                if (!value.isEmpty()) result.put(name, value);
            } else if (COUNTS.contains(name)
                && (raw instanceof Integer || raw instanceof Long
                || raw instanceof Short || raw instanceof Byte)) {
                // Only integral boxed types reach here, so a Double is ignored; values outside 0
                // to Integer.MAX_VALUE are dropped and kept ones are stored as Long.
                long value = ((Number) raw).longValue();
                if (value >= 0 && value <= Integer.MAX_VALUE)
                    result.put(name, value);
            }
        }
        return result;
    }

    /**
     * Extracts the numeric code from a known error signal, or "unknown".
     */
    static String errorCode(String raw) {
        Matcher matcher = CODE.matcher(raw == null ? "" : raw);
        // null is matched as an empty string, which fails, so it gives "unknown".
        return matcher.matches() ? matcher.group(1) : "unknown";
    }

    /** Maps a raw signal to a known reason, or "unknown". */
    static String reason(String raw) {
        if (raw == null || raw.isEmpty()) return "unknown";
        // Only one leading provider prefix is removed.
        String stripped = raw.replaceFirst("^(ks_|baidu_|bd_)", "");
        int separator = stripped.indexOf("_reason_");
        // A known _reason_ suffix wins: "bd_show_error_5_reason_render_failed" returns
        // "render_failed".
        if (separator >= 0) {
            String reason = stripped.substring(separator + "_reason_".length());
            if (REASONS.contains(reason)) return reason;
        }
        if (REASONS.contains(stripped)) return stripped;
        String[] prefixes = {
            "bind_error_", "request_error_", "load_error_", "show_error_",
            "play_error_", "render_error_", "sdk_error_", "error_",
            "init_error_", "start_error_"
        };
        // The specific prefixes are checked before "error_", so "request_error_timeout" returns
        // "request_error" without its trailing underscore.
        for (String prefix : prefixes)
            if (stripped.startsWith(prefix))
                return prefix.substring(0, prefix.length() - 1);
        return "unknown";
    }
}
