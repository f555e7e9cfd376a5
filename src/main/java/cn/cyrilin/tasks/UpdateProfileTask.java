/*
 * Sends the user's profile edit to the server and reports the outcome to an optional listener.
 * With a bitmap, the request goes as a multipart upload carrying the image, and the avatar string
 * the server returns is kept. Without one it is a plain post, and the avatar stays null. Results
 * pass from the background thread to onPostExecute through the error and avatar fields.
 */
package cn.cyrilin.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.cyrilin.R;
import cn.cyrilin.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateProfileTask extends
		AsyncTask<Void, Void, Void> {

	private String error;
	private String avatar;
	private final Activity activity;
	private final Bitmap bitmap;
	/**
	 * Optional; when null, the outcome is dropped once the progress indicator closes.
	 */
	private OnFinishListener mListener;

	public UpdateProfileTask(Activity activity, Bitmap bitmap) {
		super();
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

	@Override
	protected Void doInBackground(Void... params) {
		NetUtils utils = new NetUtils(activity, "edit_user_info");
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(NetUtils.getCommonMap(activity, true));
		utils.setMap(map);
		String result;
		if (bitmap != null) {
			// The image is attached under the "binary_data" part name.
			utils.setImageEntities("binary_data", bitmap);
			result = utils.uploadMultiPart();
		} else {
			result = utils.doPost();
		}
		LogUtils.log("UpdateProfileTask", "edit profile, result is " + result);
		try {
			JSONObject object = new JSONObject(result);
			if (!NetUtils.isResultOk(object)) {
				error = NetUtils.getApiErrorMsg(object);
			} else {
				if (bitmap != null) {
					avatar = object.getString("avatar");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A successful response that lacks the "avatar" key also lands here and turns the
			// result into a failure.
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
		Utils.dismissProgress();
		// Success is decided only by error being null, so onSuccess receives a null avatar when no
		// bitmap was sent.
		if (error != null) {
            if (mListener != null) {
                mListener.onFailure(error);
            }
		} else {
            if (mListener != null) {
                mListener.onSuccess(avatar);
            }
		}
	}
	
	public interface OnFinishListener {
        public void onSuccess(String avatar);
        public void onFailure(String msg);
    }

}
