/*
 * Keeps its settings in one lazily created singleton and turns the record table into uploads.
 * Settings arrive through setting and records through saveLog. uploadLog takes the address and
 * queues upload on the worker, which loops reading, posting and deleting batches until the table
 * is drained or a post fails. Fields set by setting are read under the same lock, both when
 * uploadLog takes the address and when deviceInfo describes the sender for each batch.
 */
package com.common.stat.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.stat.EventManagerRenvazo;
import com.common.stat.db.MessageModel;
import com.common.stat.db.MessageUtils;
import com.common.stat.model.PostResult;
import com.common.stat.net.OkNetWorkHelper;
import com.common.stat.util.DeviceHelper;
import com.common.stat.util.Ln;
import com.common.stat.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the statistics settings (upload address, debug flag, channel, app type, location) and
 * the queue of records: saveLog stores a record, uploadLog sends the waiting records, in batches,
 * to the address set with "set_pre_url" and drops each batch the server accepted. Uploads run on
 * one background thread, in order.
 */
public class RemoteService {
	/**
	 * Records read per post; a batch shorter than this means the table is drained.
	 */
	private static final int BATCH_SIZE = 50;

	private static RemoteService instance;

	/**
	 * One thread, so queued uploads run one after another and two never read and post the same
	 * oldest rows.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private String preUrl;
	private boolean debug;
	private boolean autoLocation;
	private String channel;
	private String channelId;
	private String appType;

	private RemoteService() {
	}

	public static synchronized RemoteService getInstance() {
		if (instance == null) {
			instance = new RemoteService();
		}
		return instance;
	}

	/** Keys as EventManagerRenvazo and LoggerThreadRenvazo send them. */
	public synchronized void setting(String key, String value) {
		if ("set_pre_url".equals(key)) {
			preUrl = value;
		} else if ("set_is_debug".equals(key)) {
			debug = Boolean.parseBoolean(value);
		} else if ("set_location".equals(key)) {
			autoLocation = Boolean.parseBoolean(value);
		} else if ("set_channel".equals(key)) {
			channel = value;
		} else if ("SET_CHANNEL_ID".equals(key)) {
			channelId = value;
		} else if ("SET_APP_TYPE".equals(key)) {
			appType = value;
		} else {
			Ln.e("RemoteService", "unknown setting " + key);
		}
	}

	public void saveLog(String type, String json) {
		Context context = EventManagerRenvazo.getContext();
		if (context == null) {
			Ln.e("RemoteService", "no context, record dropped");
			return;
		}
		MessageUtils.saveMessage(context, type, json);
	}

	public void saveCookie(String cookie) {
		Context context = EventManagerRenvazo.getContext();
		if (context != null) {
			PreferencesHelper.getInstance(context).setCookieNew(cookie);
		}
	}

	public void uploadLog() {
		final Context context = EventManagerRenvazo.getContext();
		final String url;
		// The address is taken once here; a later "set_pre_url" does not change an upload already
		// queued.
		synchronized (this) {
			url = preUrl;
		}
		if (context == null || TextUtils.isEmpty(url)) {
			Ln.e("RemoteService", "upload skipped: no context or no upload address");
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				upload(context, url);
			}
		});
	}

	/**
	 * With 120 waiting records it posts 50, 50 and 20, deleting each, and stops because 20 is
	 * under 50. With exactly 100 it posts twice, then reads an empty batch and returns. A failed
	 * post leaves that batch and all later ones in the table.
	 */
	private void upload(Context context, String url) {
		while (true) {
			MessageModel batch = MessageUtils.getMessages(context, BATCH_SIZE);
			if (batch.idList.isEmpty()) {
				return;
			}
			PostResult result = OkNetWorkHelper.post(context, url, deviceInfo(context), batch.data.toString());
			if (!result.isSuccess()) {
				// kept for the next upload
				return;
			}
			MessageUtils.deleteMessages(context, batch.idList);
			if (batch.idList.size() < BATCH_SIZE) {
				return;
			}
		}
	}

	/** The m_info field: who sends the batch. */
	private synchronized String deviceInfo(Context context) {
		DeviceHelper device = DeviceHelper.getInstance(context);
		JSONObject info = new JSONObject();
		try {
			info.put("app_key", EventManagerRenvazo.getAppKey());
			info.put("app_type", appType);
			info.put("channel", channel);
			info.put("channel_id", channelId);
			info.put("device_id", device.getDeviceID());
			info.put("device_name", device.getModel());
			info.put("app_version", device.getCurVersion());
			info.put("os_version", Build.VERSION.RELEASE);
			info.put("net_type", device.getNetworkType());
			info.put("debug", debug);
			// The position keys are added only when "set_location" was true; otherwise they are
			// absent, not zero.
			if (autoLocation) {
				info.put("latitude", device.getLatitude());
				info.put("longitude", device.getLongitude());
			}
		} catch (JSONException e) {
			Ln.e("RemoteService", e.getMessage());
		}
		return info.toString();
	}
}
