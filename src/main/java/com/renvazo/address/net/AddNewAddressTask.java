/*
 * Writes one Address into the local address content provider on a background thread, either as a
 * new row or as an update of the row with the same address_id, and reports the outcome on the main
 * thread. onPreExecute shows a progress indicator, and doInBackground does the writes and records
 * any failure as a message in error. onPostExecute hides the progress and, if a listener exists,
 * shows a toast and calls onFailure, or calls onSuccess.
 */
package com.renvazo.address.net;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.provider.Cyrilin;

import com.renvazo.base.address.model.Address;

import java.lang.ref.WeakReference;

public class AddNewAddressTask extends AsyncTask<Void, Void, Void> {

    /**
     * Does not keep the Context alive. If it has been collected, get() returns null, the write
     * throws inside the try, and the task reports the generic error.
     */
    private final WeakReference<Context> context;
    private final AddAddressResultListener listener;
    /**
     * Stays null unless a write throws; onPostExecute treats any non-empty value as a failure.
     */
    private String error;
    private Address address;
    private boolean isUpdate = false;

    public AddNewAddressTask(boolean isUpdate, Address address, Context context,
                             AddAddressResultListener listener) {
        this.context = new WeakReference<Context>(context);
        this.listener = listener;
        this.address = address;
        this.isUpdate = isUpdate;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = this.context.get();
        try {
            // First clears the flag on every row currently marked default, so that this address,
            // written with is_default 1 below, ends up the only default.
            if (address.is_default) {
                ContentValues cv = new ContentValues();
                cv.put("is_default", 0);
                context.getContentResolver().update(Cyrilin.AddressColumns.CONTENT_URI, cv,
                        "is_default= ?", new String[]{"1"});
            }
            ContentValues cv = new ContentValues();
            cv.put("address_id", address.addressId);
            // A null address text is stored as an empty string; the other fields go in as they
            // are.
            cv.put("address", address.address == null ? "" : address.address);
            cv.put("location", address.location);
            cv.put("latitude", address.latitude);
            cv.put("longitude", address.longitude);
            cv.put("is_default", address.defaultBoolean2int());
            cv.put("city", address.city);
            cv.put("timestamp", address.timestamp);
            // isUpdate chooses between inserting a new row and updating the row that matches
            // address_id.
            if (!isUpdate)
                context.getContentResolver().insert(Cyrilin.AddressColumns.CONTENT_URI, cv);
            else
                context.getContentResolver().update(Cyrilin.AddressColumns.CONTENT_URI, cv,
                        "address_id= ?", new String[]{address.addressId});
        } catch (Exception e) {
            // Any exception, including a null Context or address, ends up as the same generic
            // prompt.
            error = BaseApplication.getInstance().getString(R.string.general_error_prompt);
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Passes the Context from the weak reference, which may already be null.
        Utils.showEmptyProgress(context.get());
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Utils.dismissProgress();
        // Without a listener there is neither a toast nor a callback, even on failure.
        if (listener != null) {
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(BaseApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
                listener.onFailure(error);
            } else {
                listener.onSuccess();
            }
        }
    }

    public interface AddAddressResultListener {
        void onFailure(String error);

        void onSuccess();
    }

}
