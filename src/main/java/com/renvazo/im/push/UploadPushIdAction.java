/*
 * Router action that registers this device's JPush registration id with the push message server.
 * It gathers the id, session token, user id, OS API level, device model, a native signature and
 * the app version. It posts these through an asynchronous Retrofit callback. Nothing is sent when
 * the id is empty, and the outcome is only logged.
 */
package com.renvazo.im.push;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.net.model.BaseResponseV3;

import com.common.stat.util.DeviceHelper;
import com.github.welbetec.android.router.action.HAbstractAction;
import cn.cyrilin.push.net.JPushMessageRequest;
import com.renvazo.util.JNISign;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description: 上传极光推送id
 */
public class UploadPushIdAction extends HAbstractAction<Void> {
    @Override
    public Void action() {
        uploadPushId();
        return null;
    }


    /**
     * 上传jpushid
     */
    private void uploadPushId() {
        // The device helper supplies the model and current app version sent in the request.
        DeviceHelper deviceHelper = DeviceHelper.getInstance(BaseApplication.getInstance()
                .getApplicationContext());
        String jpushId = JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext());
        //jpushid为空就不用上传了
        if (!StringUtil.isEmpty(jpushId)) {
            JPushMessageRequest artisanCouponRequest = RTHttpClient.create(JPushMessageRequest.class, Config.MESSAGE_PUSH_URL);
            // Arguments follow the request's parameter order: token, user id, registration id, a
            // fixed "1", API level as a string, model, signature, then app version.
            artisanCouponRequest.loginPush(Settings.getToken(), Settings.getUserId(),
                    jpushId,
                    "1",
                    "" + Build.VERSION.SDK_INT,
                    deviceHelper.getModel(),
                    JNISign.getInstance(BaseApplication.getInstance().getApplicationContext())
                            .getSignature(),
                    deviceHelper.getCurVersion(),
                    new AbstractCallback<BaseResponseV3>() {
                        @Override
                        public void ok(BaseResponseV3 response, Response response2) {
                            // The success log includes the registration id that was uploaded.
                            LogUtils.i("upload jpushId success\t " + jpushId);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The base failure handling runs before the error message is logged at
                            // error level.
                            super.failure(error);
                            LogUtils.e("upload jpushId failure " + error.getMessage());
                        }
                    });
        }

    }
}
