/*
 * Public static facade for recording page views and custom events. Most calls go through the
 * LoggerThreadRenvazo singleton held in log, which forwards to the static EventManagerRenvazo,
 * while a few setters write EventManagerRenvazo, DeviceHelper or Ln fields directly. Overloads
 * that take an Activity, Fragment, Class or arbitrary object reduce it to a canonical class-name
 * page plus an optional parameter map or string, so every page path ends in
 * EventManagerRenvazo.onPageStart. The static initializer fills log when the class loads, but
 * init(Context) should run before page calls, because EventManagerRenvazo drops page views while
 * it has no stored context.
 */
package com.common.stat;

import android.content.Context;
import android.util.Log;

import com.common.stat.collector.ICollector;
import com.common.stat.collector.ICookie;
import com.common.stat.delegate.AppClickAgentDelegate;
import com.common.stat.log.ILogger;
import com.common.stat.mapper.IPageCodeMapper;
import com.common.stat.util.ClassUtil;
import com.common.stat.util.DeviceHelper;
import com.common.stat.util.Ln;
import com.common.stat.util.MapParamUtil;

import java.util.Map;

/*
 * 通常有两种方法记录自定义事件:<br>
 * 
 * 1.为指定的自定义事件添加一个唯一的ID，使用到 onEvent(Context, String) 函数。<br>
 * 2.为指定的自定义事件添加一个ID和一些参数，使用到 onEvent(Context, String, Map) 函数。<br>
 * 
 */
public class AppClickAgent {
	private static final String TAG = AppClickAgent.class.getSimpleName();

	private AppClickAgent() {
		// The only instance is the one built by the static block; the constructor exists to assign
		// the shared static log.
		log = LoggerThreadRenvazo.getInstance();
	}

	public static void setEnableLog(boolean enabled) {
		// When false, EventManagerRenvazo's page starts, event methods and uploadLog return before
		// recording or uploading; onResume and onPause do not read this flag.
		EventManagerRenvazo.enableLog = enabled;
	}

	/**
	 * Shared singleton from LoggerThreadRenvazo.getInstance(), and every static method here
	 * delegates to it.
	 */
	private static LoggerThreadRenvazo log;

	/**
	 * These three setters pass the value straight to the remote service as settings, each under
	 * its own fixed key, with no validation here.
	 */
	public static void setChannel_id(String channel) {
		log.setChannel_id(channel);
	}

	public static void setChannel(String channel) {
		log.setChannel(channel);
	}

	public static void setApp_type(String appType) {
		log.setApp_type(appType);
	}

	// 创建实例以初始化 log
	static {
		// Runs once when the class loads, so log is assigned before any static method can use it.
		new AppClickAgent();
	}

	public static synchronized void init(Context context) {
		// Stores the application context and creates the preference, device and service helpers on
		// the first call with a non-null context; later calls change nothing.
		LoggerThreadRenvazo.init(context);
	}

	/**
	 * 将日志上传到服务器
	 * 
	 */
	static public void uploadAllLog(Context context) {
		// Sends queued records now through the remote service, attaching the cookie if one was
		// set; does nothing while logging is disabled.
		log.uploadLog(context);
	}

	static public void setPageCodeMapper(IPageCodeMapper mapper) {
		LoggerThreadRenvazo.setPageCodeMapper(mapper);
	}

	static public void setDataCollector(ICollector collector) {
		// The collector builds the base record for every page and event; it must be non-null when
		// records are made, since doCollect is called on it without a check.
		EventManagerRenvazo.setCollector(collector);
	}

	static public void setCookie(ICookie cookie) {
		EventManagerRenvazo.setCookie(cookie);
	}

	/**
	 * set pre url
	 */
	static public void setBaseURL(String url) {
		log.setBaseURL(url);
	}

	/**
	 * 设置session有效逾期，大于此毫秒以上才会生成一个新的groupId
	 */
	static public void setSessionContinueMillis(final long millis) {
		// Zero or negative values are ignored, so the previous window (30000 ms by default) stays
		// in force.
		if (millis > 0) {

			log.setSessionContinueMillis(millis);
		}
	}

	/**
	 * 设置调试模式和日志输出
	 */
	static public void setDebugMode(final boolean isDebug, final ILogger iLog) {
		log.setDebugMode(isDebug);
		// The logger is stored in Ln as given, null included.
		Ln.iILogger = iLog;

	}

	/**
	 * 设置是否在onResume时自动使用当前Activity名称作为页面
	 * 
	 * @param isTrack
	 */
	static public void openActivityDurationTrack(final boolean isTrack) {
		// When true, every onResume replaces the current page with the resumed Activity's name;
		// when false, it does so only if no page is current.
		log.openActivityDurationTrack(isTrack);
	}

	/**
	 * 统计视图出现
	 * 
	 * @param object
	 *            为Activity或者Fragment,或者页面名称
	 */
	static public void onPageStart(final Object object) {
		if (Ln.DebugMode) {
			Ln.i("BI", "AppClickAgent.onPageStart( " + object + " )");
			Ln.i("BI:AppClickAgent.onPageStart(): " + object + "\tis null? "
					+ (object == null));
			if (object != null) {
				Ln.i("\tclass is: " + object.getClass());
			}
		}
		// A null page is ignored; otherwise the object's canonical class name becomes the page
		// name, recorded with no parameters.
		if (object == null)
			return;

		String cannonicalName = ClassUtil.getCanonicalName(object.getClass());

		onPageStart(cannonicalName);
	}

