/*
 * Registers and unregisters this device's JPush registration ID with the push message server. Each
 * call builds a fresh JPushMessageRequest client for Config.MESSAGE_PUSH_URL. Each call also reads
 * the token and user ID from Settings at that moment, so the request reflects whoever is logged in
 * then. uploadJPushId sends device details along with the ID, while logoffJPushId sends only
 * token, user ID and ID. Results are only logged: neither method returns a value or retries.
 */
package cn.cyrilin.push.net;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.util.DeviceHelper;
import com.renvazo.util.JNISign;
import com.orhanobut.logger.Logger;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class JPushBindUploadTask {

    public static final String TAG = "BaiduPushUtils";

    /**
     * 绑定推送账号
     */
    public static void uploadJPushId() {
        Context application = BaseApplication.getInstance();
        DeviceHelper deviceHelper = DeviceHelper.getInstance(application.getApplicationContext());
        final String identifier = JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext());
        // Upload only happens once JPush has a non-empty registration ID; while it is empty
        // nothing is sent and nothing is logged.
        if (!StringUtil.isEmpty(identifier)) {
            final JPushMessageRequest mJPushMessageRequest = RTHttpClient.create(JPushMessageRequest.class, Config.MESSAGE_PUSH_URL);

            // Arguments fill loginPush's query parameters by position: "1" goes to deviceSystem,
            // and the SDK level as a string goes to deviceSystemVersion (23 becomes "23"). The
            // JNISign signature goes to deviceUniqueNumber.
            mJPushMessageRequest.loginPush(Settings.getToken(), Settings.getUserId(),
                    identifier, "1", Build.VERSION.SDK_INT + "", deviceHelper.getModel(), JNISign.getInstance(application.getApplicationContext()).getSignature(), deviceHelper.getCurVersion(),
                    new AbstractCallback<BaseResponseV3>() {
                        @Override
                        public void ok(BaseResponseV3 baseResponseV3, Response response) {
                            Logger.i("upload jpushId success ");
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // The base callback's failure handling runs before the message is
                            // logged.
                            super.failure(retrofitError);
                            Logger.i("upload jpushId failure " + retrofitError.getMessage());
                        }
                    });
        }
    }


    /**
     * 解绑推送账号
     */
    public static void logoffJPushId() {
        // No emptiness check guards this call, so the request is sent with whatever ID JPush
        // returns.
        final String identifier = JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext());
        final JPushMessageRequest mJPushMessageRequest = RTHttpClient.create(JPushMessageRequest.class, Config.MESSAGE_PUSH_URL);
        mJPushMessageRequest.logoffPush(Settings.getToken(), Settings.getUserId(),
                identifier, new AbstractCallback<BaseResponseV3>() {
                    @Override
                    public void ok(BaseResponseV3 baseResponseV3, Response response) {
                        Logger.e("Jpush Logout success");
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        super.failure(retrofitError);
                        Logger.i("Jpush Logout  failure " + retrofitError.getMessage());
                    }
                });
    }
}
