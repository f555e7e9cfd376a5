/*
 * Router action that tells the push message server this device's push registration is logged off.
 * action() reads the JPush registration id for the application context and builds a Retrofit
 * client for the push message URL. It then sends the session token, user id and registration id.
 * The reply is only logged either way, and action() returns null right after starting the request
 * without waiting for it.
 */
package com.renvazo.im.push;

import cn.jpush.android.api.JPushInterface;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.net.model.BaseResponseV3;

import com.github.welbetec.android.router.action.HAbstractAction;
import cn.cyrilin.push.net.JPushMessageRequest;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LogoffPushAction extends HAbstractAction<Void> {
    @Override
    public Void action() {
        logoffPush();
        return null;
    }

    /**
     * 推送退出登陆
     */
    private void logoffPush() {
        // The registration id is read from the application context, not an Activity, so the action
        // needs no screen to be running.
        String jpushId = JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext());
        JPushMessageRequest artisanCouponRequest = RTHttpClient.create(JPushMessageRequest.class, Config.MESSAGE_PUSH_URL);
        artisanCouponRequest.logoffPush(Settings.getToken(), Settings.getUserId(),
                jpushId,
                new AbstractCallback<BaseResponseV3>() {
                    @Override
                    public void ok(BaseResponseV3 response, Response response2) {
                        LogUtils.i("Jpush Logout success");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base class failure handling runs first, then the error message is
                        // logged at info level.
                        super.failure(error);
                        LogUtils.i("Jpush Logout  failure " + error.getMessage());
                    }
                });
    }


}
