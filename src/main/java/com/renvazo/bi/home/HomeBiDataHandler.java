/*
 * Static helpers that assemble analytics strings and maps. The pieces are key=value pairs joined
 * by the "|" separator, carrying the page version from ExpandSettings and a type tag (1 page, 2
 * exposure, 3 click). Tracking ids use "$" as a slot to be filled by a position, and a click code
 * can be spliced into an id before its second dot.
 */
package com.renvazo.bi.home;

import android.text.TextUtils;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeBiDataHandler {

    /**
     * 动态替换参数占位符
     **/
    public static String getSpmAtIndex(int index, String spm) {
        // String.replace swaps every "$", not just the first; an empty or null spm yields an empty
        // string.
        return StringUtil.isNotEmpty(spm) ? spm.replace("$", String.valueOf(index)) : "";
    }


    public static Map<String, Object> getCommonMap() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("page_version", getPageVersion());
        return maps;
    }

    public static Map<String, Object> getClickParam(String scm, String code) {
        Map<String, Object> maps = getCommonMap();
        // scm is used as the key and code as the value; an empty scm leaves only page_version.
        if (!TextUtils.isEmpty(scm))
            maps.put(scm, code);
        return maps;
    }


    public static String getClickEventValueSting(String spm, Map<String, String> scm) {
        String value = "";
        if (StringUtil.isNotEmpty(spm)) {
            // Example: spm "a.b", version "2" and scm {x=1} give
            // "scm=a.b|page_version=2|type=3|x=1". With an empty spm the result starts at "x=1".
            // Extra pairs follow the map's iteration order.
            value = "scm=" + spm + getBiParamsSeparator() +
                    "page_version=" + getPageVersion() + getBiParamsSeparator() +
                    getTypeClick();
        }
        if (scm != null && !scm.isEmpty()) {
            for (String key : scm.keySet()) {
                if (StringUtil.isNotEmpty(value))
                    value += (getBiParamsSeparator() + key + "=" + scm.get(key));
                else
                    value += (key + "=" + scm.get(key));
            }
        }
        return value;
    }

    public static String getClickEventValueStingForPreScm(String spm, Map<String, String> scm) {
        String value = "";
        if (StringUtil.isNotEmpty(spm)) {
            // Same as getClickEventValueSting, but spm is inserted raw, without the "scm=" key.
            value = spm + getBiParamsSeparator() +
                    "page_version=" + getPageVersion() + getBiParamsSeparator() +
                    getTypeClick();
        }
        if (scm != null && !scm.isEmpty()) {
            for (String key : scm.keySet()) {
                if (StringUtil.isNotEmpty(value))
                    value += (getBiParamsSeparator() + key + "=" + scm.get(key));
                else
                    value += (key + "=" + scm.get(key));
            }
        }
        return value;
    }

    public static String getPageVersion() {
        return ExpandSettings.queryHomeVersion();
    }

    public static String getBiDataOnPosition(String origin, int position, String clickCode) {
        // origin must be non-null. With no dot or no click code the string is returned as is, with
        // "$" left unreplaced.
        if (!origin.contains(".")) {
            return origin;
        }
        if (EmptyUtils.isEmpty(clickCode)) {
            return origin;
        }
        origin = getBiDataOnAppendKey(origin, clickCode);
        // Example: "home.banner.$" with code "c1" and position 2 becomes "home.banner_c1.$", then
        // "home.banner_c1.2".
        return origin.replace("$", position + "");
    }

    public static String getBiDataOnAppendKey(String origin, String clickCode) {
        if (!origin.contains(".")) {
            return origin;
        }
        if (EmptyUtils.isEmpty(clickCode)) {
            return origin;
        }
        // 插入到第二个 "." 之前
        int index = origin.indexOf(".", origin.indexOf(".") + 1);
        if (index < 0) {
            return origin;
        }
        StringBuilder stringBuilder = new StringBuilder(origin);
        stringBuilder.insert(index, "_" + clickCode);
        return stringBuilder.toString();
    }

    public static String getBiParamsSeparator() {
        return "|";
    }

    public static String getTypePage() {
        return "type=1";
    }

    public static String getTypeExposure() {
        return "type=2";
    }

    public static String getTypeClick() {
        return "type=3";
    }
}
