/*
 * Sends an address to the server as "add_address" on a background thread and, when the server
 * accepts it, writes the saved values to the local address provider. setParams must be called
 * before execute; an address id given there makes this an edit, and the local row with that id is
 * then updated instead of inserting a new one. The error text left by doInBackground decides in
 * onPostExecute whether the listener's onFailure or onSuccess runs, after the progress shown in
 * onPreExecute is dismissed.
 */
package cn.cyrilin.address.net;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddAddressTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AddAddressTask";
    /**
     * Null or empty means a new address; otherwise it is sent as "address_id" and matches the
     * local row to update.
     */
    private String addressid = null;
    private String location;
    private String address;
    private String latitude;
    private String longitude;
    private String city;
    /**
     * Null after success; otherwise the server message, or a network or general prompt when an
     * exception is thrown. onPostExecute reads it.
     */
    private String error;
    private final AddAddressResultListener listener;
    /**
     * Held weakly, so it may be null when the task runs or finishes.
     */
    private final WeakReference<Context> context;

    public AddAddressTask(Context context, AddAddressResultListener listener) {
        this.context = new WeakReference<Context>(context);
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... data) {
        // The screen may be collected by now; the application then serves the request and the provider.
        final Context screen = this.context.get();
        final Context context = screen != null ? screen : BaseApplication.getInstance();
        try {
            NetUtils client = new NetUtils(context, "add_address");
            Map<String, String> map = new HashMap<String, String>();
            map.putAll(NetUtils.getCommonMap(context, true));
            if (!TextUtils.isEmpty(addressid)) {
                map.put("address_id", addressid);
            }
            map.put("location", location);
            map.put("address", address);
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            map.put("city",city);
            client.setMap(map);
            String response = client.doPost();
            LogUtils.log(TAG, "add address result: " + response);
            JSONObject json = new JSONObject(response);

            // The id, default flag and timestamp come from the response; a missing timestamp falls
            // back to the current time and a missing flag to false.
            if (NetUtils.isResultOk(json)) {
                error = null;
                String addressId = json.optString("address_id");
                boolean isDefault = json.optBoolean("is_default", false);
                long timestamp = json.optLong("timestamp",System.currentTimeMillis());
                ContentValues cv = new ContentValues();
                // The later put of "is_default" replaces this value, so the stored flag is the
                // server's.
                cv.put("is_default", false);
                cv.put("address_id", addressId);
                cv.put("address", address == null ? "" : address);
                cv.put("location", location);
                cv.put("latitude", latitude);
                cv.put("longitude", longitude);
                cv.put("is_default", isDefault);
                cv.put("city",city);
                cv.put("timestamp",timestamp);
                // An insert stores the id from the response; an update matches on the id passed to
                // setParams.
                if (TextUtils.isEmpty(addressid)) {
                    context.getContentResolver().insert(
                            Cyrilin.AddressColumns.CONTENT_URI, cv);
                } else {
                    context.getContentResolver().update(
                            Cyrilin.AddressColumns.CONTENT_URI, cv,
                            "address_id= ?",
                            new String[] { addressid });
                }
            } else {
                error = NetUtils.getApiErrorMsg(json);
            }
        } catch (Exception e) {
            // The catch covers the request, JSON parsing and the provider write; the message tells
            // being offline apart from any other failure.
            if (!Utils.getNetState(context)) {
                error = context.getString(R.string.net_error);
            } else {
                error = context.getString(R.string.general_error_prompt);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Coordinates arrive as longs and are sent and stored as their decimal strings; an empty city
     * falls back to the stored current city code.
     */
    public void setParams(String addressId, String location, String address,
                          long latitude, long longitude,String city) {
        this.addressid = addressId;
        this.location = location;
        this.address = address;
        this.latitude = Long.toString(latitude);
        this.longitude = Long.toString(longitude);
        this.city=TextUtils.isEmpty(city)?Settings.getCurrentCityCode():city;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.showEmptyProgress(context.get());
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Utils.dismissProgress();
        if (listener != null) {
            if (!TextUtils.isEmpty(error)) {
                listener.onFailure(error);
            } else {
                listener.onSuccess();
            }
        }

    }

    public static interface AddAddressResultListener {
        void onSuccess();

        void onFailure(String error);
    }

}
