/*
 * Stores and restores cached app data in one Android SharedPreferences file. Objects are turned
 * into JSON with Gson on save and parsed back on read. Search tags, suggest word, category filter,
 * price filter and home page are kept per city: their key is the base key followed by the current
 * city code, so switching city reads a different entry. Most readers return null or a default when
 * nothing is stored, and the JSON readers other than the category type list also return null when
 * the text cannot be parsed. Each call fetches the preference file again through getPrefs, so no
 * editor or parsed object is kept between calls.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.utils.StringUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.model.LayoutJsonDeserializer;
import cn.cyrilin.model.CategoryTypeItemData;
import cn.cyrilin.model.CheckVersionUpdateResponse.VersionUpdateBean;
import cn.cyrilin.order.model.LastOrderFormInfo;
import cn.cyrilin.search.model.SearchTagEntity;
import cn.cyrilin.search.model.SuggestWord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.widget.Page;
import com.renvazo.widget.layout.Layout;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class ExpandSettings {
    /**
     * Name of the single preference file that getPrefs opens; every key below lives in it.
     */
    public static final String PREF_NAME = "responsepref";

    /**
     * Keys used with the city code appended get one entry per city, for example the search tags
     * key plus a city code "010" gives the entry "searchtags010". The others hold one value shared
     * by all cities.
     */
    public static final String KEY_HOMEPAGE_LAST_UPDATE = "KEY_HOMEPAGE_LAST_UPDATE";
    private static final String KEY_HAS_VIEW_NEW_UPDATE = "key_has_view_new_update";
    private static final String KEY_SEARCHTAGS = "searchtags";
    private static final String KEY_PAY_CHANNELS = "pay_channels";
    public static final String KEY_SUGGESTWORD = "suggestword";
    public static final String KEY_CATEGORY_FILTER_INFO = "category_filter_info";
    public static final String KEY_PRICE_FILTER_INFO = "price_filter_info";
    public static final String KEY_REFRESH_TOKEN_TIME = "refresh_token_time";
    public static final String KEY_UPDATEINFO = "checkupdate";
    public static final String KEY_IGNOREVERSION = "ignore_version";
    public static final String KEY_LAST_UPDATE_INFO = "KEY_LAST_UPDATE_INFO";
    public static final String KEY_HOMEPAGE = "homepage";
    public static final String KEY_CATEGORY_TYPE_LIST = "category_type_list";
    public static final String KEY_CITY_LIST = "city_list";
    public static final String KEY_LAST_ORDER_FORM_INFO = "KEY_LAST_ORDER_FORM_INFO";
    /**
     * Both int keys below are read back with a default of 2 when nothing has been saved.
     */
    private static final String KEY_VIEW_LAYOUT_COUNT = "KEY_VIEW_LAYOUT_COUNT";
    private static final String KEY_VALID_COUPON_COUNT = "KEY_VALID_COUPON_COUNT";

    /**
     * Filled on the first getPrefs call from the application instance and reused afterwards.
     */
    private static Context gContext;

    /**
     * Opens the preference file; every accessor in this class goes through it, so the file name
     * and mode are set in one place.
     */
    @SuppressLint("InlinedApi")
    public static SharedPreferences getPrefs() {
        if (gContext == null) {
            gContext = BaseApplication.getInstance();
        }
        // The multi-process flag is only added on API level 11 and above; older devices get a
        // plain private mode.
        int mode = Build.VERSION.SDK_INT >= 11 ? Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        mode = mode | Context.MODE_APPEND;
        return gContext.getSharedPreferences(PREF_NAME, mode);
    }

    /**
     * A non-empty list is written as a JSON array under the per-city key.
     */
    public static void saveSearchTags(List<SearchTagEntity> searchTagEntities) {
        if (!(searchTagEntities == null || searchTagEntities.size() <= 0)) {
            SharedPreferences.Editor edit = getPrefs().edit();
            String key = KEY_SEARCHTAGS + Settings.getCurrentCityCode();
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, searchTagEntities);
            edit.putString(key, json).apply();
        } else {
            // A null or empty list overwrites the per-city entry with an empty string, which
            // getSearchTags then reads back as null.
            SharedPreferences.Editor edit = getPrefs().edit();
            String key = KEY_SEARCHTAGS + Settings.getCurrentCityCode();
            edit.putString(key, "").apply();
        }

    }

    /**
     * The value is compared with System.currentTimeMillis in isHomePageContentDirty, so it must be
     * in milliseconds.
     */
    public static void saveHomePageLastUpdate(long lastUpdate) {
        getPrefs().edit().putLong(KEY_HOMEPAGE_LAST_UPDATE, lastUpdate).apply();
    }

    public static long getHomePageLastUpdate() {
        return getPrefs().getLong(KEY_HOMEPAGE_LAST_UPDATE, 0);
    }

    /**
     * <p>首页是否需要刷新</p>
     * 以下情况需要刷新:
     * <pre>
     * 未获取过数据
     * 数据大于指定时间间隔
     *      10分钟
     * </pre>
     */
    public static boolean isHomePageContentDirty() {
        // A stored time of 0, which is the value when nothing was ever saved, makes the difference
        // huge, so the home page counts as dirty.
        boolean needRefresh = false;

        long lastUpdate = getHomePageLastUpdate();

        // The refresh period is 600,000 ms. If the last update was 4 minutes ago, 240,000 is below
        // it and the result is false. At exactly 10 minutes or later it is true.
        if (System.currentTimeMillis() - lastUpdate >= 10 * 60 * 1000) {//刷新周期
            needRefresh = true;
            System.out.println("isHomePageContentDirty() 首页需要刷新: " + needRefresh);
        } else {
            System.out.println("isHomePageContentDirty() 首页需要刷新: " + needRefresh);
            needRefresh = false;
        }
        return needRefresh;
    }

    /**
     * An empty string is ignored, so the previously cached page for this city stays in place.
     */
    public static void saveHomePage(String homepage) {
        if (!TextUtils.isEmpty(homepage)) {
            getPrefs().edit().putString(KEY_HOMEPAGE + Settings.getCurrentCityCode(), homepage).apply();
        }
    }

    /**
     * Returns null when this city has no cached page or the JSON is malformed; the syntax error is
     * only logged.
     */
    public static Page getHomePage() {
        String homepagestr = getPrefs().getString(KEY_HOMEPAGE + Settings.getCurrentCityCode(), "");
        Page page = null;
        if (!TextUtils.isEmpty(homepagestr)) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Layout values are built by this deserializer instead of Gson's default field
                // reflection, which the page JSON needs to parse.
                gsonBuilder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                page = NBSGsonInstrumentation.fromJson(gson, homepagestr, Page.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return page;
    }

    /**
     * Returns null when nothing is stored. Otherwise it returns a fixed-size list backed by the
     * parsed array. There is no catch here, so malformed JSON throws JsonSyntaxException to the
     * caller.
     */
    public static List<CategoryTypeItemData> getCategoryTypeList() {
        String categoryTypeListJson = getPrefs().getString(KEY_CATEGORY_TYPE_LIST, "");
        if (StringUtil.isEmpty(categoryTypeListJson)) {
            return null;
        }
        Gson gson = new Gson();
        CategoryTypeItemData[] categoryTypeItemDatas
                = NBSGsonInstrumentation.fromJson(gson, categoryTypeListJson, CategoryTypeItemData[].class);
        return Arrays.asList(categoryTypeItemDatas);
    }

    /**
     * A null or empty list returns early and keeps the previously stored list, unlike
     * saveSearchTags, which clears its entry.
     */
    public static void saveCategoryTypeList(List<CategoryTypeItemData> categoryTypeItemDatas) {
        if (categoryTypeItemDatas == null || categoryTypeItemDatas.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        Gson gson = new Gson();
        String categoryTypeListJson = NBSGsonInstrumentation.toJson(gson, categoryTypeItemDatas);
        editor.putString(KEY_CATEGORY_TYPE_LIST, categoryTypeListJson).apply();
    }

    /**
     * Reads the per-city suggest word; an empty entry or unparsable JSON gives null.
     */
    public static SuggestWord getSuggetWord() {
        SharedPreferences pref = getPrefs();
        SuggestWord suggestword = null;
        String suggest = pref.getString(KEY_SUGGESTWORD + Settings
                .getCurrentCityCode(), "");
        if (!TextUtils.isEmpty(suggest)) {
            Gson gson = new Gson();
            try {
                suggestword = NBSGsonInstrumentation.fromJson(gson, suggest, SuggestWord.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return suggestword;
    }

    /**
     * Passing null stores an empty string, which getSuggetWord turns back into null.
     */
    public static void saveSuggetWord(SuggestWord suggestword) {
        SharedPreferences pref = getPrefs();
        if (suggestword != null) {
            Gson gson = new Gson();
            String output = NBSGsonInstrumentation.toJson(gson, suggestword);
            pref.edit().putString(KEY_SUGGESTWORD + Settings.getCurrentCityCode(), output).apply();
        } else {
            pref.edit().putString(KEY_SUGGESTWORD + Settings.getCurrentCityCode(), "").apply();
        }
    }

    /**
     * The filter text is stored and returned as a raw string per city; the default is an empty
     * string.
     */
    public static String getCategoryFilterInfo() {
        return getPrefs().getString(KEY_CATEGORY_FILTER_INFO + Settings
                .getCurrentCityCode(), "");
    }

    /**
     * Written as given under the per-city key, with no check on the value.
     */
    public static void setCategoryFilterInfo(String info) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_CATEGORY_FILTER_INFO + Settings.getCurrentCityCode(), info);
        edit.apply();
    }

    public static String getPriceFilterInfo() {
        return getPrefs().getString(KEY_PRICE_FILTER_INFO + Settings
                .getCurrentCityCode(), "");
    }

    public static void setPriceFilterInfo(String info) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_PRICE_FILTER_INFO + Settings.getCurrentCityCode(), info);
        edit.apply();
    }

    /**
     * The city list is one raw string shared by all cities, not split or parsed here.
     */
    public static void saveCityList(String citylist) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_CITY_LIST, citylist);
        edit.apply();
    }

    public static String getCityList() {
        return getPrefs().getString(KEY_CITY_LIST, "");
    }

    /**
     * Returns 0 when no refresh time has been saved.
     */
    public static long getRefreshTokenTime() {
        return getPrefs().getLong(KEY_REFRESH_TOKEN_TIME, 0);
    }

    public static void setRefreshTokenTime(long time) {
        getPrefs().edit().putLong(KEY_REFRESH_TOKEN_TIME, time).apply();
    }

    /**
     * Same JSON format as saveLastUpdateInfo but a separate key, so the two version records are
     * stored and cleared independently.
     */
    public static void saveUpdateInfo(VersionUpdateBean updatebean) {
        if (updatebean != null) {
            Gson gson = new Gson();
            String output = NBSGsonInstrumentation.toJson(gson, updatebean);
            getPrefs().edit().putString(KEY_UPDATEINFO, output).apply();
        } else {
            getPrefs().edit().putString(KEY_UPDATEINFO, "").apply();
        }
    }

    public static void saveLastUpdateInfo(VersionUpdateBean updatebean) {
        if (updatebean != null) {
            Gson gson = new Gson();
            String output = NBSGsonInstrumentation.toJson(gson, updatebean);
            getPrefs().edit().putString(KEY_LAST_UPDATE_INFO, output).apply();
        } else {
            getPrefs().edit().putString(KEY_LAST_UPDATE_INFO, "").apply();
        }
    }

    /**
     * Reads the record written by saveLastUpdateInfo; returns null when empty or malformed.
     */
    public static VersionUpdateBean getLastUpdateInfo() {
        String updateinfo = getPrefs().getString(KEY_LAST_UPDATE_INFO, "");
        VersionUpdateBean updatebean = null;
        if (!TextUtils.isEmpty(updateinfo)) {
            Gson gson = new Gson();
            try {
                updatebean = NBSGsonInstrumentation.fromJson(gson, updateinfo, VersionUpdateBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return updatebean;
    }

    /**
     * Reads the record written by saveUpdateInfo; returns null when empty or malformed.
     */
    public static VersionUpdateBean getUpdateInfo() {
        String updateinfo = getPrefs().getString(KEY_UPDATEINFO, "");
        VersionUpdateBean updatebean = null;
        if (!TextUtils.isEmpty(updateinfo)) {
            Gson gson = new Gson();
            try {
                updatebean = NBSGsonInstrumentation.fromJson(gson, updateinfo, VersionUpdateBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return updatebean;
    }

    /**
     * Stored as given; getIgnoreVersion returns an empty string until something is saved.
     */
    public static void saveIgnoreVersion(String ignoreVersion) {
        getPrefs().edit().putString(KEY_IGNOREVERSION, ignoreVersion).apply();
    }

    public static String getIgnoreVersion() {
        return getPrefs().getString(KEY_IGNOREVERSION, "");
    }

    /**
     * 保存支付渠道
     */
    public static void savePayChannels(String s) {
        // An empty string is ignored. commit writes synchronously before returning, while the
        // other setters use apply, which returns at once and writes to disk later.
        if (!StringUtil.isEmpty(s))
            ExpandSettings.getPrefs().edit().putString(KEY_PAY_CHANNELS, s).commit();
    }

    public static String getPayChannels() {
        return ExpandSettings.getPrefs().getString(KEY_PAY_CHANNELS, "");
    }

    /**
     * Returns null when the per-city entry is empty or its JSON cannot be parsed.
     */
    public static List<SearchTagEntity> getSearchTags() {
        String tags = getPrefs().getString(ExpandSettings.KEY_SEARCHTAGS
                + Settings.getCurrentCityCode(), "");
        List<SearchTagEntity> listTags = null;
        try {
            if (!TextUtils.isEmpty(tags)) {
                Gson gson = new Gson();
                // The TypeToken carries the generic List element type, which a plain class literal
                // cannot express, so Gson builds SearchTagEntity elements.
                Type type = new TypeToken<List<SearchTagEntity>>() {
                }.getType();
                listTags = NBSGsonInstrumentation.fromJson(gson, tags, type);
            }
        } catch (JsonSyntaxException e) {
            LogUtils.e(e.getMessage());
        }
        return listTags;
    }

    /**
     * Reads false until the flag has been set.
     */
    public static boolean getKey_has_view_new_update() {
        return getPrefs().getBoolean(KEY_HAS_VIEW_NEW_UPDATE, false);
    }

    public static void setKey_has_view_new_update(boolean key_has_view_new_update) {
        getPrefs().edit().putBoolean(KEY_HAS_VIEW_NEW_UPDATE, key_has_view_new_update).apply();
    }

    /**
     * Returns null when no order form info is stored or its JSON is malformed.
     */
    public static LastOrderFormInfo getLastOrderFormInfo() {
        String updateinfo = getPrefs().getString(KEY_LAST_ORDER_FORM_INFO, "");
        LastOrderFormInfo info = null;
        if (!TextUtils.isEmpty(updateinfo)) {
            Gson gson = new Gson();
            try {
                info = NBSGsonInstrumentation.fromJson(gson, updateinfo, LastOrderFormInfo.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return info;
    }

    /**
     * Passing null stores an empty string, which getLastOrderFormInfo reads back as null.
     */
    public static void saveLastOrderFormInfo(LastOrderFormInfo bean) {
        if (bean != null) {
            Gson gson = new Gson();
            String output = NBSGsonInstrumentation.toJson(gson, bean);
            getPrefs().edit().putString(KEY_LAST_ORDER_FORM_INFO, output).apply();
        } else {
            getPrefs().edit().putString(KEY_LAST_ORDER_FORM_INFO, "").apply();
        }
    }

    /**
     * 保存 自定义布局引导次数
     */
    public static void saveViewLayoutCount(int count) {
        // Overwrites the stored count; no range check is done here.
        getPrefs().edit().putInt(KEY_VIEW_LAYOUT_COUNT, count).apply();
    }

    /**
     * 获取自定义布局引导次数
     * <pre>
     *     默认拥有2次机会
     * </pre>
     */
    public static int getViewLayoutCount() {
        // Returns 2 until saveViewLayoutCount has stored a value.
        return getPrefs().getInt(KEY_VIEW_LAYOUT_COUNT, 2);
    }

    /**
     * 保存有效优惠券个数
     */
    public static void saveValidCouponCount(int count) {
        // Overwrites the stored coupon count as given.
        getPrefs().edit().putInt(KEY_VALID_COUPON_COUNT, count).apply();
    }

    /**
     * 获取有效优惠券个数
     * <pre>
     *     默认为2
     * </pre>
     */
    public static int getValidCouponCount() {
        // Returns 2, not 0, when no count has been saved yet.
        return getPrefs().getInt(KEY_VALID_COUPON_COUNT, 2);
    }
}
