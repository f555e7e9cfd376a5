/*
 * Wraps one SharedPreferences file as static getters and setters for cached screen data, feature
 * flags, counters and timestamps. Every method goes through getPrefs, which takes the application
 * context lazily and opens the same named file, so all methods share one store. Many keys get a
 * suffix: the user id or current city code from Settings, the app version name, or a caller value.
 * That suffix lets each user, city or version keep its own value under one base key. Several pairs
 * work together: a save stamps a date or a time, and a matching check compares it with now to
 * decide whether to show or refresh something.
 */
package cn.cyrilin.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ExpandSettings {
	public final static String PREF_NAME = "responsepref";
	/**
	 * Stored with the current city code appended, so each city caches its own homepage content.
	 */
	public final static String KEY_HOMEPAGE = "new_mofang_homepage";
	private static final String KEY_CATEGORY_FILTER_INFO = "category_filter_info";
	private static final String KEY_PRICE_FILTER_INFO = "price_filter_info";

	/** The search filter bar's category config of the current city, as JSON. */
	public static void setCategoryFilterInfo(String info) {
		// Keyed by the base key plus the current city code; getCategoryFilterInfo reads it back
		// with the same suffix, so after a city change it returns that city's value.
		getPrefs().edit().putString(KEY_CATEGORY_FILTER_INFO + cn.cyrilin.base.utils.Settings.getCurrentCityCode(), info).apply();
	}

	/** The search filter bar's price ranges of the current city, as JSON. */
	public static void setPriceFilterInfo(String info) {
		getPrefs().edit().putString(KEY_PRICE_FILTER_INFO + cn.cyrilin.base.utils.Settings.getCurrentCityCode(), info).apply();
	}
	/**
	 * Holds a string set, not a string: the ids of notice images already marked by
	 * setNoticeImageId.
	 */
	private final static String KEY_NOTICE_IMAGE = "KEY_NOTICE_IMAGE_";
	/**
	 * 视图布局的数量，也就是图片的张数
	 */
	private static final String KEY_VIEW_LAYOUT_COUNT = "KEY_VIEW_LAYOUT_COUNT";
    /**
     * 用于记录用户当前可用的优惠券个数
     */
    private static final String KEY_VALID_COUPON_COUNT = "KEY_VALID_COUPON_COUNT";
	/**
	 * Suffixed with the app version name, so the top bar counter starts again at zero after each
	 * version change.
	 */
	private static final String KEY_VALID_TOPBAR_ANIMATION = "KEY_VALID_TOPBAR_ANIMATION_INT";
    /**
     * 是否进行过用户隐私协议的同意
     */
    public static final String KEY_AGREE_USER_PRIVACY_POLICY = "KEY_AGREE_USER_PRIVACY_POLICY_";
	/**
	 * 用户上次apk的所有版本信息热更新信息
	 * */
	public static final String KEY_LAST_UPDATE_INFO = "KEY_LAST_UPDATE_INFO";

	/**
	 * 用户忽略的版本信息
	 */
	public static final String KEY_IGNOREVERSION = "ignore_version";
	/**
	 * 当前实体地址
	 */
	private static final String NEW_ENTITY_ADDRESS = "KEY_NEW_ENTITY_ADDRESS_";
	/**
	 * 商品详情页评价链接已经点击 结构：{“productId”:“bool”}
	 */
	private static final String KEY_IS_CLICK_EVALUATE = "KEY_IS_CLICK_EVALUATE_";
	/**
	 * 最后查看优惠券弹窗时间
	 */
	public static final String KEY_COUPON_DIALOG_LAST_POP = "KEY_COUPON_DIALOG_LAST_POP_";
	/**
	 * 应用商店是否审核中
	 */
	private static final String KEY_IS_IN_REVIEW = "KEY_IS_IN_REVIEW";

	public final static  String KEY_HOMEADDATA = "new_mofang_homeaddata";


    public static final String KEY_CATEGORY_TYPE_LIST = "category_type_list";
	public static final String KEY_SUGGESTWORD = "suggestword";
    public static final String KEY_UPDATEINFO          = "checkupdate";
    public static final String KEY_HOMEVERSION         = "new_mofang_homepage_version";
    public static final String KEY_ORDERLIST_CALENDAR  = "_KEY_ORDERLIST_CALENDAR_";
    /**消息盒子信息*/
    private     static final String KEY__MESSAGE_BOX_DATA              =  "KEY__MESSAGE_BOX_DATA_";
    /**消息盒子最后更新时间*/
    public static final String KEY_MESSAGE_BOX_LAST_UPDATE           =  "KEY_MESSAGE_BOX_LAST_UPDATE_";
    /**SNS消息信息*/
    private static final String KEY_SNS_MESSAGE_DATA                  =  "KEY_SNS_MESSAGE_DATA_";
    /**SNS消息最后更新时间*/
    public static final String KEY_SNS_MESSAG_LAST_UPDATE            =  "KEY_SNS_MESSAG_LAST_UPDATE_";
	/**首页礼品页提示*/
	private static final String KEY_HOME_GIFT_PAGE = "KEY_HOME_GIFT_PAGE";
	/**首页跳转至广告H5弹窗*/
	private static final String KEY_HOME_POP_WINDOW = "KEY_HOME_POP_WINDOW";
	/**用户最后一条订单状态*/
    public      static final String KEY_LAST_ORDER_FORM_INFO          =  "KEY_LAST_ORDER_FORM_INFO";
	/**
	 * Suffixed with a caller-given version string in getSurplusDay and setSurplusDay.
	 */
	private static final String KEY_SURPLUS_DAY = "KEY_SURPLUS_DAY_";
	@SuppressLint("InlinedApi")
	public static SharedPreferences getPrefs() {
		// The context is taken lazily on first use and then kept in the static field, so later
		// calls skip the lookup.
		if (gContext == null) {
			gContext = BaseApplication.getInstance();
		}
		int mode = 0x8000;// Context.MODE_MULTI_PROCESS
		// On SDK 11 and above an extra flag bit is ORed into the mode before the file is opened.
		if (Build.VERSION.SDK_INT >= 11) {
			mode = mode | 0x0004;
		}
		return gContext.getSharedPreferences(PREF_NAME, mode);
	}

	private static Context gContext;
	/**
	 * 保存是否点击
	 */
	public static void saveHomeGiftPage(){
		Date date = Calendar.getInstance().getTime();
		DateFormat mFormatter = TimeUtils._YYYYMMDD;
		String time = mFormatter.format(date);
		// Stores today's formatted date under the current user's key; getHomeGiftPage compares
		// against it.
		getPrefs().edit().putString(KEY_HOME_GIFT_PAGE+Settings.getUserId(), time).apply();
	}
	/**
	 * 获取是否点击
	 */
	public static boolean getHomeGiftPage(){
		Date date = Calendar.getInstance().getTime();
		DateFormat mFormatter = TimeUtils._YYYYMMDD;
		String time = mFormatter.format(date);
		// A null format result becomes a literal that no save writes, so the comparison below
		// fails and the method returns true.
		String timeSp = time == null ? "error" : time;
		String spvalue=getPrefs().getString(KEY_HOME_GIFT_PAGE+Settings.getUserId(), "");
		// Returns false only when the stored value equals today's date, that is, it was saved
		// today. A save from an earlier day, a cleared value or no value gives true, so the flag
		// resets each new day.
		if(timeSp.equalsIgnoreCase(spvalue)){
			return false;
		}else {
			return true;
		}
	}
	// 清空标注位
	public static void cleanHomeGift(){
		// Clearing both per-user dates makes getHomeGiftPage and getHomePopWindow return true
		// again on the same day.
		getPrefs().edit().putString(KEY_HOME_GIFT_PAGE+Settings.getUserId(), "").apply();
		getPrefs().edit().putString(KEY_HOME_POP_WINDOW+Settings.getUserId(), "").apply();
	}
	// 记录次数是否少于三次
	public static boolean getRecordCount(String exitStatus){
		// The key is the caller's string plus the user id, the same key setRecordCount increments;
		// after three increments the count is 3 and this returns false.
		int value = getPrefs().getInt(exitStatus+Settings.getUserId(), 0);
		if (value < 3){
			return true;
		}
		return false;
	}
	// 记录次数加一
	public static void setRecordCount(String classify){
		int value = getPrefs().getInt(classify+Settings.getUserId(), 0);
		// Starts from 0 when the key is absent, so the first call stores 1.
		getPrefs().edit().putInt(classify+Settings.getUserId(), ++value).apply();
	}
	/**
	 * 保存状态
	 */
	public static void saveHomePopWindow() {
		Date date = Calendar.getInstance().getTime();
		DateFormat mFormatter = TimeUtils._YYYYMMDD;
		String time = mFormatter.format(date);
		getPrefs().edit().putString(KEY_HOME_POP_WINDOW + Settings.getUserId(), time).apply();
	}

	/**
	 * 获取是否点击
	 */
	public static boolean getHomePopWindow() {
		Date date = Calendar.getInstance().getTime();
		DateFormat mFormatter = TimeUtils._YYYYMMDD;
		String time = mFormatter.format(date);
		String timeSp = time == null ? "error" : time;
		String spvalue = getPrefs().getString(KEY_HOME_POP_WINDOW + Settings.getUserId(), "");
		// Same daily rule as getHomeGiftPage, checked against the date saveHomePopWindow stored.
		if (timeSp.equalsIgnoreCase(spvalue)) {
			return false;
		} else {
			return true;
		}
	}

	public static void saveTopBarAnimation() {
		int counts = getPrefs().getInt(KEY_VALID_TOPBAR_ANIMATION + Utils.getVersionName(), 0);
		// 保存最多只能保存两次
		if (counts < 2) {
			// Counts go 0, 1, 2 and then stay at 2; the else branch rewrites the same value.
			getPrefs().edit().putInt(KEY_VALID_TOPBAR_ANIMATION + Utils.getVersionName(), ++counts).apply();
		} else {
			getPrefs().edit().putInt(KEY_VALID_TOPBAR_ANIMATION + Utils.getVersionName(), counts).apply();
		}
	}

	public static boolean getTopBarAnimation() {
		int counts = getPrefs().getInt(KEY_VALID_TOPBAR_ANIMATION + Utils.getVersionName(), 0);
		// True once the second save has happened under the current version name.
		return counts >= 2;
	}

	public final static String KEY_HOMEPAGE_LAST_UPDATE = "KEY_HOMEPAGE_LAST_UPDATE";

    public static void saveHomePageLastUpdate(long millis) {
		getPrefs().edit().putLong(KEY_HOMEPAGE_LAST_UPDATE, millis).apply();
    }

    public static long getHomePageLastUpdate() {
    	return getPrefs().getLong(KEY_HOMEPAGE_LAST_UPDATE, 0);
    }

    public static boolean isHomePageContentDirty() {
		long last = getHomePageLastUpdate();
		long now = System.currentTimeMillis();
		// A ten-second window. With nothing saved the last time is 0, so this is true; if saved at
		// t, it turns true at t + 10,000 ms.
		return (now - last >= 10 * 1000);
    }

	public static void saveHomePage(String content) {
		// Empty or null content is ignored, keeping the city's previous cache.
		if (!TextUtils.isEmpty(content)) {
			getPrefs().edit().putString(KEY_HOMEPAGE + Settings.getCurrentCityCode(), content).apply();
		}
	}

	public static final String KEY_REFRESH_TOKEN_TIME = "refresh_token_time";
	public static long getRefreshTokenTime() {
		// 0 until setRefreshTokenTime stores a value.
		return getPrefs().getLong(KEY_REFRESH_TOKEN_TIME, 0);
	}

	public static void setRefreshTokenTime(long time) {
		getPrefs().edit().putLong(KEY_REFRESH_TOKEN_TIME, time).apply();
	}

	public static void saveIgnoreVersion(String version) {
		// A new call replaces the previously ignored version.
		getPrefs().edit().putString(KEY_IGNOREVERSION, version).apply();
	}

	private static final String KEY_HAS_VIEW_NEW_UPDATE = "key_has_view_new_update";

	public static void setKey_has_view_new_update(boolean key_has_view_new_update) {
		getPrefs().edit().putBoolean(KEY_HAS_VIEW_NEW_UPDATE, key_has_view_new_update).apply();
	}


	/**
	 * 存储视图布局的数量
	 * @param size
	 */
	public static void saveViewLayoutCount(int size) {
		getPrefs().edit().putInt(KEY_VIEW_LAYOUT_COUNT, size).apply();
	}

	/**
	 * 获取存储的视图布局的数目
	 * @return
	 */
	public static int getViewLayoutCount() {
		// Falls back to 2 until saveViewLayoutCount has stored a value.
		return getPrefs().getInt(KEY_VIEW_LAYOUT_COUNT, 2);
	}

	/**
	 * 保存当前用户的可用个数
	 * @param count
     */
	public static void saveValidCouponCount(int count) {
		getPrefs().edit().putInt(KEY_VALID_COUPON_COUNT, count).apply();
	}

	/** The number of valid coupons the profile saved; 2 until it saved one. */
	public static int getValidCouponCount() {
		return getPrefs().getInt(KEY_VALID_COUPON_COUNT, 2);
	}

	// 保存版本号
	public static void saveHomeVersion(String responseVersion){
		// Empty input is ignored, so queryHomeVersion keeps returning the last non-empty version,
		// or an empty string if none was saved.
		if (!TextUtils.isEmpty(responseVersion)) {
			getPrefs().edit().putString(KEY_HOMEVERSION, responseVersion).apply();
		}
	}
	// 获取版本号
	public static String queryHomeVersion(){
		return getPrefs().getString(KEY_HOMEVERSION, "");
	}

	/**
	 * 保存订单状态
	 * @param orderSeqMap
	 */
	public static void saveOrderSeqMap(String orderSeqMap) {
		if (!TextUtils.isEmpty(orderSeqMap)) {
			// Stored per user; empty input leaves the stored value unchanged, so getOrderSeqMap
			// returns the last non-empty map or an empty string.
			getPrefs().edit().putString(KEY_ORDERLIST_CALENDAR + Settings.getUserId(), orderSeqMap).apply();
		}
	}

	public static String getOrderSeqMap() {
		return getPrefs().getString(KEY_ORDERLIST_CALENDAR + Settings.getUserId(), "");
	}

    public static void saveMessageBoxData(String msgBox) {
        // Null becomes an empty string so a real string is always written.
        if (TextUtils.isEmpty(msgBox)) msgBox = "";
		getPrefs().edit().putString(KEY__MESSAGE_BOX_DATA + Settings.getUserId(), msgBox).apply();
 	}

    public static String queryMessageBoxData() {
        String msgBox = getPrefs().getString(KEY__MESSAGE_BOX_DATA + Settings.getUserId(), "");
        return StringUtil.isEmpty(msgBox) ? "" : msgBox;
    }

    public static void saveMessageBoxLastUpdate(long millis) {
		// Unlike the message data, this timestamp carries no user id suffix, so all users share
		// it.
		getPrefs().edit().putLong(KEY_MESSAGE_BOX_LAST_UPDATE, millis).apply();
 	}

    public static long getMessageBoxLastUpdate() {
    	return getPrefs().getLong(KEY_MESSAGE_BOX_LAST_UPDATE, 0);
    }

    public static boolean isMessageBoxNeedUpdate() {
		long last = getMessageBoxLastUpdate();
		long now = System.currentTimeMillis();
        // A ten-second throttle that also stamps now when it answers true, so a second call within
        // ten seconds returns false. For example, with last at t, a call at t + 12 s returns true
        // and moves last to t + 12 s.
        if (now - last >= 10 * 1000) {
            saveMessageBoxLastUpdate(now);
            return true;
        }
        return false;
    }


    public static void saveSNSMessageData(String sns) {
        if (TextUtils.isEmpty(sns)) sns = "";
		 getPrefs().edit().putString(KEY_SNS_MESSAGE_DATA + Settings.getUserId(), sns).apply();
    }

    public static String querySNSMessageData() {
        String sns = getPrefs().getString(KEY_SNS_MESSAGE_DATA + Settings.getUserId(), "");
        return StringUtil.isEmpty(sns) ? "" : sns;
    }

    public static void saveSNSMessageLastUpdate(long millis) {
		getPrefs().edit().putLong(KEY_SNS_MESSAG_LAST_UPDATE, millis).apply();
    }

    public static long getSNSMessageLastUpdate() {
    	return getPrefs().getLong(KEY_SNS_MESSAG_LAST_UPDATE, 0);
    }

    public static boolean isSNSMessageNeedUpdate() {
		long last = getSNSMessageLastUpdate();
		long now = System.currentTimeMillis();
		// A twenty-second window. Unlike isMessageBoxNeedUpdate it does not stamp the time, so it
		// stays true until saveSNSMessageLastUpdate is called.
		return (now - last >= 20 * 1000);
    }
	public static boolean getInReview() {
		// Defaults to true until setInReview stores a value.
		return getPrefs().getBoolean(KEY_IS_IN_REVIEW, true);
	}
	public static void setInReview(boolean isInReview){
		getPrefs().edit().putBoolean(KEY_IS_IN_REVIEW, isInReview).apply();
	}

	public static boolean getNoticeImageVisable(String noticeImageId){
		Set<String> noticeImageIds = getNoticeImageIdSet();
		// No stored set means no image has been marked, so every image is shown.
		if (noticeImageIds == null){
			return true;
		}
		return !noticeImageIds.contains(noticeImageId);
	}

	private static Set<String> getNoticeImageIdSet(){
		return getPrefs().getStringSet(KEY_NOTICE_IMAGE, null);
	}

	public static void setNoticeImageId(String noticeImageId){
		// Empty ids are skipped so they never enter the set.
		if (EmptyUtils.isEmpty(noticeImageId)){
			return;
		}
		Set<String> oldNoticeImageIds = getNoticeImageIdSet();
		// The stored set is copied into a new HashSet before adding, since SharedPreferences does
		// not allow the set returned by getStringSet to be modified and written back.
		Set<String> newNoticeImageIds = new HashSet<>();
		if (oldNoticeImageIds != null){
			newNoticeImageIds.addAll(oldNoticeImageIds);
		}
		newNoticeImageIds.add(noticeImageId);
		getPrefs().edit().putStringSet(KEY_NOTICE_IMAGE, newNoticeImageIds).apply();
	}

	public static int getSurplusDay(String version) {
		// 0 when nothing was stored for that version.
		return getPrefs().getInt(KEY_SURPLUS_DAY + version, 0);
	}

	public static void setSurplusDay(String version, int day) {
		getPrefs().edit().putInt(KEY_SURPLUS_DAY + version, day).apply();
	}

	/**
	 * 商品详情评价是否已经点击
	 * @param productId
	 * @return
	 */
	public static boolean isClickEvaluate(String productId){
		// One boolean per product id, false until setClickEvaluate stores one.
		return getPrefs().getBoolean(KEY_IS_CLICK_EVALUATE+productId, false);
	}

	/**
	 * 设置商品详情页评价已经点击
	 * @param productId
	 * @param take
	 */
	public static void setClickEvaluate(String productId, boolean take){
		getPrefs().edit().putBoolean(KEY_IS_CLICK_EVALUATE+productId, take).apply();
	}

    public static String getProductDetailAddress() {
        // Not keyed by user or product, so one address is shared; empty string when none is saved.
        return getPrefs().getString(NEW_ENTITY_ADDRESS, "");
    }

    public static void setProductDetailAddress(String address) {
        getPrefs().edit().putString(NEW_ENTITY_ADDRESS, address).apply();
    }

    /**
     * 存储优惠券弹窗时间
     * @param time
     */
    public static void saveCouponDialogLastPop(long time){
        getPrefs().edit().putLong(KEY_COUPON_DIALOG_LAST_POP, time).apply();
    }

    /**
     * 获取优惠券弹窗时间
     * @return
     */
    public static long getCouponDialogLastPop() {
        return getPrefs().getLong(KEY_COUPON_DIALOG_LAST_POP, 0);
    }

    /**
     * 获取用户是否同意用户隐私协议
     * @return
     */
    public static boolean getAgressUserPrivacyPolicy() {
        return getPrefs().getBoolean(KEY_AGREE_USER_PRIVACY_POLICY, false);
    }

    /**
     * 设置用户是否同意用户隐私协议
     * @param isAgress
     */
    public static void setAgressUserPrivacyPolicy(boolean isAgress) {
        getPrefs().edit().putBoolean(KEY_AGREE_USER_PRIVACY_POLICY, isAgress).apply();
    }
    /**
     * 保存悬浮控件的位置
     */
     public static void saveFloatImagePosition(String key, int pos) {
         // This key, matched ignoring case, is kept only in a static field of BaseApplication and
         // is not written to the file; any other key is persisted.
         if ("floatBallParamsY".equalsIgnoreCase(key)) {
             BaseApplication._FLOATING_IMAGE_POS_Y = pos;
         } else {
             getPrefs().edit().putInt(key, pos).apply();
         }
     }

    /**
     * 获取悬浮控件的位置
     * @param key
     * @return
     */
    public static int getFloatImagePosition(String key) {
        if ("floatBallParamsY".equalsIgnoreCase(key)) {
             return BaseApplication._FLOATING_IMAGE_POS_Y;
        } else {
            // -1 when no position was saved for the key.
            return getPrefs().getInt(key, -1);
        }
    }

    /**
     * 对应广告弹窗是否展示
     * @param imageUrl
     * @param isShow
     */
    public static void saveAdDialog(String imageUrl, boolean isShow) {
        // The key joins the image URL with today's date, so the flag holds for one day only and a
        // new day starts at false.
        String id = imageUrl + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        getPrefs().edit().putBoolean(id, isShow).apply();
        //每次弹窗，用于增加间隔时间，避免弹窗冲撞
        getPrefs().edit().putLong("key_save_magic_ad_dialog_time", System.currentTimeMillis()).apply();
    }


    public static boolean getAdDialog(String imageUrl) {
        String id = imageUrl + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getPrefs().getBoolean(id, false);
    }

    public static boolean isTimeLongToPopAdDialog() {
        long lastTime = getPrefs().getLong("key_save_magic_ad_dialog_time", 0);
        // True when more than 2000 ms have passed since the last saveAdDialog; exactly 2000 ms
        // still gives false, and never having saved one gives true.
        return System.currentTimeMillis() - lastTime > 2000;
    }

    /** 记录首页拒绝定位权限 */
    public static void saveHomeLocationPermissionDenied() {
        getPrefs().edit().putBoolean("home_location_permission_denied", true).apply();
    }

    /** 首页是否拒绝过定位权限 */
    public static boolean isHomeLocationPermissionDenied() {
        return getPrefs().getBoolean("home_location_permission_denied", false);
    }


    public static Long getLastAppPatchCheckTimeMills() {
        return  getPrefs().getLong("app_patch_check_last_time", 0);
    }

    public static void updateAppPatchCheckTimeMills(Long time) {
        // The Long is unboxed for putLong, so it must not be null.
        getPrefs().edit().putLong("app_patch_check_last_time", time).apply();
    }

    public static String getLastCrashInfo() {
        return getPrefs().getString("_LastCrashInfo_", "");
    }

    public static void updateLastCrashInfo(String info) {
        getPrefs().edit().putString("_LastCrashInfo_", info).apply();
    }

    private static final String KEY_PAY_CHANNELS = "pay_channels";

    /** Keeps the pay channel list (JSON) the pay screen last loaded; empty input keeps the old list. */
    public static void savePayChannels(String s) {
        // Uses commit rather than apply, so the write finishes before this method returns.
        if (!StringUtil.isEmpty(s))
            getPrefs().edit().putString(KEY_PAY_CHANNELS, s).commit();
    }

    public static String getPayChannels() {
        return getPrefs().getString(KEY_PAY_CHANNELS, "");
    }
    /** The open-city reply (JSON) of the older city screen, as it cached it. */
    public static void saveCityList(String citylist) {
        getPrefs().edit().putString("city_list", citylist).apply();
    }

    public static String getCityList() {
        return getPrefs().getString("city_list", "");
    }

    /**
     * The last order form of the older submit and address screens; null when none is saved. Kept
     * apart from the current screens' form (AddressUtils, same key name), whose address has other
     * field names.
     */
    public static cn.cyrilin.order.model.LastOrderFormInfo getLastOrderFormInfo() {
        // The key carries no user id, so one form is shared across logins.
        String info = getPrefs().getString(KEY_LAST_ORDER_FORM_INFO + "_older", "");
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(info, cn.cyrilin.order.model.LastOrderFormInfo.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            return null;
        }
    }

    /** Saving null clears the stored form. */
    public static void saveLastOrderFormInfo(cn.cyrilin.order.model.LastOrderFormInfo bean) {
        getPrefs().edit().putString(KEY_LAST_ORDER_FORM_INFO + "_older",
                bean == null ? "" : new com.google.gson.Gson().toJson(bean)).apply();
    }

	private static final String KEY_SEARCHTAGS = "searchtags";

	/** The older search screens' quick filter tags of the current city; an empty or null list stores "". */
	public static void saveSearchTags(java.util.List<cn.cyrilin.search.model.SearchTagEntity> tags) {
		getPrefs().edit().putString(KEY_SEARCHTAGS + Settings.getCurrentCityCode(),
				tags == null || tags.isEmpty() ? "" : new com.google.gson.Gson().toJson(tags)).apply();
	}

	/** The stored quick filter tags of the current city, or null when none (or unreadable) are stored. */
	public static java.util.List<cn.cyrilin.search.model.SearchTagEntity> getSearchTags() {
		String tags = getPrefs().getString(KEY_SEARCHTAGS + Settings.getCurrentCityCode(), "");
		if (TextUtils.isEmpty(tags)) {
			return null;
		}
		try {
			// The anonymous TypeToken carries the element type List<SearchTagEntity>, which a
			// plain class literal cannot express because of generic erasure.
			return new com.google.gson.Gson().fromJson(tags,
					new com.google.gson.reflect.TypeToken<java.util.List<cn.cyrilin.search.model.SearchTagEntity>>() {}.getType());
		} catch (com.google.gson.JsonSyntaxException e) {
			return null;
		}
	}

	public static String getCategoryFilterInfo() {
		return getPrefs().getString(KEY_CATEGORY_FILTER_INFO + Settings.getCurrentCityCode(), "");
	}

	public static String getPriceFilterInfo() {
		// Empty string when no price ranges are saved for the current city.
		return getPrefs().getString(KEY_PRICE_FILTER_INFO + Settings.getCurrentCityCode(), "");
	}
}
