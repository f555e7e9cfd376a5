/*
 * Opens the Unicorn customer-service chat for the current user and needs a Context as its
 * argument. It reads the group, VIP level and FAQ group settings and registers the user's info
 * with the SDK. It then builds a ConsultSource from whichever settings are non-empty and launches
 * the service screen with the robot answering first.
 */
package com.renvazo.im.action;

import android.content.Context;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.google.gson.Gson;
import com.renvazo.base.toast.ToastUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImQiYuOpenAction extends HAbstractAction {
    @Override
    public Object action(Object args) {
        if (args != null) {
            openQiYuChatUI(args);
        }
        return super.action(args);
    }

    private void openQiYuChatUI(Object args) {
        // Any argument that is not a Context ends the call silently, with nothing shown.
        Context context = (args instanceof Context) ? (Context) args : null;
        if (context == null) {
            return;
        }
        String groupId = Settings.getQiYuGroupId();
        String level = Settings.getQiYuLevel();
        String faqGroupId = Settings.getQiYuFAQGroupId();

        // When the service is unavailable, the user sees a toast, and no user info is sent to the
        // SDK.
        if (!Unicorn.isServiceAvailable()) {
            ToastUtil.show(context, "客服正忙，请稍后尝试");
            return;
        }

        YSFUserInfo userInfo = new YSFUserInfo();
        /**
         * 七鱼用户标识为userId
         * 显示名字优先级: 用户名 > 脱敏手机号
         */
        userInfo.userId = Settings.getUserId();
        if (StringUtil.isNotEmpty(Settings.getUsername())) {
            userInfo.data = getQIYUData(Settings.getUsername());
        } else {
            // With no username set, the masked mobile number is used as the display name.
            userInfo.data = getQIYUData(Utils.getMaskMobile(Settings.getMobile()));
        }

        Unicorn.setUserInfo(userInfo);

        ConsultSource source = new ConsultSource("hljclient://app/profile", "智能客服", "custom information string");

        // Each setting must be numeric text when present, because Long.valueOf and Integer.valueOf
        // throw NumberFormatException otherwise. An empty setting leaves the source's default
        // value.
        if (StringUtil.isNotEmpty(groupId)) {
            source.groupId = Long.valueOf(groupId);
        }

        if (StringUtil.isNotEmpty(level)) {
            source.vipLevel = Integer.valueOf(level);
        }

        if (StringUtil.isNotEmpty(faqGroupId)) {
            source.faqGroupId = Long.valueOf(faqGroupId);
        }

        source.robotFirst = true;
        Unicorn.openServiceActivity(context, "智能客服", source);
    }

    /**
     * Wraps the name as a one-entry JSON array of key/value objects. For example, "Li" gives
     * [{"key":"real_name","value":"Li"}], though the two fields may appear in either order.
     */
    private static String getQIYUData(String realName) {
        List<Map<String, String>> data = new LinkedList<>();
        Map<String, String> tmp = new HashMap<>();
        tmp.put("key", "real_name");
        tmp.put("value", realName);
        data.add(tmp);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        LogUtils.e("qiyu data:" + json);
        return json;
    }
}
