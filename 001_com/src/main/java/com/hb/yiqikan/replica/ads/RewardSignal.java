/*
 * Reduces vendor reward callbacks to a yes or no: a reward counts unless its extra map explicitly
 * rejects it, and baidu() also needs the SDK's own verified flag.
 */
package com.hb.yiqikan.replica.ads;

import java.math.BigDecimal;
import java.util.Map;

/** Normalizes vendor reward-verification fields conservatively. */
final class RewardSignal {
    private static final String[] VERIFICATION_KEYS = {
            "rewardVerify", "reward_verify", "isRewardValid", "rewardValid",
            "reward_valid", "isValid", "verify", "rewardVerifyResult",
            "transIdValid", "isRewardVerify", "reward_is_valid"
    };

    private RewardSignal() { }

    static boolean kuaishou(Map<?, ?> extra) { return !explicitlyRejected(extra); }

    static boolean baidu(boolean sdkVerified, Map<?, ?> extra) {
        return sdkVerified && !explicitlyRejected(extra);
    }

    /**
     * Rejects when any verification key holds false, numeric zero, a case-insensitive "false" or
     * the string "0". It also rejects when errorCode or error_code is present and nonzero or not
     * numeric: " 0 " passes, while "12" and "abc" reject. A null map or absent keys never reject.
     */
    private static boolean explicitlyRejected(Map<?, ?> extra) {
        if (extra == null) return false;
        for (String key : VERIFICATION_KEYS) {
            Object value = extra.get(key);
            if (Boolean.FALSE.equals(value)
                    || value instanceof Number && ((Number) value).doubleValue() == 0d
                    || "false".equalsIgnoreCase(String.valueOf(value))
                    || "0".equals(value)) {
                return true;
            }
        }
        for (String key : new String[]{"errorCode", "error_code"}) {
            Object value = extra.get(key);
            if (value == null) continue;
            try {
                if (new BigDecimal(String.valueOf(value).trim()).signum() != 0) return true;
            } catch (NumberFormatException ignored) {
                return true;
            }
        }
        return false;
    }

}
