/*
 * Uploads a new avatar bitmap off the main thread and reports either the resulting image URL or an
 * error message to a listener. onPreExecute shows a progress indicator. doInBackground blocks on
 * the upload and stores either avatar or error. onPostExecute then hides the progress indicator
 * and calls onSuccess or onFailure. Set the listener before execute so the outcome reaches it.
 */
package com.renvazo.profile.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.factory.data.protocol.UploadImgUrlData;
import com.renvazo.factory.service.impl.FileServiceImpl;
import com.renvazo.profile.R;
import com.renvazo.rx.RxException;

import java.util.Collections;
import java.util.List;

public class UpdateProfileTask extends AsyncTask<Void, Void, Void> {

    private final Activity activity;
    private final Bitmap bitmap;
    /**
     * Set only when the upload throws; a non-null value selects onFailure in onPostExecute.
     */
    private String error;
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

    public void setOnFinishListener(OnFinishListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The avatar goes up through the app's image upload (FileServiceImpl: upload token, then
        // the image host), which answers with the image's URL; without an image there is nothing
        // to upload.
        if (bitmap == null) {
            // With no bitmap, error stays null, so onPostExecute calls onSuccess(null).
            return null;
        }
        try {
            // toBlocking().first() waits on this worker thread for the first emission; AsyncTask
            // makes the avatar and error written here visible to onPostExecute.
            List<UploadImgUrlData> result = new FileServiceImpl().uploadBitmaps(Collections.singletonList(bitmap)).toBlocking().first();
            LogUtils.log("UpdateProfileTask", "edit profile, result is " + result);
            avatar = result.get(0).getImageUrl();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            // The API message is shown only when the cause is an RxException with a non-empty
            // message. Any other failure, such as an empty result list failing at get(0), gets the
            // edit_profile_failed string.
            error = e.getCause() instanceof RxException && StringUtil.isNotEmpty(((RxException) e.getCause()).getApiMessage())
                    ? ((RxException) e.getCause()).getApiMessage() : activity.getString(R.string.edit_profile_failed);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        Utils.showEmptyProgress(activity);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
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
