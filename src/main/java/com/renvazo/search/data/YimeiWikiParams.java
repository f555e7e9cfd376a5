/*
 * Holds two mutable static values shared by the search screens and sends click statistics through
 * AppClickAgent with the application context. Each biRecord variant builds a differently shaped
 * scm string. The extra argument is appended as given, with no separator.
 */
package com.renvazo.search.data;

import cn.cyrilin.base.BaseApplication;

import com.common.stat.AppClickAgent;

import java.util.Map;

public class YimeiWikiParams {
    /**
     * FilterOption.isSelect compares option ids to this value, case-insensitively.
     */
    public static String searchCategory;
    /**
     * FilterOption.initSelectState reads this map and casts its values to String.
     */
    public static Map paramMap;

    public static void biRecord(String pageNameAndScm, String scm, String value, String channel, String extra) {
        // For scm "a", value "b", channel "c" and extra "|x.1", the event value becomes
        // "scm=code.a|name.b|channel.c|x.1".
        scm = "scm=code." + scm + "|name." + value + "|channel." + channel + extra;
        AppClickAgent.onEvent(BaseApplication.getInstance(), pageNameAndScm, scm);
    }

    public static void biRecord(String pageNameAndScm, String scm, String value, String extra) {
        scm = "scm=code." + scm + "|name." + value + extra;
        AppClickAgent.onEvent(BaseApplication.getInstance(), pageNameAndScm, scm);
    }

    public static void biRecord(String pageNameAndScm, String scmPrefix, String value) {
        // No separator is added, so scmPrefix must end with its own delimiter: "code." plus "7"
        // gives "scm=code.7".
        AppClickAgent.onEvent(BaseApplication.getInstance(), pageNameAndScm, "scm=" + scmPrefix + value);
    }

    public static void biRecordUrl(String pageNameAndScm, String url, String extra) {
        AppClickAgent.onEvent(BaseApplication.getInstance(), pageNameAndScm, "scm=url." + url + extra);
    }
}
