/*
 * Uploads stored pages and events in batches of at most 50 items on one background thread, then
 * deletes the files that were sent. startUpload returns without doing anything when no beacon id
 * is known. Otherwise the job lists sessions through FileUtil, takes each session's pages before
 * its events, and posts the header and items as JSON form fields, with the beacon id sent as a
 * cookie. Files are deleted only when the server answers 200 with a non-empty body, so a failed
 * batch is sent again on a later call.
 */
package com.renvazo.analytics.upload;

import android.text.TextUtils;

import com.renvazo.analytics.core.GlobalConfigKeeper;
import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;
import com.renvazo.analytics.model.STSessionContent;
import com.renvazo.analytics.model.upload.STUpload;
import com.renvazo.analytics.model.upload.STUploadHeader;
import com.renvazo.analytics.model.upload.STUploadInfoItem;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.analytics.storage.FileUtil;
import com.renvazo.analytics.util.JsonUtil;
import com.renvazo.analytics.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

	/**
	 * Created lazily and recreated after a shutdown; with a single thread, queued uploads run one
	 * after another.
	 */
	private static ExecutorService sSingleThreadExecutor;
	private static String sUrl = "https://mar.tracker.example/d/b.jpg";

	public static void startUpload() {
		internalStartUploadImmediately();
	}

	/**
	 * Replaces the target for later uploads; in debug mode, the mirror endpoint also depends on
	 * whether this URL contains "test" or "stg".
	 */
	public static void setUploadUrl(String url) {
		sUrl = url;
	}

	private static void internalStartUploadImmediately() {
		LogUtil.i("upload_data: upload will start");
		// Without a beacon id nothing is queued, and stored files wait for a later call.
		if (null == GlobalConfigKeeper.getUserBeaconId()) {
			LogUtil.i("upload_data: beaconId is null, wait for next, upload terminate.");
			return;
		}
		if (null == sSingleThreadExecutor || sSingleThreadExecutor.isShutdown()) {
			LogUtil.i("upload_data: create single thread executor");
			sSingleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		try {
			sSingleThreadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Throwables are caught and printed here, so a failed upload does not
						// propagate out of the task.
						uploadData();
					}
					catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}


	private synchronized static void uploadData() {
		List<STSessionContent> sessions = FileUtil.listSessions();

		STUploadHeader uploadHeader = STUploadHeader.getInstance();
		List<STUploadInfoItem> uploadInfoItemList = new ArrayList<STUploadInfoItem>();
		List<String> uploadedFileNames = new ArrayList<String>();

		int pageCount = 0;
		int eventCount = 0;
		// The label lets the size check leave both nested loops at once. For example, a first
		// session with 30 pages and 25 events yields all 30 pages and 20 events, and the remaining
		// events and later sessions wait for the next upload.
		all:
		for (STSessionContent sessionContent : sessions) {
			if (sessionContent.pages != null) {
				for (STPage page : sessionContent.pages) {
					if (uploadInfoItemList.size() >= 50) {
						break all;
					}
					uploadInfoItemList.add(STUploadInfoItem.fromPage(page));
					uploadedFileNames.add(page.uuid);
					pageCount++;
				}
			}
			if (sessionContent.events != null) {
				for (STEvent stEvent : sessionContent.events) {
					if (uploadInfoItemList.size() >= 50) {
						break all;
					}
					uploadInfoItemList.add(STUploadInfoItem.fromEvent(stEvent));
					uploadedFileNames.add(stEvent.uuid);
					eventCount++;
				}
			}
		}

		LogUtil.i("upload data: page: " + pageCount + ", event: " + eventCount + ", total: " + (pageCount + eventCount));

		// With nothing to send, no request is made and no files are touched.
		if (uploadInfoItemList.isEmpty()) {
			LogUtil.i("upload info is empty");
			return;
		}
		STUpload upload = new STUpload();
		upload.header = uploadHeader;
		upload.items = uploadInfoItemList;
		HttpUtil.Result uploadResult = upload(upload);

		// deleteSession runs for every listed session, but it removes only the units whose uuid
		// was in this batch.
		if (uploadResult.isSuccess()) {
			for (STSessionContent sessionContent : sessions) {
				FileUtil.deleteSession(sessionContent, uploadedFileNames);
			}
		}
	}

	private static HttpUtil.Result upload(STUpload upload) {

		String headerString = JsonUtil.toJson(upload.header);
		String dataString = JsonUtil.toJson(upload.items);

		Map<String, String> cookie = new HashMap<String, String>();
		String beaconId = GlobalConfigKeeper.getUserBeaconId();
		if (!TextUtils.isEmpty(beaconId)) {
			cookie.put("beacon_id", beaconId);
		}

		// In debug mode the same payload is also posted to a second endpoint, chosen by whether
		// sUrl contains "test" or "stg"; that reply is ignored and does not affect deletion.
		if(HAnalytics.isDebugMode()) {
			boolean isTest = sUrl.contains("test") || sUrl.contains("stg");
			String url = isTest ? "https://stg-octopus.tracker.example/api/tracelog" : "https://octopus.tracker.example/api/tracelog";
			LogUtil.i("upload octopus, url is: " +url);
			HttpUtil.post(url, cookie, new HttpUtil.Parameter("m_info", headerString), new HttpUtil.Parameter("data", dataString));
		}

		// Only this response decides whether the batch's files are deleted.
		HttpUtil.Result result = HttpUtil.post(sUrl, cookie, new HttpUtil.Parameter("m_info", headerString), new HttpUtil.Parameter("data", dataString));
		LogUtil.i("upload result: code: " + result.code + " body: " + result.body);
		return result;
	}

}
