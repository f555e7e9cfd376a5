/*
 * Fetches one page of the user's addresses from the get_addresses endpoint on a background thread
 * and replaces the address content-provider table with it. doInBackground does the request and the
 * local writes. onPreExecute and onPostExecute run on the UI thread: they show and dismiss the
 * optional progress indicator, then either toast the error or call the listener. The error field
 * is the only state passed from the background step to the UI step, and an empty value means
 * success.
 */
package cn.cyrilin.address.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.utils.DatabaseUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAddressListTask extends AsyncTask<Void, Void, Void> {
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes the background write
     * visible to onPostExecute, so no extra locking is used. It stays null on success.
     */
    private String error;
    private Context context;
    private OnGetAddressListener listener;
    private boolean isShowProgress;

    public interface OnGetAddressListener {
        void onSucceed();
    }

    public GetAddressListTask(Context contetx, boolean isShowProgress, OnGetAddressListener listener) {
        this.context = contetx;
        this.listener = listener;
        this.isShowProgress = isShowProgress;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NetUtils util = new NetUtils(CyriLinApplication.getInstance(), "get_addresses");
        // Only one page is requested, size 10 from offset 0. No further pages are fetched.
        Map<String, String> map = NetUtils.getCommonMap(CyriLinApplication.getInstance(), true);
        map.put("size", Integer.toString(10));
    	map.put("offset", "0");
        util.setMap(map);
        String result = util.doGet();
        LogUtils.log("", "result is " + result);
        try {
            JSONObject json = new JSONObject(result);
            if (NetUtils.isResultOk(json)) {
            	// Existing rows are deleted only after the response parses and passes isResultOk.
            	// A malformed body or a non-OK result therefore leaves the stored addresses
            	// untouched.
            	context.getContentResolver().delete(Cyrilin.AddressColumns.CONTENT_URI, null, null);
            	
                JSONArray addresses = json.getJSONArray("addresses");
                for(int i = 0; i < addresses.length(); i++) {
                	String data = addresses.getString(i);
                	LogUtils.log("", "data is " + data);
					// Each array element is read back as its JSON text and mapped onto Address by
					// Gson's field-name matching.
					Address address = new Gson().fromJson(data, Address.class);
					
					DatabaseUtil.saveAddress(context, address);
				}
            } else {
                error = NetUtils.getApiErrorMsg(json);
            }

        } catch (Exception e) {
            // Any exception, including JSON parse failures and save failures, ends up as the toast
            // text in onPostExecute.
            e.printStackTrace();
            error = e.toString();
        }
		return null;
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (isShowProgress) {
        	Utils.showEmptyProgress(context);
		}
	}

	@Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (isShowProgress) {
        	Utils.dismissProgress();
		}

        // The listener runs only when no error was recorded.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(CyriLinApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
        } else {
            if (listener != null) {
                listener.onSucceed();
            }
        }
    }
}
