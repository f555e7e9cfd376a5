/*
 * Handles a broadcast carrying JPush extras. It cancels the matching notification and closes
 * system dialogs. If the extra JSON is present, it parses it into a Banner, logs a "200311" event
 * with the title, message id and raw JSON, and opens the target. JumpUtil.jumpToParseUri tries
 * openUrl first, and launchBanner runs only when that returns false.
 */
package cn.cyrilin.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.cyrilin.base.utils.JumpBannerUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.base.model.Banner;

import java.util.HashMap;
import java.util.Map;

/**
 * 极光推送广播接收器
 */
public class CustomPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent || null == intent.getExtras()) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String title = bundle.getString("cn.jpush.android.ALERT");
        // Bundle.getInt yields 0 when the key is absent.
        int notifyId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            // Cancels the notification with the received id.
            manager.cancel(notifyId);
        }
        Intent closeDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Closes open system dialogs, for example the notification shade.
        context.sendBroadcast(closeDialogIntent);

        if (StringUtil.isNotEmpty(extras)) {
            try {
                // 从推送指定扩展字段extra中获取启动参数。
                Gson gson = new Gson();
                Banner banner = gson.fromJson(extras, Banner.class);
                Map<String, String> infoMap = new HashMap<>(4);
                infoMap.put("title", title);
                infoMap.put("message_id", banner.msgId);
                infoMap.put("customContent", extras);
                AppClickAgent.onEvent(context, "200311", infoMap);
                // A double-brace anonymous HashMap subclass that carries only spm_pre, passed to
                // whichever opener runs.
                HashMap extraData = new HashMap(){{
                    put("spm_pre", "200311");
                }};
                if (!JumpUtil.jumpToParseUri(banner.openUrl, extraData)) {
                    JumpBannerUtils.launchBanner(context, banner, extraData);
                }
            } catch (Exception e) {
                // Any failure in parsing, logging or opening ends here, so the receiver returns
                // normally.
                LogUtils.e(e.getMessage());
            }
        }
    }
}
