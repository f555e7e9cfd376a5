/*
 * Keeps the most recent order form info as one JSON string in the shared preferences from
 * ExpandSettings.getPrefs, written and read with Gson. Saving null writes an empty string, which
 * the getter reports as null. It also reports null when the string fails to parse.
 */
package com.renvazo.address.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvazo.address.model.LastOrderFormInfo;

public class AddressUtils {

    private static final String KEY_LAST_ORDER_FORM_INFO = "KEY_LAST_ORDER_FORM_INFO";

    /**
     * 获取上次下单的信息
     */
    public static LastOrderFormInfo getLastOrderFormInfo() {
        SharedPreferences preferences = ExpandSettings.getPrefs();
        String lastOrderFormInfoStr = preferences.getString(KEY_LAST_ORDER_FORM_INFO, "");
        LastOrderFormInfo lastOrderFormInfo = null;
        if (!TextUtils.isEmpty(lastOrderFormInfoStr)) {
            try {
                // Only JsonSyntaxException is caught; in that case the result stays null.
                lastOrderFormInfo = new Gson().fromJson(lastOrderFormInfoStr, LastOrderFormInfo.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }

        }
        return lastOrderFormInfo;
    }

    /**
     * 存储上次下单信息
     */
    public static void saveLastOrderFormInfo(LastOrderFormInfo lastOrderFormInfo) {
        if (lastOrderFormInfo != null) {
            final String infoStr = new Gson().toJson(lastOrderFormInfo);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following getLastOrderFormInfo already sees the new value.
            ExpandSettings.getPrefs().edit().putString(KEY_LAST_ORDER_FORM_INFO, infoStr).apply();
        } else {
            ExpandSettings.getPrefs().edit().putString(KEY_LAST_ORDER_FORM_INFO, "").apply();
        }
    }
}
