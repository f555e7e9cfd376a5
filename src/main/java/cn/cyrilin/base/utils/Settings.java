/*
 * Static accessors over one SharedPreferences file named by PREF_NAME. It holds the session
 * (token, user id, refresh token), profile values, one-off guide and prompt flags, cached server
 * values, and a device UUID and AES key. All access goes through getPrefs, which fills gContext on
 * first use, except saveIMUserInfo, which writes a separate file. Many keys get the current user
 * id appended, so what they reach depends on setUserId, and logout clears the session in an order
 * that matters for those keys. saveString skips unchanged writes and reports whether it wrote; a
 * few setters also notify other parts through a local broadcast, EventBus or router actions.
 */
package cn.cyrilin.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.config.model.PromptData;
import com.renvazo.factory.data.protocol.UpTokenData;
import com.renvazo.message.event.MessageBoxEvent;

import common.retrofit.OkHttpSingleton;
import common.retrofit.PersistentCookieStore;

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
public class Settings {
	/**
	 * Name of the preferences file that all keys below live in; only saveIMUserInfo uses another
	 * file.
	 */
	public static final String PREF_NAME = "preferences";
	protected static final String UUID_KEY = "uuid_key";

	protected static final String MOBILE_KEY = "mobile";

	public static final String CURRENT_CITY = "current_city";

	protected static final String AES_KEY = "aes_key";

	protected static final String TOKEN = "token";

	protected static final String USER_ID = "user_id";

	/**
	 * A key string despite its lower-case name; getRefreshToken and setRefreshToken read and write
	 * it.
	 */
	public static final String refreshToken = "refresh_token";

	protected static final String USERNAME_KEY = "username";

	protected static final String _USER_LEVEL = "_user_level";

	protected static final String _USER_CENTER = "_user_center_json";

	protected static final String _DOWNLOAD_SKINID = "_download_skinid";

	// 是否初始化过会员等级
	protected static final String _IS_INIT_LEVEL = "_is_init_level";

	// QQ三方登录 缓存过期时间
	protected static final String _QQ_EXPIRSE_IN = "_qq_expirse_in";

	protected static final String _DEFAULT_ADDRESS = "_default_address";

	protected static final String USER_AVATAR_KEY = "user_avatar";

	// 余额是否已读
	protected static final String READ_BALANCE = "read_balance";

	protected static final String PUSH_STATUS = "push_status";

	protected static final String _USER_CURRENT_LEVEL = "_user_current_level";

	protected static final String _USER_NEWLY_LEVEL = "_user_newly_level";

	/**
	 * The same string that getUserTabBg reads as a literal.
	 */
	protected static final String _USER_TAB_BG = "_user_tab_backimg";

	protected static final String _USER_INIT_LEVEL_H_BEAN = "_user_init_level_h_bean";

	protected static final String MAXPAYCHANNELS = "maxShowPayChannelCount";

	protected static final String SHOW_ORDERS_SELECT_TIME_GUIDE_KEY = "orders_no_time_guide";

	protected static final String _NEW_PRIVILEGE_STATUS = "_new_privilege_status";

	private static final String _PROMPT = "_prompt";

	/**
	 * The same string that isPinTuanNewVersion and updatePinTuanVersionCode use as a literal, so
	 * getPrompt's version check and those methods share one entry.
	 */
	private static final String _PINTUAN_VERSION_CODE = "_pintuan_version_code";

	protected static final String _ACCOUNT_INFO = "_account_info";

	private static final String _MAP_GPS_LOCATION = "_map_gps_location";

	private static final String _LAST_LOCATION_ADDRESS = "_last_location_address";

	/**
	 * Set lazily by getPrefs from BaseApplication; needShowGuide reads it directly after calling
	 * getPrefs.
	 */
	protected static Context gContext;

	private static final String _PROFILE_REBATE_NEW_FIRST = "_PROFILE_REBATE_NEW_FIRST_";

	private static final String EXTRA_FEE_NOTICE_SHOW = "extra_fee_notice_show";

	private static final String UPLOAD_UP_TOKEN = "upload_up_token";

	protected static final String QiYuGroupId = "QiYuGroupId";

