/*
 * Asks the server, off the main thread, whether an artisan can serve a given address at a given
 * reserve time, and reports yes or no to the listener on the main thread. doInBackground builds
 * the query and sets the error field only on failure; onPostExecute reads that field to decide.
 * Failures are tracked through a shared failure timestamp in Settings. A first failure shows a
 * toast and records the time; a second failure within two minutes may instead offer a phone call
 * and then clears the timestamp. A success also clears it.
 */
package cn.cyrilin.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckArtisanAvailabilityTask extends AsyncTask<Void, Void, Void> {

	private final Context context;
	private OnCheckArtisanAvailabilityListener listener;
	/**
	 * Stays null when the artisan is available; onPostExecute treats any non-empty value as
	 * unavailable.
	 */
	private String error;
	private Address mAddress;
	private String artisanId;
	private String date;
	/**
	 * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	private static final long RESERVE_FAILURE_TIME_OUT = 2 * 60 * 1000l;

	public CheckArtisanAvailabilityTask(Context context, Address mAddress, String artisanId,
			String date, OnCheckArtisanAvailabilityListener listener) {
		super();
		this.context = context;
		this.mAddress = mAddress;
		this.artisanId = artisanId;
		this.date = date;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		NetUtils utils = new NetUtils(context, "zmw/v2/check_artisan");
		Map<String, String> map = new HashMap<String, String>();
		
		map.putAll(NetUtils.getCommonMap(context, true));
		// Without an address, only the common parameters, the artisan id and the reserve time are
		// sent.
		if (mAddress != null) {
			map.put("latitude", Long.toString(mAddress.latitude));
			map.put("longitude", Long.toString(mAddress.longitude));
			// The address id is sent only together with a non-empty address type.
			if (!TextUtils.isEmpty(mAddress.service_address_type)) {
				map.put("service_address_type", mAddress.service_address_type);
				map.put("service_address_id", mAddress.address_id);
			}
		}
		map.put("artisan_id", artisanId);
		map.put("reserve_time", date);
		utils.setMap(map);
		try {
			String result = utils.doGet();
			JSONObject json = new JSONObject(result);
			// A false "ret" means the request itself failed, and the server's message is used. A
			// true "ret" with a false "data" means the artisan does not serve this location.
			if (!json.getBoolean("ret")) {
				error = NetUtils.getApiErrorMsg(json);
			} else {
				if (!json.getBoolean("data")) {
					error = context
							.getString(R.string.not_in_artisan_service_range);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any network or parse failure, including a missing key, falls back to a generic
			// message.
			error = context
					.getString(R.string.get_artisan_availability_general_error);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		Utils.showEmptyProgress(context);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		Utils.dismissProgress();
		if (!TextUtils.isEmpty(error)) {
			long lastReserveFailureTime = Settings.getLastReserveFailureTime();
			// A timestamp of 0 means there was no recent failure. Example: a failure recorded
			// 90000 ms ago is under 120000, so the call dialog is offered instead of a toast. At
			// 130000 ms a toast shows again and the timestamp is renewed.
			if (Settings.allowCustomServiceOperation()
					&& lastReserveFailureTime > 0
					&& System.currentTimeMillis() - lastReserveFailureTime < RESERVE_FAILURE_TIME_OUT
					&& context != null) {
				try {
					new MaterialDialog.Builder(context)
							.title(R.string.prompt_custom_service_reserve)
							.positiveText(android.R.string.ok)
							.positiveColor(
									context.getResources().getColor(
											R.color.dialog_color))
							.negativeText(android.R.string.cancel)
							.negativeColor(
									context.getResources().getColor(
											R.color.dialog_color))
							.callback(new MaterialDialog.ButtonCallback() {

								@Override
								public void onPositive(MaterialDialog dialog) {
									super.onPositive(dialog);
									JumpUtil.makeCall(context, "4000000000");
								}

							}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Cleared even if the dialog could not be shown, so the next failure starts the
				// cycle over.
				Settings.setLastReserveFailureTime(0);
			} else {
				Toast.makeText(CyriLinApplication.getInstance(), error,
						Toast.LENGTH_SHORT).show();
				Settings.setLastReserveFailureTime(System.currentTimeMillis());
			}
			// The listener hears false in both failure branches, whether a dialog or a toast was
			// shown.
			listener.launch(false);
		} else {
			Settings.setLastReserveFailureTime(0);
			listener.launch(true);
		}
	}

	public interface OnCheckArtisanAvailabilityListener {
		public void launch(boolean available);
	}
}
