package com.common.okhttp.dumper.util;

/**
 * String checks of the HTTP dump tools.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
