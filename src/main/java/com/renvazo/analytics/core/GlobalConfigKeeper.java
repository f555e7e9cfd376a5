/*
 * Keeps process-wide analytics context in static fields: the launch type (default 1), the
 * location, the user and a beacon id. The user and the beacon id are loaded from PrefStorage when
 * the class first initialises. Each user change is written straight back as JSON, while the
 * location and launch type stay in memory only.
 */
package com.renvazo.analytics.core;

import android.text.TextUtils;

import com.renvazo.analytics.model.STLocation;
import com.renvazo.analytics.model.STUser;
import com.renvazo.analytics.storage.PrefStorage;
import com.renvazo.analytics.util.JsonUtil;

public class GlobalConfigKeeper {

    private static int sLaunchType = 1;
    private static STLocation sLocation;

    private static STUser sUser;

    private static String sUserBeaconId;

    static {
        String userStr = PrefStorage.getUserInfo();
        if (TextUtils.isEmpty(userStr)) {
            // With no stored user, a fresh STUser is created so the setters below always have an
            // object to update.
            sUser = new STUser();
        } else {
            sUser = JsonUtil.fromJson(userStr, STUser.class);
        }
        sUserBeaconId = PrefStorage.getBeaconId();
    }

    public static int getLaunchType() {
        return sLaunchType;
    }

    public static void setLaunchType(int launchType) {
        GlobalConfigKeeper.sLaunchType = launchType;
    }


    public static STLocation getLocation() {
        return sLocation;
    }

    public static void setLocation(STLocation location) {
        sLocation = location;
    }

    public static STUser getUser() {
        return sUser;
    }

    public static void setUserId(String userId) {
        sUser.userId = userId;
        // recentUserId keeps the last non-empty id, so setting a null or empty userId clears
        // userId but leaves recentUserId.
        if (!TextUtils.isEmpty(userId)) {
            sUser.recentUserId = userId;
        }
        saveUser();
        // The beacon id is re-read from storage after every user change.
        sUserBeaconId = PrefStorage.getBeaconId();
    }

    public static void setUserCity(String userCityCode, String userCityName) {
        sUser.userCityCode = userCityCode;
        sUser.userCityName = userCityName;
        saveUser();
    }

    private static void saveUser() {
        // Saves the whole user object, so one setter's call also persists fields changed earlier.
        PrefStorage.saveUserInfo(JsonUtil.toJson(sUser));
    }

    public static void setUserBeaconId(String userBeaconId) {
        sUserBeaconId = userBeaconId;
        PrefStorage.saveBeaconId(userBeaconId);
    }

    public static String getUserBeaconId() {
        return sUserBeaconId;
    }
}
