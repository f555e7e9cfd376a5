/*
 * Marks one saved address as the default, first on the server and then in the local address
 * content provider. The network call runs in the background and sets error on failure.
 * onPostExecute then either toasts that error or, only on success, updates the local table. The
 * local update needs two steps in order: every row's is_default is set to "0", then only the row
 * matching addressId is set to "1", so at most one row ends up default.
 */
package cn.cyrilin.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class SetDefaultTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private final String addressId;
	private String error;

	public SetDefaultTask(String addressId, Context context) {
		super();
		this.context = context;
		this.addressId = addressId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		NetUtils utils = new NetUtils(CyriLinApplication.getInstance(),
				"set_default_address");
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(NetUtils.getCommonMap(CyriLinApplication.getInstance(), true));
		map.put("address_id", addressId);
		utils.setMap(map);
		String result = utils.doPost();
		try {
			JSONObject object = new JSONObject(result);
			if (!NetUtils.isResultOk(object)) {
				error = NetUtils.getApiErrorMsg(object);
			}
		} catch (Exception e) {
			// A result that cannot be parsed as JSON yields the generic prompt, and the local
			// table stays unchanged.
			e.printStackTrace();
			error = CyriLinApplication.getInstance().getString(
					R.string.general_error_prompt);
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.showEmptyProgress(context);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		Utils.dismissProgress();
		if (!TextUtils.isEmpty(error)) {
			Toast.makeText(CyriLinApplication.getInstance(), error,
					Toast.LENGTH_SHORT).show();
		} else {
			ContentValues cv = new ContentValues();
			cv.put("is_default", "0");

			context.getContentResolver().update(Cyrilin.AddressColumns.CONTENT_URI, cv,
					null, null);

			// Clearing the values reused from the first update means the second update writes only
			// the new flag.
			cv.clear();
			cv.put("is_default", "1");
			context.getContentResolver().update(Cyrilin.AddressColumns.CONTENT_URI, cv,
					"address_id=?",
					new String[] { addressId });
		}
	}
}
