/*
 * Stores a profile response as JSON in preferences, reads it back, and announces each save on the
 * default EventBus.
 */
package com.renvazo.profile;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.renvazo.profile.data.protocol.ProfileResponse;

import org.greenrobot.eventbus.EventBus;

public class SettingsAccountInfo extends Settings {

    private static final String _ACCOUNT_INFO = "_account_info";

    /**
     * 同时负责清理数据
     */
    public static void saveAccountInfo(ProfileResponse data){
        if (data != null){
            saveString(_ACCOUNT_INFO, new Gson().toJson(data));
        }else {
            saveString(_ACCOUNT_INFO, "");
            // Null clears the stored JSON but still posts an empty response, so subscribers always
            // get a non-null object.
            data = new ProfileResponse();
        }
        EventBus.getDefault().post(data);
    }

    public static ProfileResponse getAccountInfo(){
        String userData = getPrefs().getString(_ACCOUNT_INFO,"");
        // An empty or cleared value yields null rather than an empty object.
        if (!StringUtil.isEmpty(userData)) {
            return new Gson().fromJson(userData, ProfileResponse.class);
        }
        return null;
    }
}
