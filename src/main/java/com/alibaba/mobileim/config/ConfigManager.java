/*
 * Caches each user's cloud config files in memory, backed by one SharedPreferences file whose keys
 * are the user id followed by the file name. initConfig loads a user's entries from preferences
 * once; saveConfig writes to both the cache and preferences. The getters read only the in-memory
 * cache, so they return "" or null until one of those two has filled it. Each stored object holds
 * a "sign" string and a "data" field that is itself a JSON string of key/value pairs.
 */
package com.alibaba.mobileim.config;

import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class  ConfigManager {

    private static final String TAG = "ConfigManager";
    /**
     * Maps user id to file name to stored JSON. The outer map is concurrent, but the inner
     * per-user HashMap is not.
     */
    private static Map<String, HashMap<String, JSONObject>> configCache;
    /**
     * Records the users whose preferences have already been loaded into configCache.
     */
    private static Map<String,Boolean> initCache;

    /**
     * 初始化本地应用配置信息
     * @param longUserId
     */
    public static synchronized void initConfig(String longUserId) {
        if (configCache == null){
            configCache = new ConcurrentHashMap<String, HashMap<String, JSONObject>>();
        }

        if(initCache == null){
            initCache = new ConcurrentHashMap<String, Boolean>();
        }

        // Loads a user at most once per process; later changes reach the cache through saveConfig
        // instead.
        if(initCache.get(longUserId) == null || !initCache.get(longUserId)){
            initCache.put(longUserId, true);

            SharedPreferences pf = IMPrefsTools.getPreferences(SysUtil.sApp, ConfigConstants.CONFIG_SP_NAME);
            Map<String, ?> caches = pf.getAll();
            HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
            for (Map.Entry<String, ?> entry : caches.entrySet()) {
                if(entry.getKey().startsWith(longUserId)){
                    // The file name is whatever follows the user-id prefix; for example, user
                    // "123" and key "123im.common" give "im.common".
                    String filename = entry.getKey().substring(longUserId.length());
                    // Assumes every preferences value in this file is a String, as saveConfig
                    // writes it.
                    String data = (String) entry.getValue();
                    try {
                        JSONObject json = new JSONObject(data);
                        map.put(filename, json);
                    } catch (JSONException e) {
                        // A malformed entry is logged and skipped; the other files for the user
                        // still load.
                        WxLog.e(TAG, "initConfig failed:" + data);
                    }
                }
            }
            // Replaces any map already cached for this user, including entries added earlier by
            // saveConfig.
            configCache.put(longUserId, map);
        }
    }

    /**
     * 获取云端配置文件标识符
     * @param longUserId
     * @param filename
     * @return
     */
    public static String getSign(String longUserId, String filename){
        // Returns "" when the cache is uninitialised, when the user or file is absent, or when
        // there is no "sign" field.
        String sign = "";
        if (configCache == null)
            return "";
        if(configCache.containsKey(longUserId) && configCache.get(longUserId).containsKey(filename)){
            JSONObject map = configCache.get(longUserId).get(filename);
            try {
                sign = map.getString("sign");
            } catch (JSONException e) {
                sign = "";
            }
        }
        return sign;
    }

    public static HashMap<String,String> getConfigs(String longUserId, String filename){
        if (configCache == null)
            return null;
        if(configCache.containsKey(longUserId)
                && configCache.get(longUserId).containsKey(filename)){
            JSONObject map = configCache.get(longUserId).get(filename);
            try {
                if(map.has("data")) {
                    HashMap<String, String> retMap = new HashMap<String, String >();
                    // "data" is stored as a string, so it is parsed again on every call.
                    JSONObject dataObj = new JSONObject(map.getString("data"));
                    Iterator<String> it = dataObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        retMap.put(key, dataObj.getString(key));
                    }

                    return retMap;
                }
            } catch (JSONException e) {
                // A single bad value discards the whole result and returns null rather than a
                // partial map.
                return null;
            }
        }
        // Null covers an uninitialised cache, an unknown user or file, and a missing "data" field.
        return null;
    }

    /**
     * 根据filename和key获取具体的配置信息
     * @param longUserId
     * @param filename
     * @param key
     * @return
     */
    public static String getConfig(String longUserId, String filename, String key){
        if (configCache == null)
            return null;

        if(configCache.containsKey(longUserId)
                && configCache.get(longUserId).containsKey(filename)){
            JSONObject map = configCache.get(longUserId).get(filename);
            try {
                if(map.has("data")) {
                    JSONObject dataObj = new JSONObject(map.getString("data"));
                    // A missing key throws JSONException, which is turned into null below.
                    return dataObj.getString(key);
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 保存云端拉下来的配置文件
     * @param longUserId
     * @param filename
     * @param config
     */
    public static void saveConfig(String longUserId, String filename, JSONObject config){
        // Creates only the cache and does not mark the user in initCache, so a later initConfig
        // will still reload that user from preferences.
        if (configCache == null){
            configCache = new ConcurrentHashMap<String, HashMap<String, JSONObject>>();
        }
        HashMap<String, JSONObject> configMap;

        if(configCache.containsKey(longUserId)){
            configMap = configCache.get(longUserId);
        } else {
            configMap = new HashMap<String, JSONObject>();
            configCache.put(longUserId, configMap);
        }

        // A config with the same file name replaces the previous one for this user.
        configMap.put(filename, config);

        SharedPreferences pf = IMPrefsTools.getPreferences(SysUtil.sApp, ConfigConstants.CONFIG_SP_NAME);
        // The key matches the prefix parsing in initConfig. apply() writes asynchronously, so the
        // disk copy may lag behind the cache briefly.
        pf.edit()
                .putString(longUserId + filename, config.toString())
                .apply();
    }

}
