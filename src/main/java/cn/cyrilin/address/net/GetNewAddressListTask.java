/*
 * Replaces the locally stored addresses with a list the caller already holds, on a background
 * thread, then reports back on the UI thread. The data arrives through the constructor, so
 * doInBackground only touches the content provider: it clears the address table and saves each
 * entry in list order. onPreExecute and onPostExecute bracket that work with the optional progress
 * indicator. The error field carries any failure from the background step to the UI step.
 */
package cn.cyrilin.address.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.address.model.AddressListResponse;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.utils.DatabaseUtil;
import cn.cyrilin.base.utils.Utils;

public class GetNewAddressListTask extends AsyncTask<Void, Void, Void> {
    private String error;
    private Context context;
    private OnGetAddressListener listener;
    private boolean isShowProgress;
    /**
     * If data or its resultList is null, the loop throws inside the try after the delete has
     * already run, and the failure surfaces as the error toast.
     */
    private final AddressListResponse.AddressListData data;

    public interface OnGetAddressListener {
        void onSucceed();
    }

    public GetNewAddressListTask(AddressListResponse.AddressListData data, Context contetx, boolean isShowProgress, OnGetAddressListener listener) {
        this.context = contetx;
        this.listener = listener;
        this.isShowProgress = isShowProgress;
        this.data = data;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
        	// Deletion comes before any save, so when every save succeeds the table holds exactly
        	// the passed list.
        	context.getContentResolver().delete(Cyrilin.AddressColumns.CONTENT_URI, null, null);
        	for (int i = 0; i < data.resultList.size(); i++) {
				Address address = data.resultList.get(i);
				DatabaseUtil.saveAddress(context, address);
			}
        } catch (Exception e) {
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

        // error is set when saving fails; otherwise the listener is called when it is not
        // null.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(CyriLinApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
        } else {
            if (listener != null) {
                listener.onSucceed();
            }
        }
    }
}
