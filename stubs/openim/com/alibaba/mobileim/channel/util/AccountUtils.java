// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.util;

/**
 * Long user ids carry the site prefix (cntaobao, cnhhupan, ...) before the short id; the prefix is
 * the first eight characters.
 */
public class AccountUtils {
    private static final String[] PREFIXES = {"cntaobao", "cnhhupan", "cnalichn", "enaliint", "cnanonym"};

    public static String getShortUserID(String longUserId) {
        if (longUserId == null) {
            return null;
        }
        for (String prefix : PREFIXES) {
            if (longUserId.startsWith(prefix)) {
                return longUserId.substring(prefix.length());
            }
        }
        return longUserId;
    }

    public static String getLongUserId(String shortUserId, String prefix) {
        return shortUserId == null ? null : prefix + shortUserId;
    }
}
