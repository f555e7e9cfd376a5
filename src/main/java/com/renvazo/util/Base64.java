package com.renvazo.util;

/**
 * Base64 without line breaks, for tokens and signatures.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** Decodes text with or without line breaks; null for null. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
