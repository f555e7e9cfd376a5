package com.renvazo.profile.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.profile.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Saves the profile on a background thread. It shows a progress indicator before the call and
 * reports the result to the listener on the UI thread.
 */
public class UpdateProfileTask extends AsyncTask<Void, Void, Void> {

    private final Activity activity;
    private final Bitmap bitmap;
    /**
     * Stays null on success; the listener choice in onPostExecute depends on it.
     */
    private String error;
    /**
     * Set only when a bitmap was uploaded and the server accepted it.
     */
    private String avatar;

    public interface OnFinishListener {
        public void onSuccess(String avatar);
        public void onFailure(String error);
    }

    private OnFinishListener mListener;

    public UpdateProfileTask(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    /**
     * Optional; with no listener the result is dropped, but the progress is still dismissed.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NetUtils netUtils = new NetUtils(activity, "edit_user_info");
        Map<String, String> map = NetUtils.getCommonMap();
        netUtils.setMap(map);

        String result;
        // With an image the request is sent as multipart under "binary_data"; without one it is a
        // plain POST.
        if(bitmap != null) {
            netUtils.setImageEntities("binary_data", bitmap);
            result = netUtils.uploadMultiPart();
        } else {
            result = netUtils.doPost();
        }

        LogUtils.log("UpdateProfileTask", "edit profile, result is " + result);
        // A null or unparsable result, or a missing "avatar" key, lands in the catch and becomes
        // the generic failure text.
        try {
            JSONObject objResult = new JSONObject(result);
            if(!NetUtils.isResultOk(objResult)) {
                error = NetUtils.getApiErrorMsg(objResult);
            } else if (bitmap != null){
                avatar = objResult.getString("avatar");
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            error = activity.getString(R.string.edit_profile_failed);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        Utils.showEmptyProgress(activity);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs before the listener is called, so the progress is gone even if the listener starts
        // new UI.
        Utils.dismissProgress();
        if(error != null) {
            if (mListener != null) {
                mListener.onFailure(error);
            }
        } else {
            if(mListener != null) {
                mListener.onSuccess(avatar);
            }
        }
    }
}
