/*
 * Lets WebView scripts record H5 page views and events through AppClickAgent; the real-time
 * variants upload all queued logs right after recording.
 */
package com.common.stat;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * <p>
 * 绑定到webview，接收网页交互事件的类，网页端通过调用此类的方法上传日志数据
 * </p>
 * 
 */
public class AppClickAgentJSInterface {
	/**
	 * Needed only for events and uploads; page starts do not use it.
	 */
	private Context context;

	public AppClickAgentJSInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void logWithPageIDandParam(String pageId, String param) {
		AppClickAgent.onPageStartH5(pageId, param);
	}

	@JavascriptInterface
	public void logWithEventIDandParam(String eventId, String param) {
		AppClickAgent.onEvent(context, eventId, param);
	}

	@JavascriptInterface
	public void logRealTimeWithPageIDandParam(String pageId, String param) {
		AppClickAgent.onPageStartH5(pageId, param);
		AppClickAgent.uploadAllLog(context); // 实时发送，记录后立刻上传数据
	}

	/**
	 * Uses onEventValue, so unlike logWithEventIDandParam this event carries no page id or value.
	 */
	@JavascriptInterface
	public void logRealTimeWithEventIDandParam(String eventId, String param) {
		AppClickAgent.onEventValue(context, eventId, param);
		AppClickAgent.uploadAllLog(context);
	}
}
