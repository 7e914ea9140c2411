package com.android.pushlib.Receiver;

/**
 * Null-safe text helpers for the values a push carries.
 */
public final class PushReceiverUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Trimmed and lower-cased; null gives "". */
    public static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    public static boolean equalsNormalized(String first, String second) {
        return normalize(first).equals(normalize(second));
    }

    /** 0 on null or text that is not a whole number. */
    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(normalize(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 on null or text that is not a number. */
    public static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(normalize(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
