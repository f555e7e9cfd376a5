/*
 * Removes an address row from the local provider only, matched by address_id, with no server call.
 * The delete runs in the background; onPostExecute dismisses progress, then toasts and reports
 * onFailure if the delete threw, or reports onSuccess.
 */
package cn.cyrilin.address.net;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.tasks.OnPostExecuteListener;
import cn.cyrilin.base.utils.Utils;

public class DeleteNewAddressTask extends AsyncTask<Void, Void, Void> {
    private String error;
    private final String addressId;
    /**
     * Called unconditionally in onPostExecute, so it must not be null.
     */
    private OnPostExecuteListener pl;

    public DeleteNewAddressTask(String addressId, OnPostExecuteListener pl) {
        this.addressId = addressId;
        this.pl = pl;
    }

    @Override
    protected Void doInBackground(Void... data) {
        try {
            // Succeeds even when no row matches, since the deleted count is not checked.
            CyriLinApplication.getInstance().getContentResolver().delete(Cyrilin.AddressColumns.CONTENT_URI,
                            "address_id=?", new String[]{addressId});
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
        Utils.dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(CyriLinApplication.getInstance(),
                    error, Toast.LENGTH_SHORT).show();
            pl.onFailure(error);
        } else {
            pl.onSuccess();
        }
    }
}
