/*
 * Builds the parameter map that a fraud-check request needs: fixed device_type and app_name
 * entries, the SDK's black box string and a native signature.
 */
package cn.cyrilin.base.utils;

import cn.tongdun.android.shell.FMAgent;
import cn.cyrilin.base.BaseApplication;

import com.renvazo.util.JNISign;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得同盾SDK所需的参数
 */
public class FraudMetrixUtil {
    public static final String CORP = "corp";
    public static final String CLIENT = "client";

    public static Map<String, String> getFraudParams(){
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "Android");
        params.put("app_name", CLIENT);
        // Each lookup has its own try block, so a failure only logs and leaves that one key out of
        // the map.
        try {
            params.put("black_box", FMAgent.onEvent(BaseApplication.getInstance()));
        } catch (Exception ex){
            LogUtils.e(ex.getMessage());
        }
        try {
            params.put("y_order_id", JNISign.getInstance(BaseApplication.getInstance().getApplicationContext()).getSignature());
        } catch (Exception | LinkageError ex) { // also a signing library that cannot be loaded
            LogUtils.e(ex.getMessage());
        }
        return params;
    }
}