	protected static final String QiYuFAQGroupId = "QiYuFAQGroupId";

	protected static  final String QiYuGroupLevel = "QiYuGroupLevel";

	// 最后一次使用的支付渠道
	private static final String LAST_PAY_CHANNEL = "LAST_PAY_CHANNEL";

	// 用户是否领取了美助手id
	private static final String YIMEI_Assistant_ID = "YIMEI_Assistant_ID_";

	private static final String YIMEI_VideoChat_Guide = "YIMEI_VideoChat_Guide";

	protected static final String GOLD_VIP_CENTER_KEY = "GOLD_VIP_CENTER_KEY_";

	/**
	 * Keys ending in "_" get the user id appended, so this tag plus id "42" gives
	 * "HDOU_POP_DRALOG_TAG_42".
	 */
	private static final String HDOU_POP_DRALOG_TAG = "HDOU_POP_DRALOG_TAG_";

	private static final String _COMMUNITY_VERSION_CODE = "_bbs_version_code";

	@SuppressLint("InlinedApi")
	public static SharedPreferences getPrefs() {
		int mode = 0;
		// Takes the application context lazily, so callers need not set gContext before the first
		// read.
		if (gContext == null) {
			gContext = BaseApplication.getInstance();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mode |= Context.MODE_MULTI_PROCESS;
		}
		mode |= Context.MODE_APPEND;
		return gContext.getSharedPreferences(PREF_NAME, mode);
	}

	public static boolean needShowHdouPopdialog() {
		// The dialog is shown unless the stored value is exactly 1; the default 0 or any other
		// value, such as 2, means show.
		int v = getPrefs().getInt(HDOU_POP_DRALOG_TAG.concat(getUserId()), 0);
		return v != 1;
	}

	public static void setShowHdouPopdialog(int v) {
		getPrefs().edit().putInt(HDOU_POP_DRALOG_TAG.concat(getUserId()), v)
				.apply();
	}

