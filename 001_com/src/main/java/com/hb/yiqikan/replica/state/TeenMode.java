/*
 * Keeps a teen-mode flag in storage, guarded by a 4 to 8 digit PIN that is kept only as a salted
 * PBKDF2 hash. enable writes the salt, hash and flag together in one storage.set call. disable
 * re-derives the hash from the entered PIN and the stored salt, compares the two, then clears all
 * three keys. hex and unhex convert bytes to and from the stored text.
 */
package com.hb.yiqikan.replica.state;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class TeenMode {
    private final LocalState.Storage storage;

    public TeenMode(LocalState.Storage storage) {
        this.storage = storage;
    }

    /**
     * Any value other than exactly "1", a missing one included, reads as off.
     */
    public boolean enabled() {
        return "1".equals(storage.get("teenEnabled"));
    }

    public boolean enable(String pin, String confirmation) {
        // Fails while the mode is already on, so an active PIN can't be replaced; for example
        // "1234" passes the pattern, but "123" and "12a4" don't.
        if (enabled() || pin == null || !pin.matches("[0-9]{4,8}") || !pin.equals(confirmation)) {
            return false;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("teenSalt", hex(salt));
        values.put("teenHash", hex(hash(pin, salt)));
        values.put("teenEnabled", "1");
        storage.set(values);
        return true;
    }

    public boolean disable(String pin) {
        if (!enabled() || pin == null || !pin.matches("[0-9]{4,8}")) {
            return false;
        }
        try {
            byte[] stored = unhex(storage.get("teenHash"));
            byte[] candidate = hash(pin, unhex(storage.get("teenSalt")));
            // Constant-time compare; a missing or malformed stored value makes unhex throw, and
            // the catch below treats that as a wrong PIN.
            if (!MessageDigest.isEqual(stored, candidate)) {
                return false;
            }
        } catch (IllegalArgumentException unused) {
            return false;
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("teenEnabled", "0");
        values.put("teenSalt", "");
        values.put("teenHash", "");
        storage.set(values);
        return true;
    }

    private static byte[] hash(String pin, byte[] salt) {
        // 30,000 iterations and a 256-bit key give a 32-byte hash, stored as 64 hex characters.
        PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, 30_000, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PIN storage unavailable", e);
        } finally {
            spec.clearPassword();
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder output = new StringBuilder();
        for (byte value : bytes) {
            // Masking turns a signed byte like -1 into 255, so it prints as "ff".
            output.append(String.format(Locale.ROOT, "%02x", value & 0xff));
        }
        return output.toString();
    }

    private static byte[] unhex(String value) {
        if (value == null || value.length() % 2 != 0 || value.isEmpty()) {
            throw new IllegalArgumentException();
        }
        byte[] output = new byte[value.length() / 2];
        for (int index = 0; index < output.length; index++) {
            output[index] = (byte)Integer.parseInt(value.substring(index * 2, index * 2 + 2), 16);
        }
        return output;
    }
}
