/*
 * Deletes an address on the server as "delete_address" and removes the matching local row only
 * after the server confirms. The request runs in doInBackground; the local delete and the listener
 * call happen in onPostExecute on the main thread. Any error text is shown as a toast and passed
 * to onFailure instead of deleting.
 */
package cn.cyrilin.address.net;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.tasks.OnPostExecuteListener;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteAddressTask extends AsyncTask<Void, Void, Void> {
    private String error;
    private final String addressId;
    /**
     * Called unconditionally in onPostExecute, so it must not be null.
     */
    private OnPostExecuteListener pl;

    public DeleteAddressTask(String addressId, OnPostExecuteListener pl) {
        this.addressId = addressId;
        this.pl = pl;
    }

    @Override
    protected Void doInBackground(Void... data) {
        NetUtils client = new NetUtils(CyriLinApplication.getInstance(),"delete_address");
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(NetUtils.getCommonMap(CyriLinApplication.getInstance(), true));
        map.put("address_id", addressId);
        client.setMap(map);
        String result = client.doPost();
        LogUtils.i("delete address result is " + result);
        try {
            JSONObject json = new JSONObject(result);
            // A readable response that is not ok takes the server's message; an unparsable one
            // gets the general prompt.
            if (!NetUtils.isResultOk(json)) {
                error = NetUtils.getApiErrorMsg(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error =CyriLinApplication.getInstance().getString(R.string.general_error_prompt);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // onPreExecute shows no progress; this dismisses whatever progress is showing.
        Utils.dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(CyriLinApplication.getInstance(),
                    error, Toast.LENGTH_SHORT).show();
            pl.onFailure(error);
        } else {
            // The local row goes only after the server reported success.
            CyriLinApplication
                    .getInstance()
                    .getContentResolver()
                    .delete(Cyrilin.AddressColumns.CONTENT_URI,
                            "address_id=?",
                            new String[]{addressId});
            pl.onSuccess();
        }
    }
}
