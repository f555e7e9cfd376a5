/*
 * Persists host settings in a private SharedPreferences file: the key-to-URL map as a Gson JSON
 * string, the selected host type, and a recent short host. Writes use apply, which saves to disk
 * in the background, while later reads in the same process see the new values.
 */
package com.renvazo.host;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyrilin.base.BaseApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

class HostStorage {

    private static SharedPreferences pref() {
        return BaseApplication.getInstance().getSharedPreferences("hlj-host-config-v2", Context.MODE_PRIVATE);
    }

    static void saveConfig(Map<String, String> host) {
        String content = new Gson().toJson(host);
        pref().edit().putString("host", content).apply();
    }

    static Map<String, String> getConfig() {
        String content = pref().getString("host", null);
        // Returns null when nothing has been saved yet, which makes HostConfig.init build the map
        // from the loaded models.
        if (content == null){
            return null;
        }
        return new Gson().fromJson(content, new TypeToken<Map<String, String>>() {}.getType());
    }

    static void saveHostType(int type) {
        pref().edit().putInt("host-type", type).apply();
    }

    static int getHostType() {
        return pref().getInt("host-type", 0);
    }

    public static void saveRecentShortHost(String host){
        pref().edit().putString("recentShortHost", host).apply();
    }

    public static String getRecentShortHost(){
        return pref().getString("recentShortHost", null);
    }

}
