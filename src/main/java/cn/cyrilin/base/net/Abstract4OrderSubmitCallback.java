/*
 * Checks Retrofit results for the order-submit flow and routes each one to ok or to one of two
 * failure paths. success looks at the body type: BaseResponse with ret, BaseResponseV1 with result
 * "ok", BaseResponseV3 with success, or a raw String goes to the abstract ok, while any other type
 * or a null body becomes an unexpected RetrofitError. Only a failed BaseResponseV3 reaches
 * failure(error, code) with its apiCode, so subclasses can override that overload to branch on the
 * server's code. Both failure overloads dismiss the progress indicator, force re-login on
 * expired-session messages and rewrite the error message for later readers.
 */
package cn.cyrilin.base.net;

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

/**
 * V3下提交订单的时拦截失败的处理方法
 * 以便重写 failure(RetrofitError error, String code)方法,可以再失败时根据后台返回的字段做出判断
 */

public abstract class Abstract4OrderSubmitCallback<T> implements Callback<T> {
    /**
     * Final, so every subclass gets the same unwrapping. The server message is wrapped in a
     * RuntimeException, and Retrofit's unexpectedError takes that exception's message as the error
     * message that failure later scans.
     */
    @Override
    public final void success(T o, Response response) {
        if (o != null) {
            if (o instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.ret) {
                    ok(o, response);
                } else {
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(baseResponse.getMsg())));
                }
            } else if (o instanceof BaseResponseV1) {
                BaseResponseV1 baseResponseV1 = (BaseResponseV1) o;
                if ("ok".equalsIgnoreCase(baseResponseV1.result)) {
                    ok(o, response);
                } else {
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(baseResponseV1.getMsg())));
                }
            } else if (o instanceof BaseResponseV3) {
                BaseResponseV3 baseResponseV3 = (BaseResponseV3) o;
                if (baseResponseV3.success) {
                    ok(o, response);
                } else {
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(baseResponseV3.apiMessage)), ((BaseResponseV3) o).apiCode);
                }
            } else if (o instanceof String) {
                ok(o, response);
            } else {
                failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("类型转换错误")));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("服务器返回为空")));
        }
    }

    /**
     * Called only for a body judged successful, so t is never null here.
     */
    public abstract void ok(T t, Response response);

    @Override
    public void failure(RetrofitError error) {

        Utils.dismissProgress();

        LogUtils.e(" failure callback : " + error.getMessage() + "   " + error.getUrl());
        // The expired-login phrase triggers logout only while a user is logged in, but the
        // re-login and invalid-token phrases trigger it regardless. A null or empty message skips
        // the whole check.
        if (!TextUtils.isEmpty(error.getMessage()) && ((Settings.isLoggedIn() && error.getMessage().contains("登录信息已过期"))
                || error.getMessage().contains("重新登录") || error.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
        }

        // Overwrites Throwable.detailMessage, three superclasses above RetrofitError, so later
        // getMessage calls return the formatted text. If reflection fails, the original message
        // stays and the exception is only logged.
        try {
            Field field = error.getClass().getSuperclass().getSuperclass()
                    .getSuperclass().getDeclaredField("detailMessage");
            field.setAccessible(true);
            field.set(error, formatErrorMessage(error));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Same steps as failure(error), plus the BaseResponseV3 apiCode, which this default ignores.
     * An override that still wants the login handling and message rewrite should call super.
     */
    public void failure(RetrofitError error, String code) {
        Utils.dismissProgress();

        LogUtils.e(" failure callback : " + error.getMessage() + "   " + error.getUrl());
        if (!TextUtils.isEmpty(error.getMessage()) && ((Settings.isLoggedIn() && error.getMessage().contains("登录信息已过期"))
                || error.getMessage().contains("重新登录") || error.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
        }
        try {
            Field field = error.getClass().getSuperclass().getSuperclass()
                    .getSuperclass().getDeclaredField("detailMessage");
            field.setAccessible(true);
            field.set(error, formatErrorMessage(error));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }

    /**
     * 错误情况可能是 网络异常, HttpCode异常, 反序列化异常, 自定义类似 500 500+等业务异常
     *
     * @param error
     */
    private String formatErrorMessage(RetrofitError error) {
        // Only UNEXPECTED errors, which success builds from server messages, keep their own
        // message, and that may be null if the server sent none. Network, HTTP and conversion
        // errors all become this generic text. For example, a failed V3 response with apiMessage X
        // ends with message X, while a network timeout ends with the fallback.
        String errorInfo = "未知异常,请重试";

        RetrofitError.Kind errorKind = error.getKind();
        switch (errorKind) {
            case CONVERSION:
                LogUtils.e("errorKind:" + errorKind + "\terrorinfo:" + error.getMessage());
                break;
            case HTTP:
                LogUtils.e("errorKind:" + errorKind + "\terrorinfo:" + error.getMessage());
                break;
            case NETWORK:
                LogUtils.e("errorKind:" + errorKind + "\terrorinfo:" + error.getMessage());
                break;
            case UNEXPECTED:
                errorInfo = error.getMessage();
                LogUtils.e("errorKind:" + errorKind + "\terrorinfo:" + error.getMessage());
                break;
        }
        return errorInfo;
    }
}