	public static boolean needShowGuide() {
		SharedPreferences prefs = getPrefs();
		String key = "version";
		// Version code stored by the last run that showed the guide; it is 0 on a fresh install.
		int lastVersionsCode = prefs.getInt(key, 0);
		int newVersionCode;
		try {
			PackageInfo packageInfo = gContext.getPackageManager()
					.getPackageInfo(gContext.getPackageName(), 0);
			newVersionCode = packageInfo.versionCode;
			// The guide shows only when the app got newer and the stored code is below 5000, and
			// the new code is stored. Example: stored 0 and installed 5100 stores 5100 and returns
			// true; every later call sees 5100, which is not below 5000, and returns false
			// whatever the version.
			if (newVersionCode > lastVersionsCode) {// 与上次版本比较
				if (5000 > lastVersionsCode) {// 跟最近切首次使用新手引导的版本比较
					prefs.edit().putInt(key, newVersionCode).apply();
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing package info ends here as false, the same as an unchanged version.
		return false;
	}

	/** The last location fix as JSON (written by the location service, read when it has none in memory). */
	public static void setLastLocation(String json) {
		getPrefs().edit().putString("last_location", json).apply();
	}

	public static String getLastLocation() {
		return getPrefs().getString("last_location", null);
	}

	public static void setQiYuFAQGroupId(String value) {
		getPrefs().edit().putString(QiYuFAQGroupId, value).apply();
	}

	public static String getQiYuFAQGroupId() {
		return getPrefs().getString(QiYuFAQGroupId, "");
	}

	public static void setQiYuGroupId(String value) {
		getPrefs().edit().putString(QiYuGroupId, value).apply();
	}

	public static String getQiYuGroupId() {
		return getPrefs().getString(QiYuGroupId, "");
	}

	public static void setQiYuLevel(String value) {
		getPrefs().edit().putString(QiYuGroupLevel, value).apply();
	}

	public static String getQiYuLevel() {
		return getPrefs().getString(QiYuGroupLevel, "");
	}


	public static String getToken() {
		return getPrefs().getString(TOKEN, "");
	}

	public static void setToken(String token) {
		getPrefs().edit().putString(TOKEN, token).apply();

	}

	/** The reserve window the server config gives (days); zero or less is ignored. */
	public static void saveReserveday(int maxday) {
		if (maxday > 0) getPrefs().edit().putInt("maxreserveday", maxday).commit();
	}

	/** Marks for the signed-in user whether a new group-buy coupon waits (read by getPrompt). */
	public static void setPrompt(cn.cyrilin.base.net.model.PromptData data) {
		// data must not be null; saveString writes only when the flag changes, for example "1"
		// over "0".
		saveString(_PROMPT + getUserId(), data.ifPrompt ? "1" : "0");
	}

	public static int getReserveday() {
		int reserveday;
		reserveday = 30;
		return reserveday;
	}


	public static String getUserId() {
		return getPrefs().getString(USER_ID, "");
	}

	public static void setUserId(String uid) {
		getPrefs().edit().putString(USER_ID, uid).apply();
		// Also passes the id to analytics, so the setUserId("") call in logout sends an empty id
		// there too.
		HAnalytics.setUserInfo(uid);

	}

	public static String getUsername() {
		return getPrefs().getString(USERNAME_KEY, "");
	}

	public static void setUsername(String username) {
		getPrefs().edit().putString(USERNAME_KEY, username).apply();
	}

	public static boolean isLoggedIn() {
		String token = getToken();
		String uid = getUserId();
		// Signed in only when both the token and the user id are non-empty; logout empties both.
		return StringUtil.isNotEmpty(token) && StringUtil.isNotEmpty(uid);
	}


	public static boolean isNotLoggedIn() {
		String token = getToken();
		String uid = getUserId();
		return StringUtil.isEmpty(token) || StringUtil.isEmpty(uid);
	}

	public static String getMobile() {
		return getPrefs().getString(MOBILE_KEY, "");
	}

	public static void setMobile(String mobile) {
		// Empty input is stored as "" rather than passed through.
		if (StringUtil.isEmpty(mobile)) {
			mobile = "";
		}
		getPrefs().edit().putString(MOBILE_KEY, mobile).apply();
	}

	public static void setUserLevel(String level) {
		saveString(_USER_LEVEL, level);

	}

	public static String getUserLevel() {

		// Reads "0" when no level has been saved.
		return getString(_USER_LEVEL, "0");
	}


	/**
	 * Order matters: per-user keys are built from the user id. The time guide is reset before the
	 * id is cleared, so under the old user's key; the avatar after, under the empty-id key.
	 */
	public static void logout() {
	    //用户登出
		setDisShowOrdersWithNoTimeGuide(false);
		// From here on getUserId returns "", so the per-user keys written below fall back to their
		// bare prefix, and isLoggedIn returns false.
		setUserId("");
		setUsername("");
		setToken("");
		setMobile("");
		setUserAvatar("");
		setQiYuGroupId("");
		setQiYuLevel("");
		// These keys are global rather than per user, so they are emptied directly.
		saveString(_USER_CENTER, "");
		saveString(_ACCOUNT_INFO, "");
		saveString(_QQ_EXPIRSE_IN, "");
		HRouter.action(Utils.action("action/im/logout"));
		// Writes "" instead of removing the key, as clear always does.
		clear(_DEFAULT_ADDRESS);
		// Subscribers to MessageBoxEvent receive an empty list.
		EventBus.getDefault().post(new MessageBoxEvent(new ArrayList<>()));
		HRouter.action("haction://action/order/logout");
		clearHttpCookie();
	}

	public static void clearHttpCookie() {
		PersistentCookieStore cookieStore = OkHttpSingleton.getOkHttpInstance(BaseApplication.getInstance())
				.getCookieStore();
		// A client without a cookie store is skipped; otherwise only user cookies are removed,
		// through removeUserCookie.
		if (cookieStore != null) {
			cookieStore.removeUserCookie();
		}
	}



	public static String getUserAvatar() {
		// Keyed by user id, so each user's avatar is kept separately, and a logged-out read uses
		// the bare key.
		return getPrefs().getString(USER_AVATAR_KEY + Settings.getUserId(), "");
	}

	public static void setUserAvatar(String avatar) {
		getPrefs().edit().putString(USER_AVATAR_KEY + getUserId(), avatar).apply();
	}

	public static String getCurrentCityCode() {
		String cityCode = getPrefs().getString(Settings.CURRENT_CITY, "");
		// An empty stored value falls back to the fixed default code "110100".
		if (!StringUtil.isNotEmpty(cityCode)) {
			cityCode = "110100";
		}
		return cityCode;
	}

	public static void setCurrentCityCode(String code) {
		// Compares against getCurrentCityCode with its default included. With nothing stored,
		// setting "110100" writes nothing and sends no broadcast.
		if (!(getCurrentCityCode().equals(code))) {// 如果已经是该城市了，不重新加载
			// commit writes synchronously, so the new code is on disk before the
			// "action_city_change" broadcast goes out.
			getPrefs().edit().putString(Settings.CURRENT_CITY, code).commit();
			LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("action_city_change"));

		}
	}

	public static void setCityServiceRange(String cityCode, String serviceRange) {
		// The city code itself is the key, so it shares the namespace with every other key in the
		// file.
		getPrefs().edit().putString(cityCode, serviceRange).commit();
	}

	public static String getCityServiceRange(String cityCode) {
		String defaultserviceRange = "";
		// city_code_array and city_service_range_array are parallel: the index where the code is
		// found picks the default range. Example: a code at index 2 defaults to element 2 of the
		// range array, and a code not in the list defaults to "".
		String[] arrCityCode = BaseApplication.getInstance().getResources().getStringArray(R.array.city_code_array);
		int index = 0;
		for (; index < arrCityCode.length; index++) {
			String item = arrCityCode[index];
			if (item.contentEquals(cityCode)) {
				break;
			}
		}
		if (index < arrCityCode.length) {
			String[] arrServiceRange = BaseApplication.getInstance().getResources().getStringArray(R.array.city_service_range_array);
			defaultserviceRange = arrServiceRange[index];
		}

		// A range saved with setCityServiceRange wins over the resource default.
		String serviceRange = getPrefs().getString(cityCode, defaultserviceRange);
		return serviceRange;
	}

	protected static void clear(String key) {
		// Stores "" rather than removing the key, so getString(key, default) afterwards returns ""
		// and not the default.
		getPrefs().edit().putString(key, "").apply();
	}


	public static String getUuid() {
		String uuid = getPrefs().getString(UUID_KEY, "");
		// The UUID is generated once and kept; an empty stored value also triggers a new one.
		if (!TextUtils.isEmpty(uuid)) {
			return uuid;
		} else {
			uuid = UUID.randomUUID().toString();
			getPrefs().edit().putString(UUID_KEY, uuid).apply();
			return uuid;
		}
	}


	public static int getPushStatus() {
		// Reads 1 until a status has been saved.
		return getPrefs().getInt(PUSH_STATUS, 1);
	}

	public static void setPushStatus(int pushStatus) {
		getPrefs().edit().putInt(PUSH_STATUS, pushStatus).apply();
	}

	/** Whether the account has a password (the older profile screen asks the server only when this is false). */
	public static boolean getPasswordState() {
		return getPrefs().getBoolean("password_state_key", false);
	}

	/** The gender label the older profile screen keeps ("男", "女" or ""). */
	public static String getSex() {
		return getPrefs().getString("sex", "");
	}

	public static void setSex(String sex) {
		getPrefs().edit().putString("sex", sex).apply();
	}

	public static void setReadBalance() {
		getPrefs().edit().putBoolean(READ_BALANCE, true).commit();
	}

	public static String getRefreshToken() {
		return getPrefs().getString(refreshToken, "");
	}

	public static void setRefreshToken(String token) {
		// Empty tokens are ignored, so the previous refresh token stays.
		if (TextUtils.isEmpty(token)) {
			return;
		}

		getPrefs().edit().putString(refreshToken, token).commit();
	}


	protected static SecretKey getSecretKey() {
		String aesKeyStr = getPrefs().getString(AES_KEY, null);
		if (aesKeyStr != null) {
			// init key
			byte[] key = Base64.decode(aesKeyStr, Base64.DEFAULT);
			SecretKey secretKey = new SecretKeySpec(key, 0, key.length, "AES");
			return secretKey;
		} else {
			// first use, save key
			try {
				SecretKey aesKey = generateKey();
				String aesKeyString = Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT);
				// Written with commit so the key is persisted before anything uses it; a key not
				// yet persisted would be replaced by a different one on the next run.
				getPrefs().edit().putString(AES_KEY, aesKeyString).commit();
				return aesKey;
			} catch (NoSuchAlgorithmException e) {
				LogUtils.e(e.getMessage());
				// Callers get null when AES is unavailable.
				return null;
			}
		}
	}

	protected static SecretKey generateKey() throws NoSuchAlgorithmException {
		SecureRandom secureRandom = new SecureRandom();

		// Create the AES key
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		// Produces a 256-bit key from a fresh SecureRandom.
		keyGen.init(256, secureRandom);
		SecretKey key = keyGen.generateKey();

		return key;
	}

	public static void saveLoadingInfo(String json) {
		getPrefs().edit().putString("loading_info", json).commit();
	}

	public static String getLoadingInfo() {
		return getPrefs().getString("loading_info", "");
	}

	public static void saveMaxPayChannelCount(int count) {
		// 0 is stored as 5, the same value getMaxPayChannelCount returns when nothing is saved;
		// negative counts are stored as given.
		if (count == 0) {
			count = 5;
		}
		getPrefs().edit().putInt(MAXPAYCHANNELS, count).apply();
	}

	public static int getMaxPayChannelCount() {
		int count = getPrefs().getInt(MAXPAYCHANNELS, 5);
		return count;
	}

	protected static void setDisShowOrdersWithNoTimeGuide(boolean isShow) {
		// Per-user key. logout calls this with false before clearing the id, so the guide shows
		// again the next time that user signs in.
		getPrefs().edit().putBoolean(SHOW_ORDERS_SELECT_TIME_GUIDE_KEY + getUserId(), isShow).apply();
	}

	/** Whether the order list's reserve-time guide is still to show: true only the first time it is asked per user. */
	public static boolean getDisShowOrdersWithNoTimeGuide() {
		boolean first = !getPrefs().getBoolean(SHOW_ORDERS_SELECT_TIME_GUIDE_KEY + getUserId(), false);
		// Reading marks the guide as shown, so a second call for the same user returns false.
		setDisShowOrdersWithNoTimeGuide(true);
		return first;
	}

	public static boolean saveString(String key, String value) {
		// Skips the write only when the stored value is non-empty and equal. Stored "3" with value
		// "3" returns false; value "4", or any value over an empty entry, is written and returns
		// true.
		if (!StringUtil.isEmpty(getString(key)) && getString(key).equals(value)) {
			return false;
		}
		getPrefs().edit().putString(key, value).apply();
		return true;

	}

	/**
	 * Synchronized so concurrent callers are serialized. apply updates the in-memory values at
	 * once, so the second caller already sees the copied level and gets false.
	 */
	public static synchronized boolean isUpgrade() {
		String currentLevelKey = _USER_CURRENT_LEVEL + getUserId();
		String currentLevel = getString(currentLevelKey);

		String newlyLevelKey = _USER_NEWLY_LEVEL + getUserId();
		String newlyLevel = getString(newlyLevelKey);
		// Both per-user levels must be saved, and both must parse as integers, or Integer.valueOf
		// throws.
		if (StringUtil.isEmpty(currentLevel) || StringUtil.isEmpty(newlyLevel)) {
			return false;
		} else {
			int curLevel = Integer.valueOf(currentLevel);
			int newLevel = Integer.valueOf(newlyLevel);

			// Example: current "2" and newly "3" copies "3" into current and returns true once;
			// the next call compares 3 with 3 and returns false.
			if (curLevel < newLevel) {
				saveString(_USER_CURRENT_LEVEL + getUserId(), newlyLevel);
				return true;
			} else {
				return false;
			}
		}
	}

	public static boolean isInitLevel() {
		String key = _IS_INIT_LEVEL + getUserId();
		String value = getString(key);
		// True only for the stored value "0"; nothing saved, or any other value, gives false.
		if (StringUtil.isEmpty(value)) {
			return false;
		} else if (value.equals("0")) {
			return true;
		} else {
			return false;
		}

	}

	public static void setInitLevel(String level) {
		String key = _IS_INIT_LEVEL + getUserId();
		saveString(key, level);

	}

	public static String getString(String key) {
		// An empty key reads nothing and returns "" at once; the overload below returns
		// defaultValue in that case.
		if (StringUtil.isEmpty(key)) {
			return "";
		} else {
			return getPrefs().getString(key, "");
		}
	}

	public static String getString(String key, String defaultValue) {
		if (StringUtil.isEmpty(key)) {
			return defaultValue;
		} else {
			return getPrefs().getString(key, defaultValue);

		}
	}

	/**
	 * defaultValue is unboxed, so it must not be null.
	 */
	public static long getLong(String key, Long defaultValue) {
		if (StringUtil.isEmpty(key)) {
			return defaultValue;
		} else {
			return getPrefs().getLong(key, defaultValue);
		}
	}

	public static void saveLong(String key, Long value) {
		if (StringUtil.isEmpty(key)) {
			return;
		} else {
			if (value == null) {
				// A null value is saved as 0.
				value = 0L;
			}
			getPrefs().edit().putLong(key, value).apply();
		}
	}

	public static void setNewPrivilegeStatus(String title) {
		List<String> list;
		// A per-user JSON list of titles.
		String aleardyStatus = getString(_NEW_PRIVILEGE_STATUS + Settings.getUserId());
		if (StringUtil.isEmpty(aleardyStatus)) {
			list = new ArrayList();
			list.add(title);
		} else {
			// Example: stored ["A"] and title "B" gives ["A","B"]; title "A" again leaves the list
			// unchanged, so saveString skips the write.
			list = new Gson().fromJson(aleardyStatus, new TypeToken<List<String>>() {
			}.getType());

			if (!list.contains(title)) {
				list.add(title);
			}
		}
		String json = new Gson().toJson(list);
		saveString(_NEW_PRIVILEGE_STATUS + Settings.getUserId(), json);
	}

	public static String getAllNewPrivilegesStatus() {
		String aleardyStatus = getString(_NEW_PRIVILEGE_STATUS + Settings.getUserId());
		if (StringUtil.isEmpty(aleardyStatus)) {
			List<String> list = new ArrayList();
			// With nothing saved, the empty list serializes to "[]".
			String json = new Gson().toJson(list);
			return json;
		} else {
			return aleardyStatus;
		}
	}

	public static String getQqExpiresIn(String expiresIn) {
		// Returns an absolute expiry in epoch seconds, while expiresIn is a duration in seconds.
		long currentSec = System.currentTimeMillis() / 1000;// 转化为秒
		if (StringUtil.isEmpty(expiresIn)) {
			// An empty duration counts as 0, which makes the expiry the current second.
			expiresIn = "0";
		}
		String expiresInLong = getString(_QQ_EXPIRSE_IN);

		if (!StringUtil.isEmpty(expiresInLong)) { // 判断缓存时间是否过期，已过期则更新缓存
			// Example: with no cache, now 1000 and expiresIn "7200", 8200 is saved and returned.
			// At now 5000 the cached 8200 is returned and the argument is ignored. At now 9000 it
			// has passed, so 9000 + 7200 = 16200 is saved.
			if (Long.valueOf(expiresInLong) >= currentSec) {
				// 未过期 ，获取缓存里的过期时间
				return expiresInLong;
			} else {
				currentSec = currentSec + Long.parseLong(expiresIn);
				saveString(_QQ_EXPIRSE_IN, String.valueOf(currentSec));
				return String.valueOf(currentSec);
			}
		} else {
			currentSec = currentSec + Long.parseLong(expiresIn);
			saveString(_QQ_EXPIRSE_IN, String.valueOf(currentSec));
			return String.valueOf(currentSec);
		}
	}

	/**
	 * 检测是否有新的拼团券，和去打开拼团活动的入口
	 *
	 * @return 2 有新的拼团券 ，1有新的拼团活动 ，0 没新的拼团活动或者新的拼团券
	 */
	public static int getPrompt() {
		// The coupon flag is per user and is checked first; the activity check that follows is
		// global.
		String isHavePrompt = getString(_PROMPT + getUserId(), "0");
		if (isHavePrompt.equalsIgnoreCase("1")) {
			return 2;
		} else if (Integer.valueOf(getString(_PINTUAN_VERSION_CODE, "0")) < Utils.getVersionCode()) {
			return 1;
		} else {
			return 0;
		}
	}

	public static void readPrompt() {
		// Storing the version clears the activity prompt; the coupon flag is reset only when it is
		// set.
		saveString(_PINTUAN_VERSION_CODE, String.valueOf(Utils.getVersionCode()));
		if (getString(_PROMPT + getUserId(), "0").equalsIgnoreCase("1")) {//有新的拼团券
			saveString(_PROMPT + getUserId(), String.valueOf(0));
		}
		PromptData promptData = new PromptData();
		// Posted whether or not anything changed. The posted type is the config-model PromptData
		// imported above, not the net-model class that setPrompt takes.
		EventBus.getDefault().post(promptData);
	}

	public static void saveLastAddress(String address) {
		// Empty addresses are ignored, so the previous address stays.
		if (StringUtil.isNotEmpty(address)) {
			saveString(_LAST_LOCATION_ADDRESS, address);
		}
	}


	/**
	 * 是不是第一次进入社区（大家聊）
	 */
	public static boolean isCommunityFirst() {
		long versionCode = getPrefs().getLong(_COMMUNITY_VERSION_CODE, 0);
		// True until setCommunityFirst stores 5.
		if (versionCode < 5) {

			return true;
		}
		return false;
	}

	public static void setCommunityFirst() {
		getPrefs().edit().putLong(_COMMUNITY_VERSION_CODE, 5).apply();
	}

	public static boolean isProfileRebateFirst() {
		// A global flag: it stays true until setProfileRebateFirst runs, for all users alike.
		boolean flag = getPrefs().getBoolean(_PROFILE_REBATE_NEW_FIRST, false);
		return !flag;
	}

	public static void setProfileRebateFirst() {
		getPrefs().edit().putBoolean(_PROFILE_REBATE_NEW_FIRST, true).apply();
	}

	public static void setGPSLocation(String gps) {
		// Anything StringUtil.isNotEmpty rejects is stored as "".
		if (StringUtil.isNotEmpty(gps)) {
			saveString(_MAP_GPS_LOCATION, gps);
		} else {
			saveString(_MAP_GPS_LOCATION, "");
		}
	}

	public static String getGPSLocation() {

		return getString(_MAP_GPS_LOCATION, "");
	}


	public static String showMobile() {
		String mobile = getMobile();
		int count = mobile.length();

		// Numbers shorter than 8 characters give "".
		if (count < 8)
			return "";
		StringBuilder sb = new StringBuilder();
		// Keeps all but the last 8 characters, masks the next 4 and keeps the last 4, so
		// "12345678901" gives "123****8901". Exactly 8 characters give "****" plus the last 4.
		sb.append(mobile.substring(0, count - 8));
		sb.append("****");
		sb.append(mobile.substring(count - 4));

		return sb.toString();
	}

	public static boolean isDisExtraFeeNoticeShow() {
		// True only when the per-user value is "1", which setDisShowExtraFeeNotice writes.
		if ("1".equals(getString(EXTRA_FEE_NOTICE_SHOW + getUserId()))) {
			return true;
		} else {
			return false;
		}
	}

	public static void setDisShowExtraFeeNotice() {
		saveString(EXTRA_FEE_NOTICE_SHOW + getUserId(), "1");
	}

	public static UpTokenData getUpYunUploadToken() {
		String json = getString(UPLOAD_UP_TOKEN, "");
		if (StringUtil.isNotEmpty(json)) {
			// A saved token is returned as parsed, with no new isValid check; nothing saved, or an
			// entry cleared to "", gives null.
			UpTokenData upTokenData = new Gson().fromJson(json, UpTokenData.class);
			return upTokenData;
		}
		return null;
	}

	public static void saveUpYunUploadToken(UpTokenData upTokenData) {
		// Only non-null tokens that pass isValid are saved. Anything else clears the entry to "",
		// which getUpYunUploadToken reads as null.
		if (upTokenData != null && upTokenData.isValid()) {
			String json = new Gson().toJson(upTokenData);
			saveString(UPLOAD_UP_TOKEN, json);
		} else {
			clear(UPLOAD_UP_TOKEN);
		}
	}

	//记录最后一次下单用的支付渠道
	public static void setLastPayChannel(String payChannel) {
		saveString(LAST_PAY_CHANNEL, payChannel);
	}

	public static String getLastPayChannel() {
		return getString(LAST_PAY_CHANNEL);
	}

	//设置是否领取了美助手id
	public static void setYimeiAssistantId(boolean isQX) {
		// This flag and the video-chat guide and gold-card flags below are per-user booleans that
		// default to false.
		getPrefs().edit().putBoolean(YIMEI_Assistant_ID + getUserId(), isQX).apply();
	}

	public static boolean getYimeiAssistantId() {
		return getPrefs().getBoolean(YIMEI_Assistant_ID + getUserId(), false);
	}

	//美容师视频看过邀请好评引导
	public static void setYimeiVideoChatGuide(boolean isQX) {
		getPrefs().edit().putBoolean(YIMEI_VideoChat_Guide + getUserId(), isQX).apply();
	}

	public static boolean getYimeiVideoChatGuide() {
		return getPrefs().getBoolean(YIMEI_VideoChat_Guide + getUserId(), false);
	}

	//金卡会员设置保存
	public static void setGoldCardVip(boolean flag) {
		getPrefs().edit().putBoolean(GOLD_VIP_CENTER_KEY + getUserId(), flag).apply();
	}

	public static boolean getGoldCardVip() {
		return getPrefs().getBoolean(GOLD_VIP_CENTER_KEY + getUserId(), false);
	}

    /** Whether a screen may offer to call customer service (the older screens ask before dialling). */
    public static boolean allowCustomServiceOperation() {
        return true;
    }

    /** When an artisan's availability check first failed (0: no failure since the last success or prompt). */
    public static long getLastReserveFailureTime() {
        return getPrefs().getLong("last_reserve_failure_time", 0);
    }

    public static void setLastReserveFailureTime(long time) {
        getPrefs().edit().putLong("last_reserve_failure_time", time).apply();
    }

	/** The submit page's no-time guide: true only on the first call per user, false after. */
	public static boolean getDisShowSubmitOrdersWithNoTimeGuide() {
		// Unlike the order-list guide, logout does not reset this key, so the guide shows once per
		// user.
		boolean first = !getPrefs().getBoolean("submit_orders_no_time_guide" + getUserId(), false);
		getPrefs().edit().putBoolean("submit_orders_no_time_guide" + getUserId(), true).apply();
		return first;
	}

    /** Keeps an IM user's avatar and nickname (JSON) under the IM user id in the user file; empty keys or values are ignored. */
    public static void saveIMUserInfo(String key, String values) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(values)) {
            BaseApplication.getInstance().getSharedPreferences("userlist_pref", Context.MODE_PRIVATE)
                    .edit().putString(key, values).apply();
        }
    }

    /** The mine tab's background picture the app config gives (saved by ConfigSettings.saveUserTabBg). */
    public static String getUserTabBg() {
        // A literal equal to _USER_TAB_BG.
        return getPrefs().getString("_user_tab_backimg", "");
    }

    /** True until the older mine page's new pin-tuan entry has been opened once (version 194). */
    public static boolean isPinTuanNewVersion() {
        // Shares its key with getPrompt and readPrompt, which store the app's version code there,
        // so any stored code of 194 or more makes this false. The stored string must parse as an
        // int, or parseInt throws.
        return Integer.parseInt(getPrefs().getString("_pintuan_version_code", "0")) < 194;
    }

    public static void updatePinTuanVersionCode() {
        // Writes only while the stored code is below 194, so a higher code already stored is never
        // lowered.
        if (isPinTuanNewVersion()) getPrefs().edit().putString("_pintuan_version_code", "194").apply();
    }

    /** The coupon-chance hint of the mine page has been read. */
    public static void setReadCouponChance() {
        getPrefs().edit().putBoolean("read_coupon_chance", true).apply();
    }
}
