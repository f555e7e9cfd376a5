/*
 * Keeps the app's settings and the signed-in user's state in SharedPreferences, through static
 * getters and setters on a class that is never instantiated. Most accessors go through getPrefs,
 * which caches the application context on first use; getUserPrefs opens a second file used by
 * saveIMUserInfo and getIMUserInfo. Many keys get the current user id appended, so setUserId must
 * run before per-user values are read or written. Objects such as user center data, account info
 * and skins are stored as Gson JSON strings. Changes are announced through EventBus MessageEvents
 * or a local broadcast.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.NetUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.address.model.City;
import cn.cyrilin.address.model.CityPage;
import cn.cyrilin.address.model.GetCityListRespone;
import cn.cyrilin.home.fragment.HomeFragment;
import com.renvazo.im.ImUtils;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.my.model.UserCenterResponse;
import cn.cyrilin.net.model.ProfileResponse;
import cn.cyrilin.net.model.TabBarDataEntity;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.skin.SkinConfigEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("CommitPrefEdits")
@NBSInstrumented
public class Settings {

    private static final String MAXRESERVEDAY = "maxreserveday";
    public static final String PREF_NAME = "preferences";
    public static final String CURRENT_CITY = "current_city";
    public static final String PAY_SELECT_KEY = "pay_select_key";
    /**
     * The token and the user id together decide isLoggedIn.
     */
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String USERNAME_KEY = "username";
    private static final String MOBILE_KEY = "mobile";
    public static final String IM_USERID = "im_userid";
    public static final String IM_PASSWORD = "im_password";
    private static final String USER_AVATAR_KEY = "user_avatar";
    private static final String SEX_KEY = "sex";
    private static final String PASSWORD_STATE_KEY = "password_state_key";
    private static final String SINA_WEIBO_TOKEN = "sina_weibo_token";
    private static final String SINA_WEIBO_EXPIRE_TIME = "sina_weibo_expire_time";

    private static final String UUID_KEY = "uuid_key";
    private static final String AES_KEY = "aes_key";
    public static final String BAIDU_USER_ID = "baidu_user_id";
    public static final String BAIDU_CHANNEL_ID = "baidu_channel_id";

    /**
     * Application context cached by getPrefs and getUserPrefs on their first call; needShowGuide
     * reads it directly and relies on calling getPrefs first.
     */
    private static Context gContext;

    @SuppressLint("InlinedApi")
    public static SharedPreferences getPrefs() {
        // Filled lazily, so if BaseApplication.getInstance() returns null here the
        // getSharedPreferences call below throws a NullPointerException.
        if(gContext == null) gContext = BaseApplication.getInstance();
        // MODE_MULTI_PROCESS for API Level >= 11
        int mode = Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : 0;
        mode |= Context.MODE_APPEND;
        // Callers fetch the preferences object through this method each time instead of keeping
        // one, which is why every accessor below starts with getPrefs().
        return gContext.getSharedPreferences(PREF_NAME, mode);
    }

    @SuppressLint("InlinedApi")
    public static SharedPreferences getUserPrefs() {
        if(gContext == null) gContext = BaseApplication.getInstance();
        // MODE_MULTI_PROCESS for API Level >= 11
        int mode = Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : 0;
        mode |= Context.MODE_APPEND;
        // Same mode as getPrefs, but the file named by USER_PREF_NAME; a method body may use a
        // static field declared further down.
        return gContext.getSharedPreferences(USER_PREF_NAME, mode);
    }

    /**
     * Returns true once per version increase: on a fresh install the stored version defaults to 0,
     * so any real versionCode is greater, the new code is committed and later calls return false
     * until an update raises versionCode again.
     */
    public static boolean needShowGuide() {
        SharedPreferences pref = getPrefs();
        int oldversion = pref.getInt("version", 0);
        try {
            // gContext is non-null here because getPrefs on the line above set it.
            PackageManager pm = gContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(gContext.getPackageName(), 0);
            if (pi.versionCode > oldversion) {
                // Committed before returning true, so a second call in the same run already sees
                // the new version.
                pref.edit().putInt("version", pi.versionCode).commit();
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached when the version did not grow or the package lookup threw NameNotFoundException,
        // which is swallowed.
        return false;
    }

    public static String getToken() {
        return getPrefs().getString(TOKEN, "");
    }

    /**
     * commit writes synchronously, so isLoggedIn sees the new token as soon as this returns.
     */
    public static void setToken(String token) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(TOKEN, token);

        editor.commit();
    }

    public static String getUserId() {
        return getPrefs().getString(USER_ID, "");
    }

    public static void setUserId(String userId) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(USER_ID, userId);

        editor.commit();
    }

    /**
     * Stores only the token string and its expiry as a long; readWeiboAccessToken rebuilds an
     * object from these two values.
     */
    public static void saveWeiboAccessToken(Oauth2AccessToken accessToken){
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(SINA_WEIBO_TOKEN,accessToken.getToken());
        editor.putLong(SINA_WEIBO_EXPIRE_TIME,accessToken.getExpiresTime());

        editor.commit();
    }

    /**
     * Returns a new object on every call; when nothing was saved it holds an empty token and
     * expiry 0.
     */
    public static Oauth2AccessToken readWeiboAccessToken(){
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = getPrefs();
        token.setToken(pref.getString(SINA_WEIBO_TOKEN,""));
        token.setExpiresTime(pref.getLong(SINA_WEIBO_EXPIRE_TIME,0));
        return token;
    }

    public static String getUsername() {
        return getPrefs().getString(USERNAME_KEY, "");
    }

    public static void setUsername(String username) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(USERNAME_KEY, username);

        editor.commit();
    }

    /**
     * Both values must be non-empty; a token without a user id, or the reverse, counts as logged
     * out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(Settings.getToken()) && !TextUtils.isEmpty(Settings.getUserId());
    }
    
    public static String getMobile() {
        return getPrefs().getString(MOBILE_KEY, "");
    }

    public static void setMobile(String mobile) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(MOBILE_KEY, mobile);

        editor.commit();
    }

    /**
     * Uses saveString under a bare key, so the level is not kept per user and an unchanged value
     * is not rewritten.
     */
    public static void setUserLevel(String level) {
        saveString(_USER_LEVEL, level);
    }
    public static String getUserLevel() {
        return getString(_USER_LEVEL);
    }
    public static boolean getPasswordState() {
        return getPrefs().getBoolean(PASSWORD_STATE_KEY, false);
    }

    public static void setPasswordState(boolean state) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(PASSWORD_STATE_KEY, state);

        editor.commit();
    }

    public static void logout() {
        Context context = BaseApplication.getInstance();

        // The guide flags are reset before the user id is cleared, so they use the keys of the
        // user who just left. Every later step that builds a key from getUserId() works on the
        // keys of the empty id.
        setDisShowOrdersWithNoTimeGuide(false);
        setDisShowSubmitOrdersWithNoTimeGuide(false);
        setUserId("");
        setUsername("");
        setToken("");
        setMobile("");
        setUserAvatar("");
        setImUserId("");
        setImPassword("");
        setSex("");
        saveString(_USER_CENTER, "");
        saveString(_ACCOUNT_INFO, "");
        saveString(_QQ_EXPIRSE_IN, "");
        // After the stored credentials are cleared, the IM session is ended, three content
        // provider tables are emptied and a skin update is posted.
        ImUtils.getInstance().logoutIM();
        // A null selection deletes every row behind the URI.
        context.getContentResolver().delete(Cyrilin.SimpleOrderColumns.CONTENT_URI, null, null);
        context.getContentResolver().delete(Cyrilin.OrderColumns.CONTENT_URI, null, null);
        context.getContentResolver().delete(Cyrilin.AddressColumns.CONTENT_URI, null, null);
        // Posted last, when getUserId() already returns "", so listeners that reload skins read
        // the entries for the empty id.
        EventBus.getDefault().post( new MessageEvent("_action_update_skin"));
    }

    public static String getUserAvatar() {
        return getPrefs().getString(USER_AVATAR_KEY, "");
    }

    public static void setUserAvatar(String url) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_AVATAR_KEY, url);
        editor.commit();
    }

    /**
     * Falls back to the fixed code "110100" when no city has been chosen.
     */
    public static String getCurrentCityCode() {
        return getPrefs().getString(CURRENT_CITY, "110100");
    }

    /**
     * Writes and broadcasts only on a real change, so setting the same code twice sends one
     * "action_city_change" broadcast through LocalBroadcastManager, not two.
     */
    public static void setCurrentCityCode(String citycode) {
        if (!getCurrentCityCode().equals(citycode)) {
            getPrefs().edit().putString(CURRENT_CITY, citycode).commit();
            LocalBroadcastManager.getInstance(BaseApplication.getInstance())
                    .sendBroadcast(new Intent("action_city_change"));
        }
    }

    /**
     * Page type 2 here and 1 in getHomeCityPage are the pageType values looked up in the cached
     * city list.
     */
    public static CityPage getCategoryCityPage() {
        return Settings.getCategoryCityPage(2);
    }

    public static CityPage getHomeCityPage() {
        return Settings.getCategoryCityPage(1);
    }

    /**
     * Parses the whole city list JSON from ExpandSettings on every call and returns null if that
     * JSON is empty or no city and page match.
     */
    public static CityPage getCategoryCityPage(int pageType) {
        String cityCode = Settings.getCurrentCityCode();
        String cityjson = ExpandSettings.getCityList();
        CityPage cityPage = null;
        if (!TextUtils.isEmpty(cityjson)) {
            Gson gson = new Gson();
            GetCityListRespone citiesRespone = gson.fromJson(cityjson, GetCityListRespone.class);
            for (City config : citiesRespone.data) {
                // Codes match ignoring case. The break below leaves only the inner loop, so the
                // scan goes on through the remaining cities, and a later city with the same code
                // and a matching page replaces an earlier hit.
                if (config.cityCode.equalsIgnoreCase(cityCode)) {
                    for (CityPage cp : config.contents) {
                        if (cp.pageType == pageType) {
                            cityPage = cp;
                            break;
                        }
                    }
                }
            }
        }
        return cityPage;
    }

    /**
     * The city code itself is the key, so these ranges share the key space with every other entry
     * in the same preferences file.
     */
    public static void setCityServiceRange(String cityCode, String range) {
        getPrefs().edit().putString(cityCode, range).commit();
    }

    /**
     * A value saved by setCityServiceRange wins; otherwise the range comes from
     * city_service_range_array at the code's index in city_code_array. For example, a code at
     * index 2 takes the third range entry as its default.
     */
    public static String getCityServiceRange(String cityCode) {
        String[] cityCodes = BaseApplication.getInstance().getResources().getStringArray(R.array.city_code_array);
        // If the code is not in city_code_array, i ends equal to the array length and the resource
        // default is empty. The two string arrays must have the same order and length.
        int i = 0;
        for (; i < cityCodes.length; i++) {
            if (cityCodes[i].contentEquals(cityCode))
                break;
        }
        String cityRange = i < cityCodes.length ? BaseApplication.getInstance().getResources()
                .getStringArray(R.array.city_service_range_array)[i] : "";
        return getPrefs().getString(cityCode, cityRange);
    }

    /**
     * Returns true on every call; no stored setting is consulted.
     */
    public static boolean allowCustomServiceOperation() {
        return true;
    }

    private static final String LAST_RESERVE_FAILURE_TIME = "last_reserve_failure_time";

    /**
     * 0 means no failure time has been stored.
     */
    public static long getLastReserveFailureTime() {
        return getPrefs().getLong(LAST_RESERVE_FAILURE_TIME, 0);
    }

    public static void setLastReserveFailureTime(long time) {
        getPrefs().edit().putLong(LAST_RESERVE_FAILURE_TIME, time).commit();
    }

    public static String getLastPayType() {
        return getPrefs().getString(PAY_SELECT_KEY, "");
    }

    public static void setLastPayType(String payKey) {
        getPrefs().edit().putString(PAY_SELECT_KEY, payKey).commit();
    }

    public static final String PAYTYPE = "paytype_key";

    public static String getPaytypeJson() {
        return getPrefs().getString(PAYTYPE, "");
    }

    public static void setPaytypeJson(String paylist) {
        getPrefs().edit().putString(PAYTYPE, paylist).commit();
    }

    public static String getBaiduUserId() {
        return getPrefs().getString(BAIDU_USER_ID, "");
    }

    public static void setBaiduUserId(String userId) {
        getPrefs().edit().putString(BAIDU_USER_ID, userId).commit();
    }

    public static String getBaiduChannelId() {
        return getPrefs().getString(BAIDU_CHANNEL_ID, "");
    }

    public static void setBaiduChannelId(String channelId) {
        getPrefs().edit().putString(BAIDU_CHANNEL_ID, channelId).commit();
    }

    /**
     * Created on the first call and reused afterwards, so the id stays the same for as long as the
     * preferences file keeps it.
     */
    public static String getUuid() {
        String uuid = getPrefs().getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply writes asynchronously, but the value is already in memory, so the next call in
            // this process returns the same id.
            getPrefs().edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    private static final String DEVICE_INFO_KEY = "device_info";

    public static String getDeviceInfo() {
        String info = getPrefs().getString(DEVICE_INFO_KEY, "");
        return info;
    }

    public static void setDeviceInfo(String info) {
        getPrefs().edit().putString(DEVICE_INFO_KEY, info).apply();
    }

    private static final String PUSH_STATUS = "push_status";

    /**
     * Returns 1 until setPushStatus stores another value.
     */
    public static int getPushStatus() {
        return getPrefs().getInt(PUSH_STATUS, 1);
    }

    public static void setPushStatus(int status) {
        getPrefs().edit().putInt(PUSH_STATUS, status).apply();
    }

    private static final String READ_BALANCE = "read_balance";

    public static void setReadBalance() {
        getPrefs().edit().putBoolean(READ_BALANCE,true).commit();
    }
    private static final String READ_COUPON_CHANCE = "read_coupon_chance";

    /**
     * The flag can only move from false to true, because setReadCouponChance takes no argument.
     */
    public static Boolean isReadCouponChance() {
        return getPrefs().getBoolean(READ_COUPON_CHANCE,false);
    }
    public static void setReadCouponChance() {
        getPrefs().edit().putBoolean(READ_COUPON_CHANCE,true).commit();
    }

    /**
     * The constant has the same name as the parameter of setRefreshToken, so that method qualifies
     * it as Settings.refreshToken to mean the key.
     */
    public static final String refreshToken = "refresh_token";
    public static String getRefreshToken() {
        return getPrefs().getString(refreshToken, "");
    }
    /**
     * An empty or null token is ignored and the previous one is kept; logout does not touch this
     * key.
     */
    public static void setRefreshToken(String refreshToken) {
        if (!TextUtils.isEmpty(refreshToken)) getPrefs().edit().putString(Settings.refreshToken, refreshToken).commit();
    }

    /**
     * Returns the AES key stored as Base64 under AES_KEY, creating and committing a new one on
     * first use. If the key generator is unavailable, the exception is only printed, null is
     * returned and nothing is stored, so the next call tries again.
     */
    private static SecretKey getSecretKey() {
        String encodedKey = getPrefs().getString(AES_KEY, null);
        SecretKey key = null;
        if (encodedKey != null) {
            // Base64.DEFAULT is used for both encoding and decoding, so the line breaks that
            // encodeToString adds in that mode are accepted on decode.
            byte[] decodedKey = Base64.decode(encodedKey, Base64.DEFAULT);
            key = new SecretKeySpec(decodedKey, 0, decodedKey.length, "AES");
        } else {
            try {
                key = generateKey();
                String str = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
                getPrefs().edit().putString(AES_KEY, str).commit();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * Produces a 256-bit AES key; getSecretKey calls this only when no key is stored.
     */
    private static SecretKey generateKey() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256, secureRandom/* Do *not* specify a seed here! */);
        SecretKey key = keyGenerator.generateKey();
        return key;
    }

    public static void saveLoadingInfo(String loadingInfo) {
        getPrefs().edit().putString("loading_info", loadingInfo).commit();
    }

    public static String getLoadingInfo() {
        return getPrefs().getString("loading_info", "");
    }

    /**
     * The IM credentials live in the main preferences file, not in userlist_pref, and logout
     * blanks both of them.
     */
    public static String getImUserId() {
        return getPrefs().getString(IM_USERID, "");
    }

    public static void setImUserId(String im_userid) {
        getPrefs().edit().putString(IM_USERID, im_userid).commit();
    }

    public static String getImPassword() {
        return getPrefs().getString(IM_PASSWORD, "");
    }

    public static void setImPassword(String im_password) {
        getPrefs().edit().putString(IM_PASSWORD, im_password).commit();
    }

    public static final String USER_PREF_NAME = "userlist_pref";


    /**
     * Writes to the userlist_pref file. An empty key or empty value makes the call do nothing, so
     * an entry can't be cleared through this method.
     */
    public static void saveIMUserInfo(String key, String values) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(values)){
            getUserPrefs().edit().putString(key, values).apply();
        }
    }

    public static String getIMUserInfo(String key) {
        return getUserPrefs().getString(key, "");
    }

    /**
     * Zero or negative values are ignored, so getReserveday keeps the last positive value or the
     * default of 7.
     */
    public static void saveReserveday(int maxday) {
        if (maxday > 0) getPrefs().edit().putInt(MAXRESERVEDAY, maxday).commit();
    }

    public static int getReserveday() {
        int defaultDay = 7;
        int day = getPrefs().getInt(MAXRESERVEDAY, defaultDay);
        return day;
    }

    public static String getSex() {
        return getPrefs().getString(SEX_KEY, "");
    }

    public static void setSex(String sex) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SEX_KEY, sex);
        editor.commit();
    }

    /**
     * Both guide keys get the current user id appended at use; for example, "orders_no_time_guide"
     * with user id "42" becomes "orders_no_time_guide42".
     */
    private static final String SHOW_ORDERS_SELECT_TIME_GUIDE_KEY = "orders_no_time_guide";
    private static final String SHOW_SUBMIT_ORDERS_SELECT_TIME_GUIDE_KEY = "submit_orders_no_time_guide";

    private static void setDisShowOrdersWithNoTimeGuide(boolean b) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        // The key ends with the current user id, so each account has its own guide flag. In logout
        // this runs before setUserId(""), so it resets the flag of the user who just left.
        editor.putBoolean(SHOW_ORDERS_SELECT_TIME_GUIDE_KEY + Settings.getUserId(), b);
        editor.commit();
    }

    /**
     * Both reads and writes: it returns true only on the first call for the current user, then
     * marks the guide as seen. For example, an absent flag gives true and stores true, so the next
     * call gives false.
     */
    public static boolean getDisShowOrdersWithNoTimeGuide() {
        boolean b = false;
        if (!Settings.getPrefs().getBoolean(SHOW_ORDERS_SELECT_TIME_GUIDE_KEY  + Settings.getUserId(), false)) {
            b = true;
        }
        Settings.setDisShowOrdersWithNoTimeGuide(true);
        return b;
    }

    /**
     * Same scheme as setDisShowOrdersWithNoTimeGuide, applied to the submit-order guide key.
     */
    private static void setDisShowSubmitOrdersWithNoTimeGuide(boolean b) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHOW_SUBMIT_ORDERS_SELECT_TIME_GUIDE_KEY + Settings.getUserId(), b);
        editor.commit();
    }

    /**
     * Same read-then-mark flow as getDisShowOrdersWithNoTimeGuide: true once per user until the
     * flag is reset to false.
     */
    public static boolean getDisShowSubmitOrdersWithNoTimeGuide() {
        boolean b = false;
        if (!Settings.getPrefs().getBoolean(SHOW_SUBMIT_ORDERS_SELECT_TIME_GUIDE_KEY  + Settings.getUserId(), false)) {
            b = true;
        }
        Settings.setDisShowSubmitOrdersWithNoTimeGuide(true);
        return b;
    }

    /**
     * These keys are written through saveString. Those used with getUserId() appended hold
     * per-user values; the others are shared by every user on the device.
     */
    private static final String _USER_CENTER = "_user_center_json";
    private static final String _NEW_PRIVILEGE_STATUS = "_new_privilege_status";
    private static final String _ACCOUNT_INFO = "_account_info";
    private static final String _QQ_EXPIRSE_IN = "_qq_expirse_in";
    private static final String _USER_CURRENT_LEVEL = "_user_current_level";
    private static final String _USER_NEWLY_LEVEL = "_user_newly_level";
    private static final String _IS_INIT_LEVEL = "_is_init_level";
    private static final String _USER_INIT_LEVEL_H_BEAN = "_user_init_level_h_bean";
    private static final String _USER_TAB_BG = "_user_tab_backimg";
    private static final String _USER_OLD_LEVEL = "_user_old_level";
    private static final String _USER_LEVEL = "_user_level";
    private static final String _PINTUAN_VERSION_CODE = "_pintuan_version_code";

    /**
     * Stores the user center JSON for the current user and tracks the level in two per-user keys,
     * current and newly. It posts "ProfileNewFragment" in every case, including null data, which
     * empties the stored JSON.
     */
    public static void saveUserCenterData(UserCenterResponse.UserCenterData data) {
        if (data != null) {
            Gson gson = new Gson();
            saveString(_USER_CENTER + getUserId(), gson.toJson(data));

            String currentLevel = getString(_USER_CURRENT_LEVEL + getUserId());
            // First save for this user: current and newly start equal, so isUpgrade returns false
            // until a higher level arrives.
            if (StringUtil.isEmpty(currentLevel)) {
                saveString(_USER_CURRENT_LEVEL + getUserId(), data.level + "");
                saveString(_USER_NEWLY_LEVEL + getUserId(), data.level + "");

                // The init-level event is sent only for a user with points or a level above 0, and
                // only while the user-suffixed _IS_INIT_LEVEL key, as written by setInitLevel, is
                // empty.
                if ((data.integral != 0 || data.level != 0)
                        && StringUtil.isEmpty(getString(_IS_INIT_LEVEL + getUserId()))) {
                    setInitLevel("0");
                    EventBus.getDefault().post(new MessageEvent(HomeFragment.class.getSimpleName() + ":initLevel"));
                }
            } else {
                // Integer.valueOf throws NumberFormatException if the stored level is not a
                // number. The new level is compared with the current key, not the newly key. For
                // example, current "2" and data.level 3 writes newly "3" and posts the upgrade
                // event, and each later save at level 3 posts it again until isUpgrade copies "3"
                // into current.
                int oldLevel = Integer.valueOf(currentLevel);
                if (data.level > oldLevel) {
                    saveString(_USER_NEWLY_LEVEL + getUserId(), data.level + "");

                    EventBus.getDefault().post(new MessageEvent("ProfileNewFragment" + ":upgrade"));
                }
            }
        } else {
            saveString(_USER_CENTER + Settings.getUserId(), "");
        }

        EventBus.getDefault().post(new MessageEvent("ProfileNewFragment"));
    }

    /**
     * Sets the init flag to "0", which isInitLevel reads as true. It then stores the given points
     * for the current user and posts the same initLevel event that saveUserCenterData sends.
     */
    public static void saveInitLevelHbean(int randomIntegral) {
        setInitLevel("0");
        saveString(_USER_INIT_LEVEL_H_BEAN + getUserId(), randomIntegral + "");
        EventBus.getDefault().post(new MessageEvent(HomeFragment.class.getSimpleName() + ":initLevel"));
    }

    /**
     * Points from the stored user center data win when above 0; otherwise the value saved by
     * saveInitLevelHbean is used. With no user center data stored, the result is 0 even if that
     * value exists. For example, integral 0 with a saved "15" gives 15, and integral 30 gives 30.
     */
    public static int getInitLevelHbean() {
        int i = 0;
        String acount = getString(_USER_INIT_LEVEL_H_BEAN + getUserId());

        UserCenterResponse.UserCenterData data = getUserCenterData();
        if (data != null) {
            if(data.integral > 0)
                i = data.integral;
            else if(!StringUtil.isEmpty(acount))
                i = Integer.valueOf(acount);
        }

        return i;
    }

    /**
     * Returns null when no JSON is stored for the current user or the entry was emptied to "".
     */
    public static UserCenterResponse.UserCenterData getUserCenterData() {
        UserCenterResponse.UserCenterData data = null;
        String json = getString(_USER_CENTER + getUserId());
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            data = gson.fromJson(json, UserCenterResponse.UserCenterData.class);
        }
        return data;
    }

    /**
     * Skips the write and returns false only when the stored value is non-empty and equal to the
     * new one; otherwise it writes with apply and returns true. For example, stored "3" and new
     * "3" gives false, while stored "" and new "" still writes and gives true. setPersonSkinData
     * uses this result to decide whether to post an update.
     */
    public static boolean saveString(String key, String value) {
        boolean saved = false;
        if(!StringUtil.isEmpty(getString(key)) && getString(key).equals(value)) {
            saved = false;
        } else {
            SharedPreferences pref = getPrefs();
            android.content.SharedPreferences.Editor editor = pref.edit();

            editor.putString(key, value);
            editor.apply();
            saved = true;
        }
        return saved;
    }

    /**
     * Account info sits under one key shared by all users, unlike user center data. Null data
     * stores "", which getAccountInfo reads back as null.
     */
    public static void saveAccountInfo(ProfileResponse data) {
        if (data != null) {
            Gson gson = new Gson();
            saveString(_ACCOUNT_INFO, gson.toJson(data));
        } else {
            saveString(_ACCOUNT_INFO, "");
        }

        EventBus.getDefault().post(new MessageEvent("ProfileNewFragment"));
    }

    public static ProfileResponse getAccountInfo() {
        ProfileResponse data = null;
        String json = getPrefs().getString(_ACCOUNT_INFO, "");
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            data = gson.fromJson(json, ProfileResponse.class);
        }
        return data;
    }

    /**
     * Returns true once per level rise, because it copies newly into current. For example, current
     * "2" and newly "3" gives true and current becomes "3", so the next call gives false. If
     * either key is empty, the result is false.
     */
    public static boolean isUpgrade() {
        boolean isUpgrade = false;
        String curr = getString(_USER_CURRENT_LEVEL + getUserId());
        String newly = getString(_USER_NEWLY_LEVEL + getUserId());

        if (!StringUtil.isEmpty(curr) && !StringUtil.isEmpty(newly)) {
            int mCurr = Integer.valueOf(curr);
            int mNewly = Integer.valueOf(newly);

            if (mCurr < mNewly) {
                isUpgrade = true;
                saveString(_USER_CURRENT_LEVEL + getUserId(), newly);
            }
        }
        return isUpgrade;
    }

    /**
     * True only when the per-user init flag is exactly "0", the value that saveUserCenterData and
     * saveInitLevelHbean pass to setInitLevel.
     */
    public static boolean isInitLevel() {
        String isUpgrade = getString(_IS_INIT_LEVEL + getUserId());
        if (!StringUtil.isEmpty(isUpgrade) && isUpgrade.equals("0")) {
            return true;
        }
        return false;
    }

    public static void setInitLevel(String level) {
        saveString(_IS_INIT_LEVEL + getUserId(), level);
    }

    /**
     * 获取存在sharepreference字段
     * @param key
     * @return
     */
    public static String getString(String key) {
        // An empty key yields "" without reading the preferences.
        return StringUtil.isEmpty(key) ? "" : getPrefs().getString(key, "");
    }

    /**
     * An empty key yields the given default without reading the preferences.
     */
    public static String getString(String key, String defaultValue) {
        return !StringUtil.isEmpty(key) ? getPrefs().getString(key, defaultValue) : defaultValue;
    }

    /**
     * Keeps a per-user JSON array of level strings without duplicates. For example, stored ["1"]
     * plus level "2" becomes ["1","2"]; adding "2" again produces the same JSON, so saveString
     * skips the write.
     */
    public static void setNewPrivilegeStatus(String level) {
        String s = getString(_NEW_PRIVILEGE_STATUS  + Settings.getUserId());
        List<String> list;
        if (StringUtil.isEmpty(s)) {
            list = new ArrayList<>();
            list.add(level);
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = gson.fromJson(s, type);
            if (!list.contains(level)) {
                list.add(level);
            }
        }
        Gson gson = new Gson();
        s = gson.toJson(list);
        saveString(_NEW_PRIVILEGE_STATUS  + Settings.getUserId(), s);
    }

    /**
     * Returns the raw JSON array string, and "[]" when nothing is stored for the current user.
     */
    public static String getAllNewPrivilegesStatus() {
        String s = getString(_NEW_PRIVILEGE_STATUS  + Settings.getUserId());
        if (StringUtil.isEmpty(s)) {
            Gson gson = new Gson();
            List<String> list = new ArrayList<>();
            s = gson.toJson(list);
        }
        return s;
    }

    public static void saveUserTabBg(String backImg) {
        saveString(_USER_TAB_BG, backImg);
    }

    public static String getUserTabBg() {
        return getString(_USER_TAB_BG);
    }


    private static final String _DEFAULT_CURRENT_SKIN = "_default_current_skin";
    private static final String _PERSON_CURRENT_SKIN = "_person_current_skin";
    /**
     * A non-null skin is stored as per-user JSON, and the update event is posted only if
     * saveString actually wrote, so saving the same skin again posts nothing. Null empties the
     * entry and always posts.
     */
    public static void setPersonSkinData(SkinConfigEntity tabBarDataEntity) {
        if(tabBarDataEntity != null) {
            if (saveString(_PERSON_CURRENT_SKIN + Settings.getUserId(), new Gson().toJson(tabBarDataEntity))) {
                EventBus.getDefault().post(new MessageEvent("_action_update_skin"));
            }
        } else {
            clear(_PERSON_CURRENT_SKIN + Settings.getUserId());
            EventBus.getDefault().post(new MessageEvent("_action_update_skin"));
        }
    }

    /**
     * Accepted only with exactly four tab options, whose indexes 0 to 3 fill the home, category,
     * order and mine images through NetUtils.urlString. A null entity or any other option count
     * leaves the previous default skin in place.
     */
    public static void setDefaultSkinData(TabBarDataEntity tabBarDataEntity) {
        if(tabBarDataEntity != null) {
            if (tabBarDataEntity.options != null && tabBarDataEntity.options.size() == 4) {
                SkinConfigEntity skinEntity = new SkinConfigEntity();
                skinEntity.isActive = tabBarDataEntity.activity;
                skinEntity.systemStatusBar = tabBarDataEntity.systemStatusBar;
                skinEntity.bottomBackGround = NetUtils.urlString(tabBarDataEntity.background);
                skinEntity.header = tabBarDataEntity.header;
                skinEntity.homeSelectedPic = NetUtils.urlString(tabBarDataEntity.options.get(0).selectedPic3x);
                skinEntity.homeUnselectedPic = NetUtils.urlString(tabBarDataEntity.options.get(0).unselectedPic3x);
                skinEntity.categorySelectedPic = NetUtils.urlString(tabBarDataEntity.options.get(1).selectedPic3x);
                skinEntity.categoryUnselectedPic = NetUtils.urlString(tabBarDataEntity.options.get(1).unselectedPic3x);
                skinEntity.orderSelectedPic = NetUtils.urlString(tabBarDataEntity.options.get(2).selectedPic3x);
                skinEntity.orderUnselectedPic = NetUtils.urlString(tabBarDataEntity.options.get(2).unselectedPic3x);
                skinEntity.mineSelectedPic = NetUtils.urlString(tabBarDataEntity.options.get(3).selectedPic3x);
                skinEntity.mineUnselectedPic = NetUtils.urlString(tabBarDataEntity.options.get(3).unselectedPic3x);
                // The default skin key has no user id suffix, so it applies to every user on the
                // device.
                saveString(_DEFAULT_CURRENT_SKIN, new Gson().toJson(skinEntity));
            }
        }
    }


    /**
     * Stores "" instead of removing the key; the readers here treat "" as nothing stored.
     */
    private static void clear(String key) {
        Settings.getPrefs().edit().putString(key, "").apply();
    }

    /**
     * An active default skin overrides the user's own skin. Otherwise the per-user skin is
     * returned, or null if none is stored, even when an inactive default exists. For example, a
     * default with isActive false and no per-user JSON gives null.
     */
    public static SkinConfigEntity getPersonSkinData() {
        SkinConfigEntity data;
        data = getDefaultSkinData();
        if(data == null || !data.isActive) {
            String json = getString(_PERSON_CURRENT_SKIN + getUserId());
            if (!StringUtil.isEmpty(json)) {
                Gson gson = new Gson();
                data = gson.fromJson(json, SkinConfigEntity.class);
            } else {
                data = null;
            }
        }
        return data;
    }

    public static SkinConfigEntity getDefaultSkinData() {
        String json = getString(_DEFAULT_CURRENT_SKIN);
        SkinConfigEntity data = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            data = gson.fromJson(json, SkinConfigEntity.class);
        }
        return data;
    }

    /**
     * 获取返回皮肤ID，没有返回ID-1
     * @return
     */
    public static int getUsingSkinId() {
        // Reads only the per-user skin, so an active default skin returned by getPersonSkinData
        // does not change the id given here.
        String json = getString(_PERSON_CURRENT_SKIN + getUserId());
        SkinConfigEntity item = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            item = gson.fromJson(json, SkinConfigEntity.class);
        }
        return item == null ? -1 : item.skinId;
    }


    /**
     * Falls back to black when there is no skin or no colour string. Color.parseColor throws
     * IllegalArgumentException for a string it can't parse, and that reaches the caller.
     */
    public static int getStatusBarColor() {
        SkinConfigEntity data = getPersonSkinData();
        int defaultColor = Color.BLACK;
        if(data != null && !StringUtil.isEmpty(data.systemStatusBar)) {
            defaultColor = Color.parseColor(data.systemStatusBar);
        }
        return defaultColor;
    }

    /**
     * Works like getStatusBarColor, but reads the header colour.
     */
    public static int getActionBarColor() {
        SkinConfigEntity data = getPersonSkinData();
        int defaultColor = Color.BLACK;
        if(data != null&& !StringUtil.isEmpty(data.header)) {
            defaultColor = Color.parseColor(data.header);
        }
        return defaultColor;
    }

    /**
     * Turns a lifetime in seconds into an absolute expiry in epoch seconds and keeps it until that
     * time passes. For example, at time 1000 with "7200" it stores and returns "8200"; calls
     * before 8200 return "8200" whatever they pass, and the first call after it stores a new
     * value. An empty argument counts as 0, and non-numeric input throws NumberFormatException.
     */
    public static String getQqExpiresIn(String expirsein) {
        long currentTime = System.currentTimeMillis() / 1000;
        if (StringUtil.isEmpty(expirsein)) expirsein = "0";
        String oldExpirseIn = getString(_QQ_EXPIRSE_IN);
        if (StringUtil.isEmpty(oldExpirseIn) || Long.valueOf(oldExpirseIn) < currentTime) {
            oldExpirseIn = String.valueOf(currentTime + Long.parseLong(expirsein));
            saveString(_QQ_EXPIRSE_IN, oldExpirseIn);
        }
        return oldExpirseIn;
    }

    private static final String _DOWNLOAD_SKINID = "_download_skinid";
    /**
     * Uses the same duplicate-free per-user JSON list scheme as setNewPrivilegeStatus, but holds
     * integer skin ids.
     */
    public static void saveDownloadSkinId(int id) {
        String s = getString(_DOWNLOAD_SKINID + Settings.getUserId());
        List<Integer> list;
        if (StringUtil.isEmpty(s)) {
            list = new ArrayList<>();
            list.add(id);
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            list = gson.fromJson(s, type);
            if (!list.contains(id)) {
                list.add(id);
            }
        }
        Gson gson = new Gson();
        s = gson.toJson(list);
        saveString(_DOWNLOAD_SKINID + Settings.getUserId(), s);
    }

    /**
     * Returns an empty list when nothing is stored, otherwise the list parsed by Gson. An empty
     * string is first replaced by "[]", so the parsing branch below handles both cases.
     */
    public static List<Integer> getDownloadSkinId() {
        String s = getString(_DOWNLOAD_SKINID + Settings.getUserId());
        if(StringUtil.isEmpty(s)) {
            Gson gson = new Gson();
            List<Integer> list = new ArrayList<>();
            s = gson.toJson(list);
        }

        List<Integer> list;
        if (StringUtil.isEmpty(s)) {
            list = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            list = gson.fromJson(s, type);
        }
        return list;
    }

    private static final String _SKIN_ACTIVE_GUIDE = "_skin_active_guide";
    /**
     * Any stored value counts, including "0" written by setSkinActiveGuide(0).
     */
    public static boolean isSkinActiveGuided() {
        return !StringUtil.isEmpty(getString(_SKIN_ACTIVE_GUIDE));
    }

    public static void setSkinActiveGuide(int i) {
        saveString(_SKIN_ACTIVE_GUIDE, String.valueOf(i));
    }

    /**
     * True while the stored code, which defaults to "0", is below 194. updatePinTuanVersionCode
     * stores 194, after which this returns false.
     */
    public static boolean isPinTuanNewVersion() {
        int versionCode = 194;
        String pVersionCode = getString(_PINTUAN_VERSION_CODE,"0");
        return Integer.valueOf(pVersionCode) < versionCode;
    }

    public static void updatePinTuanVersionCode() {
        int versionCode = 194;
        saveString(_PINTUAN_VERSION_CODE, String.valueOf(versionCode));
    }
}
