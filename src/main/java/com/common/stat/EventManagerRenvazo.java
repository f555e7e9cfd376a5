/*
 * Static engine behind the agent: it keeps session and navigation state in static fields, turns
 * each page view, pause or event into a StatRecordBean filled by the collector and by
 * getPauseData, serializes it with Gson and hands it to RemoteService.saveLog under a type such as
 * page_data or event_data. Sessions are millisecond timestamps stored in preferences and renewed
 * when the gap since the last activity exceeds sessionContinueMillis. init must succeed with a
 * non-null context first, since dbHelper and deviceHelper are created there and most methods use
 * them unguarded. Uploads and settings also go through the lazily obtained RemoteService.
 */
package com.common.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.stat.collector.CommonCollector;
import com.common.stat.collector.ICollector;
import com.common.stat.collector.ICookie;
import com.common.stat.db.DBProvider;
import com.common.stat.db.MessageUtils;
import com.common.stat.delegate.AppClickAgentDelegate;
import com.common.stat.mapper.IPageCodeMapper;
import com.common.stat.mapper.PageCodeMapperHelper;
import com.common.stat.model.StatRecordBean;
import com.common.stat.server.RemoteService;
import com.common.stat.util.DeviceHelper;
import com.common.stat.util.Ln;
import com.common.stat.util.MapParamUtil;
import com.common.stat.util.PreferencesHelper;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManagerRenvazo {
	private static final String TAG = "EventManager";

	private static RemoteService service;

	/**
	 * Obtains the RemoteService singleton on first need; init, log saving and settings all call
	 * this.
	 */
	private static void requireService() {
		if (service == null) {
			service = RemoteService.getInstance();
		}
	}

	private static void onEventInternal(Context context, String oprt_id,
			String oprt_value) {

		// onEvent(Context, String, String) still notifies the delegate after an early return here,
		// since only this method checks the flag on that path.
		if (!enableLog) {
			return;
		}

		// init runs before the null check so a caller's context can set up the helpers on first
		// use; the check then rejects a null argument.
		init(context);

		if (context == null) {
			Ln.e("Context is null", "call init() to initsdk");
			return;
		}

		Ln.d("BI", "事件: " + "event_id=" + oprt_id + ", paramValue ="
				+ oprt_value);

		// 统计
		isCreateNewSessionID();
		// Must follow isCreateNewSessionID, which compares against the previous session time;
		// updating the time first would keep an expired session alive.
		dbHelper.setSessionTime();
		// getPauseData stamps session, page step, current and previous page and their start times
		// onto the collector's bean before the event fields are set.
		StatRecordBean event = getPauseData(collector.doCollect(context));
		event.oprt_value = oprt_value;
		event.action_time = System.currentTimeMillis();
		event.oprt_id = oprt_id;
		startLogService("event_data",
				new GsonBuilder().create().toJson(event));

		if (Ln.DebugMode) {
			// In debug mode each record is uploaded immediately.
			uploadLog(context);
		}
	}

	/**
	 * Default true, so onResume takes the page name from the resumed Activity.
	 */
	private static boolean activityTrack = true;
	public static boolean enableLog = true;
	/**
	 * Filled by getAppKey once a non-empty key is read.
	 */
	private static String appkey = "";
	private static Context context;
	private static PreferencesHelper dbHelper;
	private static DeviceHelper deviceHelper;
	private static String duration;
	private static String end_date;
	/**
	 * Counts page changes in the current session; set back to 0 when a session is generated or
	 * reset.
	 */
	private static int page_step;
	/**
	 * Null until the first session is generated; set only when an app key is available.
	 */
	private static String session_id;
	private static String start_date;

	/**
	 * Session timeout: 30 * 1000 = 30000 ms of inactivity starts a new session.
	 */
	private static long sessionContinueMillis = 30 * 1000l;

	public static Context getContext() {
		return context;
	}

	public static synchronized void init(Context context) {
		// Keeps the first non-null context as the application context, so an Activity is not held;
		// later contexts are ignored and the helpers are created once.
		if (EventManagerRenvazo.context == null && context != null) {
			EventManagerRenvazo.context = context.getApplicationContext();
			dbHelper = PreferencesHelper.getInstance(EventManagerRenvazo.context);
			deviceHelper = DeviceHelper
					.getInstance(EventManagerRenvazo.context);
			requireService();
		} else if (EventManagerRenvazo.context == null && context == null) {
			Ln.e("Context is null", "call setContext to set it");
		}
	}

	public static synchronized int deleteAllQueueData(Context context) {

		// Clears the statistics_event table and returns the count reported by DBProvider's delete.
		int nRecorders = DBProvider.getDBProvider(context).delete(
				"statistics_event");
		return nRecorders;

	}
	
	public static synchronized int getMsgCount(Context context) {
		return MessageUtils.getMsgCount(context);

	}

	public static void openActivityDurationTrack(boolean isTrack) {
		activityTrack = isTrack;
	}

	static public void setBaseURL(String url) {
		// Empty or null URLs are ignored.
		if (!TextUtils.isEmpty(url)) {
			startSettingService("set_pre_url", url);
		}

	}

	static public void setDebugMode(final boolean isDebug) {
		Ln.DebugMode = isDebug;
		// Sets local debug logging and forwards the flag to the service as the text true or false.
		startSettingService("set_is_debug", "" + isDebug);

	}

	/**
	 * 设置session有效逾期，大于此毫秒以上才会生成一个新的groupId
	 */
	static public void setSessionContinueMillis(final long millis) {

		sessionContinueMillis = millis;

	}

	public static void setAutoLocation(boolean autoLocation) {
		startSettingService("set_location", ""
				+ (autoLocation ? true : false));
	}

	private static long last_visit_time; // 前一页面的访问开始时间
	private static long start; // 记录当前页面开始时间
	private static long end; // 记录onPause时间
	/**
	 * Initial previous page, so the first page recorded after launch reports APP_START as its last
	 * page.
	 */
	private static String last_activity = "APP_START";

	/**
	 * Page that records are attributed to; null until a page start or resume sets it.
	 */
	private static String current_activity;
	private static HashMap<String, Long> eventDurationMap = new HashMap<String, Long>();
	private static HashMap<String, String> eventLabelMap = new HashMap<String, String>();

	public static void onPageStart(final String pageName) {
		onPageStart(pageName, (String) null);
	}

	public static void onPageStart(final String pageName,
			final Map<String, String> paramValue) {
		if (!enableLog) {
			return;
		}

		// The map is flattened to a string by MapParamUtil, then recorded like any string
		// parameter.
		onPageStart(pageName, MapParamUtil.mapToString(paramValue));
	}

	public static void onPageStart(final String pageName, final String paramValue) {
		onPageStart(pageName, paramValue, true);
	}

	public static void onPageStartH5(final String pageName, final String paramValue) {
		onPageStart(pageName, paramValue, false);
	}

	public static void onPageStart(final String pageName, final String paramValue,
			final boolean needUpdateCurrent) {

		if (!enableLog) {
			return;
		}

		// Requires an earlier init; unlike the event methods, this path does not call init itself.
		if (context == null) {
			Ln.e("Context is null", "call onResume() to initsdk");
			return;
		}
		isCreateNewSessionID();
		dbHelper.setSessionTime();
		if (Ln.DebugMode) {
			Log.d("BI", "onPageStart(" + " pageName = %s)" + pageName);
		}
		// 保存前一个Activity到变量last_activity
		if (pageName != null) {
			// The old current page becomes the previous one whenever a page name is given, H5
			// pages included.
			last_activity = current_activity == null ? null : ""
					+ current_activity;
		}
		// 更新当前Activity
		if (needUpdateCurrent) {
			// H5 pages pass false and keep the native page: with current B and H5 page P, last
			// becomes B, current stays B, the step is not incremented, and the record gets page_id
			// P.
			current_activity = pageName;
		}

		// 页面变化时步数加1
		if (current_activity != null && !current_activity.equals(last_activity)) {
			page_step += 1;
		}
		if (Ln.DebugMode)
			Log.d("BI", "页面打开: " + "当页=" + current_activity + ", ID="
					+ getMappedPageCode(current_activity) + ", 上页="
					+ last_activity + ", ID="
					+ getMappedPageCode(last_activity) + ", 参数=" + paramValue);
		// The previous page's start time is kept before start is overwritten, so records carry
		// both start times.
		last_visit_time = start;
		start_date = deviceHelper.getTime();
		start = System.currentTimeMillis();
		// Remembers the start per page name so onPageEnd can match it.
		pageDurationMap.put(pageName, start);

		if (!TextUtils.isEmpty(current_activity)) {

			StatRecordBean page = getPauseData(collector.doCollect(context));
			if (!needUpdateCurrent)
				page.page_id = pageName;
			page.page_value = paramValue;
			// The action time equals this page's start time, set just above.
			page.action_time = page.this_page_time;

			startLogService("page_data",
					new GsonBuilder().create().toJson(page));

			if (Ln.DebugMode) {
				uploadLog(context);
			}
		}
	}

	public static void onEvent(Context context, String oprt_id,
			Map<String, String> oprt_values) {
		if (!enableLog) {
			return;
		}
		onEventInternal(context, oprt_id, MapParamUtil.mapToString(oprt_values));
		callAgentDelegate(oprt_id, null, oprt_values);
	}

	public static void onEvent(Context context, String oprt_id, String oprt_value) {

		onEventInternal(context, oprt_id, oprt_value);
		callAgentDelegate(oprt_id, oprt_value, null);
	}

	public static void onEventValue(Context context, String oprt_id, String oprt_value) {
		if (!enableLog) {
			return;
		}

		init(context);

		if (context == null) {
			Ln.e("Context is null", "call init() to initsdk");
			return;
		}

		Ln.d("BI", "事件: " + "event_id=" + oprt_id + ", paramValue ="
				+ oprt_value);

		// 统计
		isCreateNewSessionID();
		dbHelper.setSessionTime();
		StatRecordBean event = getPauseData(collector.doCollect(context));
		event.oprt_value = oprt_value;
		event.action_time = System.currentTimeMillis();
		event.oprt_id = oprt_id;

		// 事件不带页面信息
		event.page_id = null;
		event.page_value = null;
		startLogService("event_data",
				new GsonBuilder().create().toJson(event));

		if (Ln.DebugMode) {
			uploadLog(context);
		}

		callAgentDelegate(oprt_id, oprt_value, null);
	}

	public static void onPageEnd(String page) {

		if (context == null) {
			Ln.e("Context is null", "call onResume() to initsdk");
			return;
		}
		// pageDurationMap is filled by onPageStart, so remove returns null and the method leaves
		// early only when no matching onPageStart was called.
		Long pageStart = pageDurationMap.remove(page);
		if (pageStart == null || pageStart == 0) {
			Ln.e("error : onPageEnd ===>>> ",
					"do not call onPageStart or the param of pageName is not equal");
			return;
		}
		if (null != context) {
			onPause(context);

			// Clearing the current page keeps later onPause records off it until a page start or
			// resume sets a new one.
			current_activity = null;
		}
	}

	/**
	 * Generates a session on first use, or a new one when the gap since the stored session time
	 * exceeds sessionContinueMillis; e.g. stored time 1000 and now 32000 give 31000 > 30000, so a
	 * new session starts with startup type 1. Any exception, such as dbHelper still being null
	 * before init, is only logged.
	 */
	private static void isCreateNewSessionID() {
		try {
			if (session_id == null) {

				// 初始化 session_id
				generateSeesion();

			} else {
				// 超过有效期后生成新的groupId
				if (System.currentTimeMillis() - dbHelper.getSessionTime() > sessionContinueMillis) {
					generateSeesion();

					// 当APP比较长时间不活动时,状态为1
					if (collector != null) {
						collector.setStartUpType("1");
					}
				}

			}
		} catch (Exception e) {

			Ln.e("createSession", e.getMessage());
		}
	}

	public static String getAppKey() {
		// An empty key is not cached, so the device helper is asked again on the next call.
		if (TextUtils.isEmpty(appkey)) {
			appkey = deviceHelper.getAppKey();
		}
		return appkey;
	}

	public static void resetSession() {
		// last_activity is not cleared, so the next page still reports the page seen before the
		// reset.
		session_id = null;
		current_activity = null;
		last_visit_time = 0;
		start = 0;
		end = 0;
		page_step = 0;

		if (collector != null) {
			collector.setStartUpType("1");
		}

		generateSeesion();
	}

	/**
	 * The session id is the current time in milliseconds as text. It is stored, and page_step
	 * reset, only when an app key exists; otherwise session_id keeps its old value, null at first,
	 * so the next call tries again.
	 */
	private static String generateSeesion() {
		/* 记录应用启动时间 */
		dbHelper.setAppStartDate();

		final String groupId = "" + System.currentTimeMillis();

		// APP KEY 不能为空
		if (!TextUtils.isEmpty(getAppKey())) {

			dbHelper.setSessionTime();
			dbHelper.setSessionID(groupId);

			session_id = groupId;
			page_step = 0;
		} else {
			Ln.e("MobclickAgent",
					"protocol Header need Appkey or Device ID ,Please check AndroidManifest.xml ");
		}

		return groupId;
	}

	public static void onPause(Context context) {
		// init comes first because dbHelper and deviceHelper are used right after; refreshing the
		// session time on pause lets a resume within the timeout keep the session.
		init(context);
		// 更新session 变量
		dbHelper.setSessionTime();

		end_date = deviceHelper.getTime();
		end = System.currentTimeMillis();
		duration = "" + (end - start);

		// A page record is saved only while a page is current; its times come from the last start,
		// not from end.
		if (!TextUtils.isEmpty(current_activity)) {
			StatRecordBean data = getPauseData(collector.doCollect(context));
			startLogService("page_data",
					new GsonBuilder().create().toJson(data));
		}

	}

	public static void onResume(Context context) {
		onResume(context, null);
	}

	public static void onResume(Context context, Map<String, String> paramValue) {
		init(context);

		// 更改 session ，或者 初始化 session

		isCreateNewSessionID();

		// With pageNameUpdated false, a current page that differs from the previous one becomes
		// the previous page before the current one is replaced.
		if (!pageNameUpdated) {
			// 保存前一个Activity到变量last_activity
			if (current_activity != null
					&& !current_activity.equals(last_activity)) {
				last_activity = current_activity != null ? ""
						+ current_activity : null;
			}
			pageNameUpdated = false;
		}

		// 开启自动跟踪或没有当前页面时，直接读取Activity的名称。
		if (activityTrack || TextUtils.isEmpty(current_activity)) {
			// The resumed Activity's name from DeviceHelper becomes the page when tracking is on,
			// or when no page is current.
			current_activity = deviceHelper.getActivityName();
		}

		// 页面变化时步数加1
		if (current_activity != null && !current_activity.equals(last_activity)) {
			page_step += 1;
		}

		last_visit_time = start;
		start_date = deviceHelper.getTime();
		start = System.currentTimeMillis();
		if (!TextUtils.isEmpty(current_activity)) {

			StatRecordBean data = getPauseData(collector.doCollect(context));
			// The optional map is flattened into page_value; a null map is passed to mapToString
			// as is.
			data.page_value = MapParamUtil.mapToString(paramValue);
			startLogService("page_data",
					new GsonBuilder().create().toJson(data));
		}

	}

	public static void postLaunchDatas(Context context) {
		init(context);

		// Saves a launch_data record with the app start date, last exit date and session id.
		startLogService("launch_data", getLaunchJSONObject());

	}

	/**
	 * 手动上传服务器
	 * */
	public static void uploadLog(Context context) {

		if (!enableLog) {
			return;
		}

		init(context);

		try {

			// The cookie stored by setCookie, when it returns non-empty text, is saved to the
			// service before each upload.
			if (EventManager.iCookie != null) {
				if (!TextUtils.isEmpty(EventManager.iCookie.getCookie())) {
					// 上传时携带cookie
					service.saveCookie(EventManager.iCookie.getCookie());
				}
			}

			service.uploadLog();
		} catch (Exception e) {
			// Upload failures inside the try are printed, not thrown to the caller.
			e.printStackTrace();
		}

	}

	public static void startLogService(String type, JSONObject json) {

		// A null JSON object is skipped; otherwise its text takes the string path.
		if (json == null) {
			return;
		}

		startLogService(type, json.toString());

	}

	public static void startLogService(String type, String json) {

		try {
			// Empty payloads are dropped before the service is obtained; save errors are only
			// printed.
			if (TextUtils.isEmpty(json))
				return;
			requireService();

			service.saveLog(type, json);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void startSettingService(String key, String value) {
		try {
			requireService();
			service.setting(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Launch data
	 * 
	 * @return
	 */
	private static JSONObject getLaunchJSONObject() {
		// org.json removes a key put with a null value, so session_id is absent while no session
		// exists; a JSONException leaves a partly filled object.
		JSONObject json = new JSONObject();
		try {
			json.put("create_date", dbHelper.getAppStartDate());
			json.put("last_end_date", dbHelper.getAppExitDate());
			json.put("session_id", session_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Fills the given bean in place and returns it, passing page names through the page-code
	 * mapper. Callers must update start and last_visit_time first, since this_page_time and
	 * last_page_time copy them; debug page names are added only in debug mode.
	 */
	private static StatRecordBean getPauseData(StatRecordBean event) {
		event.session_id = session_id;

		event.page_step = page_step + "";

		// 页面名称
		event.page_id = getMappedPageCode(current_activity);
		if (Ln.DebugMode) {
			event.debug_page_name = current_activity;
			event.debug_last_page_name = last_activity;
		}

		event.last_page_id = getMappedPageCode(last_activity);

		event.this_page_time = start;
		event.last_page_time = last_visit_time;

		return event;
	}

	/**
	 * 手动设置 collector
	 * 
	 * @param collector
	 */
	public static void setCollector(ICollector collector) {
		EventManagerRenvazo.collector = collector;
	}

	/**
	 * Default collector, used until setCollector replaces it.
	 */
	static private ICollector collector = new CommonCollector();

	/**
	 * 手动设置 cookie
	 * 
	 * @param cookie
	 */
	public static void setCookie(ICookie cookie) {

		// Stored where uploadLog reads it before each upload.
		EventManager.iCookie = cookie;
	}

	private static boolean pageNameUpdated = false;

	/**
	 * Page name to start time, added by onPageStart and removed by onPageEnd; a repeated start of
	 * one name overwrites the earlier time.
	 */
	private static HashMap<String, Long> pageDurationMap = new HashMap<String, Long>();

	/**
	 * 手动设置pagecode映射<br>
	 * 上传时使用映射后的页面编号。
	 * 
	 * @param mapper
	 */
	public static void setPageCodeMapper(IPageCodeMapper mapper) {
		PageCodeMapperHelper.setPageCodeMapper(mapper);
	}

	private static String getMappedPageCode(String page_name) {
		// Mapping uses whatever mapper setPageCodeMapper installed in PageCodeMapperHelper.
		return PageCodeMapperHelper.getMappedPageCode(page_name);
	}

	private static AppClickAgentDelegate sDelegate;

	static void setAgentDelegate(AppClickAgentDelegate delegate) {
		sDelegate = delegate;
	}

	private static void callAgentDelegate(String oprt_id, String oprt_value,
			Map<String, String> oprt_values) {
		if (sDelegate != null) {
			// A non-null map wins; otherwise the string value, possibly null, is passed.
			if (oprt_values != null)
				sDelegate.onEvent(oprt_id, oprt_values);
			else
				sDelegate.onEvent(oprt_id, oprt_value);
		}
	}
}
