// Stand-in for the Alipay SDK (com.alipay.sdk): no sign-in is made; authV2 answers "user
// cancelled" (resultStatus 6001, not signed in).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "6001");
        map.put("memo", "用户中途取消");
        map.put("result", "");
        return map;
    }
}
