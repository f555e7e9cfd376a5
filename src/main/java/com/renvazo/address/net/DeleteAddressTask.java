/*
 * Deletes one address on the server, and only after the server accepts the deletion does it remove
 * the matching row from the local address content provider. doInBackground posts the request and
 * records any failure in error. onPostExecute hides the progress indicator and then either shows a
 * toast and calls onFailure, or deletes locally and calls onSuccess on the OnPostExecuteListener.
 */
package com.renvazo.address.net;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.provider.Cyrilin;

import cn.cyrilin.tasks.OnPostExecuteListener;

import java.util.Map;

import org.json.JSONObject;

public class DeleteAddressTask extends AsyncTask<Void, Void, Void> {
    private String error;
    /**
     * Called without a null check in onPostExecute, so it must be non-null.
     */
    private OnPostExecuteListener pl;
    private final String addressId;

    public DeleteAddressTask(String addressId, OnPostExecuteListener pl) {
        this.addressId = addressId;
        this.pl = pl;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NetUtils utils = new NetUtils(BaseApplication.getInstance(), "delete_address");
        // Request parameters are the shared common map plus address_id.
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("address_id", addressId);
        utils.setMap(map);
        // A blocking POST, which is why it runs in doInBackground.
        String result = utils.doPost();
        LogUtils.i("delete address result is " + result);
        try {
            JSONObject object = new JSONObject(result);
            // A parsed reply that is not OK keeps the API's own error message.
            if (!NetUtils.isResultOk(object)) {
                error = NetUtils.getApiErrorMsg(object);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            error = BaseApplication.getInstance().getString(R.string.general_error_prompt);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Utils.dismissProgress();
        // A non-empty error means failure, and the local row is left untouched.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(BaseApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
            pl.onFailure(error);
        } else {
            // Removes every local row with this address_id, so the local list matches the server.
            BaseApplication.getInstance().getContentResolver().delete(Cyrilin.AddressColumns.CONTENT_URI,
                    "address_id=?", new String[]{addressId});
            pl.onSuccess();
        }
    }

}