	static public void onPageStart(final Object object, Object param) {
		if (object == null)
			return;

		// Nothing is recorded for a null page object; param is converted to a map by MapParamUtil
		// before the page-name overload runs.
		onPageStart(ClassUtil.getCanonicalName(object.getClass()),
				MapParamUtil.objectToMap(param));
	}

	static public void onPageStart(final Object object,
			Map<String, String> param) {
		if (object == null)
			return;

		onPageStart(ClassUtil.getCanonicalName(object.getClass()), param);
	}

	static public void onPageStart(final Class classs) {
		onPageStart(ClassUtil.getCanonicalName(classs));
	}

	static public void onPageStart(final Class classs,
			Map<String, String> param) {

		// 统计
		log.onPageStart(ClassUtil.getCanonicalName(classs), param);
	}

	static public void onPageStart(String pageName, Map<String, String> param) {

		// 统计
		log.onPageStart(pageName, param);
	}

	/**
	 * 统计视图出现
	 * 
	 * @param activityName
	 */
	static public void onPageStart(final String activityName) {
		if (Ln.DebugMode) {
			Log.d("BI", "AppClickAgent.onPageStart(String) " + activityName
					+ " )");
			Ln.i("BI:", "AppClickAgent.onPageStart(String activityName): "
					+ activityName + "\tis null? " + (activityName == null));
			if (activityName != null) {
				Ln.i(TAG, "\tclass is: " + activityName.getClass());
			}
		}
		// A bare null would be ambiguous between the String and Map overloads; the cast selects
		// the string form, recording the page with no parameter value.
		onPageStart(activityName, (String) null);

	}

	static public void onPageStart(final String activityName,
			final Object object) {
		// Unlike the String overload, a null parameter object means the page is not recorded at
		// all.
		if (object == null)
			return;

		onPageStart(activityName, MapParamUtil.objectToMap(object));
	}

	static public void onPageStart(final String activityName,
			final String paramValue) {
		if (Ln.DebugMode) {
			Ln.d("BI:AppClickAgent.onPageStart(String activityName, String paramValue): ",
					"" + activityName + "\tis null? " + (activityName == null));
			if (activityName != null) {
				Ln.d("\tclass is: ", activityName.getClass() + "");
			}
		}
		// This path makes activityName the current page, in contrast to onPageStartH5.
		log.onPageStart(activityName, paramValue);

	}

	static public void onPageStartH5(final String activityName,
			final String paramValue) {
		if (Ln.DebugMode) {
			Ln.d("BI:AppClickAgent.onPageStart(String activityName, String paramValue): ",
					"" + activityName + "\tis null? " + (activityName == null));
			if (activityName != null) {
				Ln.d("\tclass is: ", activityName.getClass() + "");
			}
		}
		// Records an H5 page without replacing the current native page: the record's page_id is
		// activityName itself, while the tracked current page stays as it was.
		log.onPageStartH5(activityName, paramValue);

	}

	static public void onPageEnd(final String params) {

	}

	/**
	 * 视图停止，不做处理
	 * 
	 * @param context
	 */
	static public void onPause(Context context) {

	}

	/**
	 * 统计用户事件
	 * 
	 * @param oprt_id
	 */
	static public void onEvent(final Context context, final String oprt_id) {
		// The String cast avoids an ambiguous null between the String and Map overloads; the event
		// is recorded with a null value.
		AppClickAgent.onEvent(context, oprt_id, (String) null);
	}

	/**
	 * 统计用户事件
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(Context context, String eventId, Object object) {
		// Converts any object to a string map first, then takes the same path as the Map overload.
		log.onEvent(context, eventId, MapParamUtil.objectToMap(object));
	}

	/**
	 * 
	 * @param context
	 * @param oprt_id
	 * @param oprt_value
	 */
	static public void onEvent(final Context context, final String oprt_id,
			final Map<String, String> oprt_value) {
		log.onEvent(context, oprt_id, oprt_value);

	}

	/**
	 * 统计用户事件
	 * 
	 * @param context
	 * @param eventId
	 * @param eventLable
	 */
	static public void onEvent(final Context context, final String eventId,
			final String eventLable) {
		// Records the event with the current page attached, then notifies the delegate with the
		// label.
		log.onEvent(context, eventId, eventLable);
	}

	/**
	 * 统计用户事件，不带页面信息
	 * 
	 * @param context
	 * @param eventId
	 * @param eventLable
	 */
	static public void onEventValue(final Context context,
			final String eventId, final String eventLable) {
		// Same as onEvent with a label, except page_id and page_value are cleared in the saved
		// record.
		log.onEventValue(context, eventId, eventLable);
	}

	/**
	 * 统计视图开始显示
	 * 
	 * @param context
	 */
	static public void onResume(Context context) {
		// Starts a session if none is active or the last one timed out, updates the current and
		// previous page, and saves a page record.
		log.onResume(context);
	}

	public void onResume(Context context, Map<String, String> param) {
		log.onResume(context, param);

	}

	/**
	 * 让会话过期
	 */
	public static void resetSession() {
		// Clears session and page-step state and starts a new session at once, so later records
		// carry the new session_id.
		log.resetSession();
	}

	/**
	 * 设定位置,只能手动设置 经纬度
	 * 
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 */
	public static void setLocation(final double lng, final double lat) {
		// Arguments come longitude first; each is stored in the matching DeviceHelper static
		// field.
		DeviceHelper.LAT = lat;
		DeviceHelper.LNG = lng;

	}

	static public void setDelegate(AppClickAgentDelegate delegate) {
		// The delegate is called after onEvent and onEventValue calls with the event id and either
		// its map or its string value.
		EventManagerRenvazo.setAgentDelegate(delegate);
	}

}
