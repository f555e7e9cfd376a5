/*
 * Static preference helpers built on Settings. They store boolean feature switches, the WeChat
 * follow list as Gson JSON, and a user tab background string.
 */
package com.renvazo.config.settings;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.config.model.WeChatFollowEntity;

import java.util.List;

public class ConfigSettings extends Settings {

    public static final String KEY_DNS_SWITCH = "httpdns_on";
    private static final String _WE_CHAT_FOLLOW_INFO = "ConfigSettings_WE_CHAT_FOLLOW_INFO";
    /**
     * apply() writes asynchronously, so the call returns before the value reaches disk.
     */
    public static void setESwitchOnBoolean(String key, boolean val) {
        getPrefs().edit().putBoolean(key, val).apply();
    }

    public static boolean getESwitchOnBoolean(String key) {
        // A key that was never set reads as false, so switches start out off.
        return getPrefs().getBoolean(key, false);
    }

    /**
     * 微信公众号配置信息
     */
    public static void saveWeChatFollow(List<WeChatFollowEntity> weChatFollowEntityList){
        // Clears the old value first, so saving a null or empty list leaves nothing stored and
        // getWeChatFollowEntity then returns null.
        clear(_WE_CHAT_FOLLOW_INFO);
        if(weChatFollowEntityList != null && !weChatFollowEntityList.isEmpty()){
            saveString(_WE_CHAT_FOLLOW_INFO, new Gson().toJson(weChatFollowEntityList));
        }
    }

    public static List<WeChatFollowEntity> getWeChatFollowEntity(){
        String result = getString(_WE_CHAT_FOLLOW_INFO);
        if(StringUtil.isNotEmpty(result)){
            // The TypeToken keeps the generic element type, so Gson builds WeChatFollowEntity
            // items instead of plain maps.
            return new Gson().fromJson(result, new TypeToken<List<WeChatFollowEntity>>(){}.getType());
        }
        return null;
    }

    public static void saveUserTabBg(String result) {
        saveString("_user_tab_backimg", result);
    }
}
