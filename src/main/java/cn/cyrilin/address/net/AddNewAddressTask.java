/*
 * Saves an Address to the local address provider on a background thread, with no network request.
 * The isUpdate flag given at construction selects insert, or update by address_id, and saving a
 * default address first clears the flag on the other rows. A caught exception becomes a general
 * error prompt that onPostExecute shows as a toast and passes to onFailure; otherwise onSuccess
 * runs, in both cases after the progress dialog is dismissed.
 */
package cn.cyrilin.address.net;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.base.utils.Utils;

import java.lang.ref.WeakReference;

public class AddNewAddressTask extends AsyncTask<Void, Void, Void> {

    /**
     * false inserts a new row; true updates the row whose address_id equals the address's.
     */
    private boolean isUpdate=false;
    private Address address;
    private String error;
    private final AddAddressResultListener listener;
    private final WeakReference<Context> context;

    public AddNewAddressTask(boolean isUpdate,Address address,Context context, AddAddressResultListener listener) {
        this.context = new WeakReference<Context>(context);
        this.listener = listener;
        this.address=address;
        this.isUpdate=isUpdate;
    }

    @Override
    protected Void doInBackground(Void... data) {
        // If the context was collected, the resulting exception is caught below and reported as
        // the general error.
        final Context context = this.context.get();
        try {
                ContentValues cv=new ContentValues();
                // Clears the default flag on every row first, so at most this address can be
                // default afterwards; that happens only when this address is saved as default.
                cv.put("is_default",0);
                if (address.defaultBoolean2int() == 1) {
                    context.getContentResolver().update(Cyrilin.AddressColumns.CONTENT_URI,cv,
                            "is_default= ?", new String[] { "1" });
                }
                // The full row, with is_default stored as the 0 or 1 from defaultBoolean2int.
                ContentValues cv1 = new ContentValues();
                cv1.put("address_id", address.address_id);
                cv1.put("address",address.address == null ? "" : address.address);
                cv1.put("location", address.location);
                cv1.put("latitude", address.latitude);
                cv1.put("longitude", address.longitude);
                cv1.put("is_default", address.defaultBoolean2int());
                cv1.put("city",address.city);
                cv1.put("timestamp", address.timestamp);
                if (!isUpdate) {
                    context.getContentResolver().insert(Cyrilin.AddressColumns.CONTENT_URI, cv1);
                } else {
                    context.getContentResolver().update(Cyrilin.AddressColumns.CONTENT_URI, cv1,
                            "address_id= ?",new String[] { address.address_id });
                }
        } catch (Exception e) {
            error =CyriLinApplication.getInstance().getString(R.string.general_error_prompt);
            e.printStackTrace();
        }
        return null;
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
        // With no listener nothing is reported, not even the toast.
        if (listener != null) {
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(CyriLinApplication.getInstance(),
                        error, Toast.LENGTH_SHORT).show();
                listener.onFailure(error);
            } else {
                listener.onSuccess();
            }
        }

    }

    public interface AddAddressResultListener {
        void onSuccess();

        void onFailure(String error);
    }

}
