/*
 * Turns SDK error text into telemetry tokens: suffix() extracts a numeric code, reason() maps a
 * few exact messages, and diagnostic() joins them, so "网络异常" yields
 * "_unknown_reason_network_error" and "code: 40001" yields "_40001".
 */
package com.hb.yiqikan.replica.ads;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Extracts a numeric SDK error code from vendor text, reading only its first 160 characters. */
final class SdkErrorCode {
    /**
     * Up to nine digits with an optional minus sign, never followed by another digit, so a
     * ten-digit run does not match at all.
     */
    private static final String NUMBER = "(-?[0-9]{1,9})(?![0-9])";
    /**
     * A leading code must end at whitespace, one of the listed punctuation marks, or the end of
     * the 160-character head.
     */
    private static final Pattern PREFIX = Pattern.compile(
            "^\\s*" + NUMBER + "(?=\\s|[:,;，。}\\]\\)]|$)");
    private static final Pattern LABEL = Pattern.compile(
            "(?:\\b(?:error[_ -]*code|code)\\b|错误码|错误代码)"
                    + "[\\\"']?\\s*[:=：]\\s*[\\\"']?" + NUMBER,
            Pattern.CASE_INSENSITIVE);

    private SdkErrorCode() { }

    static String diagnostic(String rawMessage) {
        String control = suffix(rawMessage);
        String reason = reason(rawMessage);
        return "unknown".equals(reason) ? control : control + "_reason_" + reason;
    }

    /** Maps known SDK error messages to stable telemetry tokens. */
    static String reason(String rawMessage) {
        if (rawMessage == null) return "unknown";
        String message = rawMessage.trim();
        switch (message) {
            case "广告无返回": return "no_fill";
            case "广告无填充": return "no_fill";
            case "SDK未初始化": return "sdk_uninitialized";
            case "Invalid context argument": return "invalid_context";
            case "网络异常": return "network_error";
            case "Invalid Json": return "invalid_json";
            default: return "unknown";
        }
    }

    static String suffix(String rawMessage) {
        String message = rawMessage == null ? "" : rawMessage;
        String head = message.substring(0, Math.min(message.length(), 160));
        Matcher found = PREFIX.matcher(head);
        if (!found.find()) {
            found = LABEL.matcher(head);
            if (!found.find()) return "_unknown";
        }
        // A number that reaches the 160-character cut while the full text continues with a digit
        // was truncated, so it is reported as unknown.
        if (found.end(1) == head.length() && message.length() > head.length()
                && Character.isDigit(message.charAt(head.length()))) {
            return "_unknown";
        }
        return "_" + Long.parseLong(found.group(1));
    }
}
