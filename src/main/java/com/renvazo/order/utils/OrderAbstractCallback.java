/*
 * Adapts Retrofit's Callback so that subclasses receive only responses that passed envelope
 * checks. The final success method checks a response's type and flag, then calls ok or routes it
 * to failure with a message. failure logs the error. If the message shows an expired or invalid
 * login, it logs the user out and asks them to log in again. Otherwise it overwrites the error's
 * message by reflection.
 */
package com.renvazo.order.utils;

import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.net.model.BaseResponseV1;

import java.lang.reflect.Field;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class OrderAbstractCallback<T> implements Callback<T> {
    @Override
    public final void success(T bean, Response response) {
        if (bean == null) {
            failure(RetrofitError.unexpectedError(response.getUrl(),
                    new RuntimeException("服务器返回为空")));
        } else if (bean instanceof BaseResponse) {
            BaseResponse bean1 = (BaseResponse) bean;
            if (bean1.ret) {
                ok(bean, response);
            } else {
                failure(RetrofitError.unexpectedError(response.getUrl(),
                        new RuntimeException(bean1.getMsg())));
            }
        } else if (bean instanceof BaseResponseV1) {
            BaseResponseV1 bean1 = (BaseResponseV1) bean;
            if ("ok".equalsIgnoreCase(bean1.result)) {
                ok(bean, response);
            } else {
                failure(RetrofitError.unexpectedError(response.getUrl(),
                        new RuntimeException(bean1.getMsg())));
            }
        } else if(bean instanceof BaseResponseV3) {
            ok(bean, response);
        } else if(bean instanceof String) {
            ok(bean, response);
        }else {
            failure(RetrofitError.unexpectedError(response.getUrl(),
                    new RuntimeException("类型转换错误")));
        }
    }

    @Override
    public void failure(RetrofitError error1) {
        Utils.dismissProgress();
        LogUtils.e("failure callback : " + error1.getMessage() + "   " + error1.getUrl());
        // The expired-login text counts only while logged in. The "log in again" and "invalid
        // access token" texts trigger logout regardless of login state. An empty message always
        // takes the replacement branch.
        if (!TextUtils.isEmpty(error1.getMessage())
                && ((Settings.isLoggedIn() && error1.getMessage().contains("登录信息已过期"))
                    || error1.getMessage().contains("重新登录")
                    || error1.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error1.getMessage());
        } else {
            //替换Failure
            String error = "未知异常,请重试";
            try {
                // Three getSuperclass calls step from RetrofitError up through RuntimeException
                // and Exception to Throwable, which declares detailMessage. If the chain or field
                // differs, the exception is caught and only logged.
                Field field = error1.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("detailMessage");
                field.setAccessible(true);
                field.set(error1, error);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    public abstract void ok(T bean, Response response);

    /**
     * Applies the same login checks as failure(RetrofitError) but uses a different replacement
     * message; the bean argument is not read.
     */
    public void failure(RetrofitError error1, T bean) {
        Utils.dismissProgress();
        LogUtils.e("failure callback : " + error1.getMessage() + "   " + error1.getUrl());
        if (!TextUtils.isEmpty(error1.getMessage())
                && ((Settings.isLoggedIn() && error1.getMessage().contains("登录信息已过期"))
                || error1.getMessage().contains("重新登录")
                || error1.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error1.getMessage());
        } else {
            //替换Failure
            String error = "网络不稳定，请重试";
            try {
                Field field = error1.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("detailMessage");
                field.setAccessible(true);
                field.set(error1, error);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }
}
