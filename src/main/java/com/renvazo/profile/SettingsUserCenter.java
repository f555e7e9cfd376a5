/*
 * Keeps per-user center data, a level baseline and VIP JSON in preferences, with most keys built
 * here suffixed by the current user id. Saving center data compares the incoming level with the
 * first level stored for that user, records upgrades, and posts events on EventBus. Reads rebuild
 * objects from the stored JSON and return null or zero when nothing is stored.
 */
package com.renvazo.profile;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.data.protocol.VipUserData;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SettingsUserCenter extends Settings {
    /**
     * Marker event with no data, posted from both saveUserCenterData and saveInitLevelHbean.
     */
    public static class InitLevelEvent {
    }

    /**
     * Prefix only; the current user id is appended at each use.
     */
    private static final String _USER_VIP_DATA = "user_vip_data_json_";

    /**
     * 同时负责清理数据
     *
     * @param data 用户基础返回数据
     */
    public static void saveUserCenterData(UserCenterData data) {
        if (data != null) {
            String userCenterData = new Gson().toJson(data);
            saveString("_user_center_json"+getUserId(), userCenterData);
            // The current-level key is written only while empty, so it keeps the first level seen
            // for the user, while the newly-level key follows later upgrades.
            String currentLevel = getString("_user_current_level"+getUserId());
            //保存本地等级
            if (StringUtil.isEmpty(currentLevel)) {
                saveString("_user_current_level"+getUserId(),data.level+"");
                saveString("_user_newly_level"+getUserId(),data.level+"");
                //如果第一次获取到用户等级的时候用户的等级或者积分不为 0
                if ((data.integral != 0 || data.level != 0) && StringUtil.isEmpty(getString("_is_init_level"))) {
                    setInitLevel("0");
                    EventBus.getDefault().post(new InitLevelEvent());
                }
            } else {
                // Example: stored "2" and incoming level 3 writes "3" to the newly-level key and
                // triggers the integral action, leaving the current level at "2"; incoming 2 or
                // lower changes nothing.
                int current = Integer.valueOf(currentLevel);
                if (data.level > current) {
                    saveString("_user_newly_level"+getUserId(),data.level +"");
                    //升级获得的积分
                    HRouter.action("haction://action/service/BgsRandomIntegralAction");
                }
            }
        } else {
            saveString("_user_center_json"+getUserId(), "");
            // As with the account info, clearing still posts an empty object rather than null.
            data = new UserCenterData();
        }
        //发出通知
        EventBus.getDefault().post(data);
    }

    public static void saveInitLevelHbean(int hbean) {
        setInitLevel("0");
        saveString("_user_init_level_h_bean"+getUserId(),hbean+"");
        EventBus.getDefault().post(new InitLevelEvent());
    }

    /**
     * Prefers the live integral from stored center data and falls back to the saved bean only when
     * integral is zero or negative. Example: integral 0 and saved "15" returns 15. Without center
     * data it returns 0 even if a bean was saved.
     */
    public static int getInitLevelHbean() {
        String hBean = getString("_user_init_level_h_bean"+getUserId());
        UserCenterData data = getUserCenterData();
        if (data == null) {
            return 0;
        }
        int hbeanNew = data.integral;
        if (hbeanNew > 0) {
            return hbeanNew;
        }
        if (StringUtil.isEmpty(hBean)) {
            return 0;
        }
        return Integer.valueOf(hBean);
    }

    public static UserCenterData getUserCenterData() {
        String userCenterData = getString("_user_center_json"+getUserId());
        if (!StringUtil.isEmpty(userCenterData)) {
            return new Gson().fromJson(userCenterData, UserCenterData.class);
        }
        return null;
    }

    public static String getUserTabBg() {
        return getString("_user_tab_backimg");
    }

    public static void clearUserVipData() {
        clear(_USER_VIP_DATA + getUserId());
    }

    public static void saveUserVipData(@NotNull VipUserData data) {
        String key = _USER_VIP_DATA + getUserId();
        // The old entry is cleared before the new JSON is written; the paid-user flag is forwarded
        // only when present.
        clear(key);
        saveString(key, StringUtil.toJson(data));
        if (data.getPaidUser() != null) {
            Settings.setGoldCardVip(data.getPaidUser());
        }
    }

    /**
     * vip用户信息，为vipuserdata字符串
     */
    @Nullable
    public static String getUserVipDataJson() {
        // Logged-out users get null without the key being read.
        if (isNotLoggedIn()) return null;
        return getString(_USER_VIP_DATA + getUserId());
    }
}
