/*
 * Builds a fresh map on each call, with fixed device_type and app_name values plus a black_box
 * device id.
 */
package com.renvazo.util;

import cn.cyrilin.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FraudMetrixUtil {
    private static final String CLIENT = "client";

    public static Map<String, String> getFraudParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "Android");
        params.put("app_name", CLIENT);
        try {
            // If getting the id throws, the exception is logged and the map is returned without
            // black_box.
            String black_box = AppGlobalConfig.TongDunEnable ? "" : ShuMeiInterface.getDeviceId();
            params.put("black_box", black_box);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return params;
    }
}
