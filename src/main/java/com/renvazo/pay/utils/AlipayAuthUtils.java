/*
 * Runs the Alipay SDK's AuthTask for the given auth info and wraps the result map in an Android
 * Message, or returns null when the activity is null or authInfo is empty.
 */
package com.renvazo.pay.utils;

import android.app.Activity;
import android.os.Message;

import cn.cyrilin.base.utils.StringUtil;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AlipayAuthUtils {

    public Message createAlipayAuthMessage(Activity activity, String authInfo) {
        if (null != activity && !StringUtil.isEmpty(authInfo)) {
            AuthTask authTask = new AuthTask(activity);
            Map<String, String> result = authTask.authV2(authInfo, true);

            // Callers read the result map back from msg.obj.
            Message msg = new Message();
            msg.obj = result;
            return msg;
        } else {
            return null;
        }
    }
}
