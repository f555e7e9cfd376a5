/*
 * Retrofit callback base for order submission that turns each delivered body into either ok() or a
 * failure path. success() checks whether the body is one of three response wrapper types and reads
 * that type's own success flag, while String bodies pass straight through. Every other outcome is
 * wrapped as an UNEXPECTED RetrofitError that carries the server message. Both failure overloads
 * dismiss the progress indicator and log out and prompt login when the message holds a
 * token-expiry phrase. They then overwrite the error's message through reflection with the text to
 * show.
 */
package cn.cyrilin.net.retrofit;

import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.model.BaseResponseV1;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import java.lang.reflect.Field;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 提交订单回调
 */
public abstract class Abstract4OrderSubmitCallback<T> implements Callback<T> {

    /**
     * Called only when the body passed its wrapper's success check in success(), or is a String.
     */
    public abstract void ok(T t, Response response);

    /**
     * Final, so subclasses cannot bypass these checks. A null body goes to failure with the
     * empty-response message. If a body class matched more than one wrapper type, the first
     * matching branch would win.
     */
    public final void success(T t, Response response) {
        if (t != null) {
            if (t instanceof BaseResponse) {
                final BaseResponse b = (BaseResponse) t;
                if (b.ret) {
                    ok(t, response);
                } else {
                    // A false ret flag becomes an UNEXPECTED error whose message is the server's
                    // getMsg() text, and failure() keeps that text as the final message.
                    failure(RetrofitError.unexpectedError(response.getUrl(),
                            new RuntimeException(((BaseResponse) t).getMsg())));
                }
            } else if (t instanceof BaseResponseV1) {

                BaseResponseV1 baseResponse = (BaseResponseV1) t;
                // Case-insensitive, so a result of "OK" or "Ok" succeeds like "ok". A null result
                // fails the check and goes to failure.
                if ("ok".equalsIgnoreCase(baseResponse.result)) {
                    ok(t, response);
                } else {
                    failure(RetrofitError.unexpectedError(response.getUrl(),
                            new RuntimeException(((BaseResponseV1) t).getMsg())));
                }

            } else if (t instanceof BaseResponseV3) {  //V3错误码统一处理
                BaseResponseV3 baseResponseV3 = (BaseResponseV3) t;
                if (baseResponseV3.success) {
                    ok(t, response);
                } else {
                    // V3 failures go to the two-argument overload together with the server's
                    // apiCode, not to failure(RetrofitError).
                    failure(RetrofitError.unexpectedError(response.getUrl(),
                            new RuntimeException(((BaseResponseV3) t).apiMessage)), ((BaseResponseV3) t).apiCode);
                }

            } else if (t instanceof String) {
                // Raw String bodies carry no status field, so they reach ok() unchecked, even when
                // empty.
                ok(t, response);
            } else {
                // Any other body type is reported with a type-conversion message, but its kind is
                // still UNEXPECTED, like every error built in success().
                failure(RetrofitError.unexpectedError(response.getUrl(),
                        new RuntimeException("类型转换错误")));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(),
                    new RuntimeException("服务器返回为空")));
        }

    }

    /**
     * Retrofit also calls this directly for transport errors, whose kind can be HTTP, NETWORK or
     * CONVERSION.
     */
    public void failure(RetrofitError error) {
        Utils.dismissProgress();
        LogUtils.e(" failure callback : " + error.getMessage() + "   " + error.getUrl());
        if (!TextUtils.isEmpty(error.getMessage())) {//处理Token过期
            // The logged-in check guards only the first phrase, so the other two phrases log out
            // and prompt login even with no user logged in. Unlike AbstractCallback, the method
            // carries on afterwards, so the message is still overwritten below.
            if ((Settings.isLoggedIn() && error.getMessage().contains("登录信息已过期"))
                    || error.getMessage().contains("重新登录")
                    || error.getMessage().contains("访问Token无效")) {
                Settings.logout();
                JumpUtil.askLogIn(BaseApplication.getInstance());
                ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
            }

        }

        // Fallback text for HTTP, NETWORK and CONVERSION errors, whose raw messages are only
        // logged.
        String errorinfo = "网络不稳定，请重试";
        switch (error.getKind()) {
            case HTTP:
                // httpError code 为client端和服务器端返回错误
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                break;
            case NETWORK:
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                break;
            case CONVERSION:
                // 数据转化处理异常
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                break;
            case UNEXPECTED:
                // Errors raised by success() are UNEXPECTED, so the server text is kept. For
                // example, a BaseResponse with ret false and msg M still ends with getMessage()
                // returning M.
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                // 未知异常
                errorinfo = error.getMessage();
                break;
        }
        try {
            // Three steps up from RetrofitError (RuntimeException, Exception, Throwable) reach
            // Throwable, which declares detailMessage. Writing that field makes later getMessage()
            // calls return errorinfo. If error is a subclass of RetrofitError, the walk lands on
            // another class, getDeclaredField throws, and the original message stays; the
            // exception is only logged.
            final Class<?> superClass = error.getClass().getSuperclass().getSuperclass().getSuperclass();
            final Field field = superClass.getDeclaredField("detailMessage");
            field.setAccessible(true);
            field.set(error, errorinfo);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }

    /**
     * Receives V3 failures along with the server's apiCode, so a subclass can override it to get
     * that code. The steps, including the message overwrite, match the one-argument overload.
     */
    public void failure(RetrofitError error, String apiCode) {
        Utils.dismissProgress();
        LogUtils.e(" failure callback : " + error.getMessage() + "   " + error.getUrl());
        if (!TextUtils.isEmpty(error.getMessage())) {//处理Token过期
            if ((Settings.isLoggedIn() && error.getMessage().contains("登录信息已过期"))
                    || error.getMessage().contains("重新登录")
                    || error.getMessage().contains("访问Token无效")) {
                Settings.logout();
                JumpUtil.askLogIn(BaseApplication.getInstance());
                ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
            }

        }

        // The two overloads here use different fallback texts, and AbstractCallback pairs the same
        // two texts with its overloads the other way round.
        String errorinfo = "未知异常,请重试";
        switch (error.getKind()) {
            case HTTP:
                // httpError code 为client端和服务器端返回错误
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                break;
            case NETWORK:
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                break;
            case CONVERSION:
                // 数据转化处理异常
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                break;
            case UNEXPECTED:
                LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                        + error.getMessage());
                // 未知异常
                errorinfo = error.getMessage();
                break;
        }
        try {
            final Class<?> superClass = error.getClass().getSuperclass().getSuperclass().getSuperclass();
            final Field field = superClass.getDeclaredField("detailMessage");
            field.setAccessible(true);
            field.set(error, errorinfo);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }

}
