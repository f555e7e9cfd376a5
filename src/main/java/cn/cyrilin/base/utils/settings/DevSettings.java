/*
 * Static key-value store for developer settings, kept in MMKV's default instance so values survive
 * restarts. The public constants are the keys that callers pass to the typed get and put helpers.
 * A few helpers wrap specific keys with their defaults. reset alternates between two effects
 * across calls, using a persisted counter.
 */
package cn.cyrilin.base.utils.settings;

import cn.cyrilin.base.utils.Config;

import com.tencent.mmkv.MMKV;

public class DevSettings {

    private static final String DEBUGSETTING = "debugsetting";

    /**
     * Created when the class loads, so MMKV must be initialized before any member of this class is
     * first used.
     */
    private static final MMKV defaultMMKV = MMKV.defaultMMKV();

    /**
     * Key for the persisted server config index that getCurrentConfigIndex reads.
     */
    public static final String SERVER_INDEX = "server_index";

    public static final String ROOT_URL = "root_url";
    public static final String ROOT_H5_URL = "h5_root_url";
    public static final String ROOT_H5_M_URL = "h5_m_root_url";
    public static final String MISC_API_HOST = "misc_api_host";
    public static final String ORDER_API_HOST = "order_api_host";
    public static final String GUIDE_API_HOST = "core_api_host";
    public static final String GROUP_API_HOST = "group_api_host";
    public static final String MAGIC_API_HOST = "magic_api_host";
    public static final String MIXED_API_HOST = "mixed_api_host";
    public static final String NEW_COUPON_HOST = "new_coupon_host";
    public static final String NEW_ORDER_GATEWAY_HOST = "new_order_gateway_host";
    public static final String PRODUCT_NIRVANA_HOST = "product_nirvana_host";
    public static final String M_99_HOST = "m_99_host";
    public static final String PERFORMANCE_HOST = "performance_nirvana_host";

    public static final String SEARCH_URL = "search_url";
    public static final String BI_URL = "hi_root_url";
    public static final String BANNER_URL = "banner_url";
    public static final String USER_CENTER_URL = "user_center_url";
    public static final String V3_ROOT_URL = "v3_root_url";
    public static final String CRASH_WEBVIEW_URL = "crash_webview_url";
    public static final String YIMEI_URL = "YIMEI_URL_";
    public static final String IMAGE_UPLOAD_HOST = "IMAGE_UPLOAD_HOST";
    public static final String MESSAGE_PUSH_URL = "MESSAGE_PUSH_URL";
    public static final String MESSAGE_IM_URL = "MESSAGE_IM_URL";

    public static final String DEBUG = "debug";

    public static final String IS_ONLINE = "is_online";

    public static final String IS_H5HOST = "is_h5host";

    public static final String IS_SUSPEND = "is_suspend";

    public static final String IS_DRAFT = "is_draft";
    public static final String IS_MAGIC_PREVIEW = "is_magic_preview";

    /**
     * Each getter returns the given default when the key is absent. Each setter writes through to
     * MMKV at once.
     */
    public static String getString(String key, String defaultValue){
        return defaultMMKV.decodeString(key, defaultValue);
    }

    public static void putString(String key, String value){
        defaultMMKV.encode(key,value);
    }

    public static int getInt(String key, int defaultValue){
        return defaultMMKV.decodeInt(key, defaultValue);
    }

    public static void putInt(String key, int index){
        defaultMMKV.encode(key, index);
    }

    public static boolean getBoolean(String key, boolean defaultValue){
        return defaultMMKV.decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value){
        defaultMMKV.encode(key, value);
    }

    public static int getCurrentConfigIndex(){
        // Returns 1 when no index was ever stored.
        return getInt(DevSettings.SERVER_INDEX, 1);
    }

    public static String getCrashWebviewUrl(){
        return getString(CRASH_WEBVIEW_URL, "");
    }

    public static void setCrashWebviewUrl(String url){
        putString(CRASH_WEBVIEW_URL, url);
    }

    public static void reset() {
        // The count is persisted, so the two calls can fall in different app runs. With a count of
        // 0, the count becomes 1 and debug logging is switched on. The next call sees 1, sets the
        // count back to 0 and stores DEBUG as false, and the cycle repeats.
        int times = getInt("times", 0);
        if (times < 1) {
            putInt("times", times + 1);
            // The debug-log flag is held only in memory, unlike the persisted counter.
            Config.ENABLE_DEBUGLOG = true;
        } else {
            putInt("times",0);
            putBoolean(DEBUG,false);
        }
    }
}
