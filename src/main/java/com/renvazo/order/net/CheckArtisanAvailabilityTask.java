/*
 * Checks on a background thread whether an artisan can serve an address at a reserve time, then
 * reports the outcome to a listener. onPreExecute shows a progress view, and doInBackground sends
 * the GET and stores any failure text in error. onPostExecute hides the progress and reacts to the
 * result. Failures are time-stamped in Settings, so that a second failure within two minutes
 * offers a call to customer service instead of a toast.
 */
package com.renvazo.order.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvazo.base.address.model.Address;
import com.renvazo.order.R;

import java.util.Map;

import org.json.JSONObject;

public class CheckArtisanAvailabilityTask extends AsyncTask<Void, Void, Void> {

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static final long RESERVE_FAILURE_TIME_OUT = 2 * 60 * 1000;

    private final Context context;
    private Address mAddress;
    private String artisanId;
    private String date;
    /**
     * Stays null on success; onPostExecute treats any non-empty value as a failure.
     */
    private String error;

    private OnCheckArtisanAvailabilityListener listener;

    public CheckArtisanAvailabilityTask(Context context ,Address address ,String artisanId, String date,
                                        OnCheckArtisanAvailabilityListener listener) {
        this.context = context;
        this.mAddress = address;
        this.artisanId = artisanId;
        this.date = date;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {

        NetUtils commonRequest = null;

        commonRequest = new NetUtils(context, "zmw/v2/check_artisan");
        Map<String, String> map = NetUtils.getCommonMap();

        // The address is optional; without it, only artisan_id and reserve_time are added to the
        // common parameters.
        if( null != mAddress){
            map.put("latitude", Long.toString(mAddress.latitude));
            map.put("longitude", Long.toString(mAddress.longitude));
            // Address type and id are sent together, and only when the type is non-empty.
            if(! TextUtils.isEmpty(mAddress.serviceAddressType)){
                map.put("service_address_type", mAddress.serviceAddressType);
                map.put("service_address_id", mAddress.addressId);
            }
        }

        map.put("artisan_id", artisanId);
        map.put("reserve_time", date);

        commonRequest.setMap(map);
        try {
            String result = commonRequest.doGet();
            JSONObject object = new JSONObject(result);
            boolean ret = object.getBoolean("ret");
            // When ret is false, the server's own error text is used. When ret is true but data is
            // false, the not_in_artisan_service_range string is used.
            if (!ret) {
                error = NetUtils.getApiErrorMsg(object);
            } else {
                boolean data = object.getBoolean("data");
                if( !data ){
                    error = context.getString(R.string.not_in_artisan_service_range);
                }
            }
        }
        catch ( Exception e )
        {
            // Any network or JSON failure, including a missing ret or data key, falls back to the
            // general error string.
            LogUtils.e(e.getMessage());
            error = context.getString(R.string.get_artisan_availability_general_error);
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
            // Example: a failure at time T stores T. Another failure at T plus 90000 ms is under
            // 120000, so the dialog shows and the time is reset to 0. A failure at T plus 150000
            // shows a toast and stores the new time instead.
            long lastFailureTime = Settings.getLastReserveFailureTime();

            //若开启预约失败客服操作，判断首次预约失败时间是否在两分钟以内
            if(Settings.allowCustomServiceOperation() && lastFailureTime > 0 &&
                    System.currentTimeMillis() - lastFailureTime < RESERVE_FAILURE_TIME_OUT && null != context ){
                //弹出联系客服预约提示
                try {
                    // Tapping OK dials the fixed customer service number. Any exception while
                    // building or showing the dialog is only logged, and the reset below still
                    // runs.
                    new MaterialDialog.Builder(context)
                            .title(R.string.prompt_custom_service_reserve)
                            .positiveText(android.R.string.ok)
                            .positiveColor(context.getResources().getColor(R.color.dialog_color))
                            .negativeText(android.R.string.cancel)
                            .negativeColor(context.getResources().getColor(R.color.dialog_color))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    Utils.makeCall(context, "4000000000");
                                }
                            })
                            .show();
                }
                catch (Exception e){
                    LogUtils.e(e.getMessage());
                }


                // Resetting to 0 makes the next failure show a toast again and start a new
                // two-minute window.
                Settings.setLastReserveFailureTime(0);
            }
            else{
                Toast.makeText(BaseApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
                Settings.setLastReserveFailureTime(System.currentTimeMillis());
            }

            // The listener must be non-null, since it is called on both paths without a check.
            listener.launch(false, error);
        } else {
            // Success clears the failure window.
            Settings.setLastReserveFailureTime(0);
            listener.launch(true , "");
        }
    }

    public interface OnCheckArtisanAvailabilityListener {
        void launch(boolean flag , String error);
    }

}
