package com.zenbefen.android.util;

public class ConvertUtils {

    /** "1" and "true" (any case) are true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }
}
