/*
 * Singleton wrapper that AppClickAgent calls: getInstance creates one HandlerThread under the
 * class lock and starts it, and each method then forwards synchronously, on the caller's thread,
 * to a static EventManagerRenvazo method or to startSettingService with a fixed key. The static
 * init and setPageCodeMapper reach EventManagerRenvazo without an instance.
 */
package com.common.stat;

import android.content.Context;
import android.os.HandlerThread;

import com.common.stat.mapper.IPageCodeMapper;

import java.util.Map;

public class LoggerThreadRenvazo extends HandlerThread {

	private LoggerThreadRenvazo() {
		// The thread is named and started as soon as it is constructed.
		super("ShareSDK Statistics");
		start();
	}

	public synchronized static void init(Context context) {
		EventManagerRenvazo.init(context);
	}

	/**
	 * Synchronized on the class so concurrent first calls create only one instance.
	 */
	public synchronized static LoggerThreadRenvazo getInstance() {
		if (loggerThread == null)
			loggerThread = new LoggerThreadRenvazo();

		return loggerThread;
	}

	public void onPause(Context context) {
		EventManagerRenvazo.onPause(context);
	}

	public void onResume(Context context) {
		EventManagerRenvazo.onResume(context);
	}

	public void onResume(Context context, Map<String, String> param) {
		EventManagerRenvazo.onResume(context, param);
	}

	public void onPageStart(String activityName) {
		EventManagerRenvazo.onPageStart(activityName);
	}

	public void onPageStart(String pageName, Map<String, String> param) {
		EventManagerRenvazo.onPageStart(pageName, param);

	}

	public void onPageStart(String activityName, String paramValue) {
		EventManagerRenvazo.onPageStart(activityName, paramValue);
	}

	public void onPageStartH5(String activityName, String paramValue) {
		EventManagerRenvazo.onPageStartH5(activityName, paramValue);
	}

	public void onPageEnd(String page) {
		EventManagerRenvazo.onPageEnd(page);
	}

	public void setSessionContinueMillis(long s) {
		EventManagerRenvazo.setSessionContinueMillis(s);
	}

	/**
	 * 将日志上传到服务器
	 * 
	 */
	public void uploadLog(Context context) {
		EventManagerRenvazo.uploadLog(context);
	}

	public void setBaseURL(String url) {
		EventManagerRenvazo.setBaseURL(url);
	}

	public void setChannel_id(String channel) {
		// Channel id, channel and app type each go to the service under their own fixed setting
		// key, unchecked.
		EventManagerRenvazo.startSettingService("SET_CHANNEL_ID", channel);
	}

	public void setChannel(String channel) {
		EventManagerRenvazo.startSettingService("set_channel", channel);
	}

	public void setApp_type(String appType) {
		EventManagerRenvazo.startSettingService("SET_APP_TYPE", appType);
	}

	/**
	 * Controls whether the SDK reports the device location automatically.
	 * 
	 * @param enable
	 */
	public void setAutoLocation(boolean enable) {
		// Sent to the service as a set_location setting with the text true or false.
		EventManagerRenvazo.setAutoLocation(enable);
	}

	/**
	 * 设置是否在onResume时自动使用当前Activity名称作为页面
	 * 
	 * @param isTrack
	 */
	public void openActivityDurationTrack(boolean isTrack) {
		EventManagerRenvazo.openActivityDurationTrack(isTrack);
	}

	/**
	 * 设置调试模式
	 * 
	 * @param isDebug
	 */
	public void setDebugMode(boolean isDebug) {
		EventManagerRenvazo.setDebugMode(isDebug);
	}

	public static void setPageCodeMapper(IPageCodeMapper mapper) {
		EventManagerRenvazo.setPageCodeMapper(mapper);
	}

	/**
	 * 统计用户事件
	 * 
	 * @param context
	 * @param oprt_id
	 */
	public void onEvent(Context context, String oprt_id,
			Map<String, String> oprt_value) {
		EventManagerRenvazo.onEvent(context, oprt_id, oprt_value);
	}

	public void onEvent(Context context, String eventId, String eventLable) {
		EventManagerRenvazo.onEvent(context, eventId, eventLable);
	}

	public void onEventValue(Context context, String eventId, String eventLable) {
		EventManagerRenvazo.onEventValue(context, eventId, eventLable);
	}

	public void resetSession() {
		EventManagerRenvazo.resetSession();
	}

	/**
	 * Created by getInstance on first call and not reassigned afterwards.
	 */
	private static LoggerThreadRenvazo loggerThread;
}
