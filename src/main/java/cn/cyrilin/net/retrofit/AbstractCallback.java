/*
 * General Retrofit callback base that checks a delivered body against three response wrapper types
 * and sends it to ok() or failure(). A failure dismisses the progress indicator. Then either the
 * user is logged out and prompted to log in, when the message holds a token-expiry phrase, or the
 * error's message is overwritten by reflection with the text to show. V3 failures run both failure
 * overloads in turn, and the second one also receives the body.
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
 * Retrofit回调接口
 */
public abstract class AbstractCallback<T> implements Callback<T> {
    /**
     * Runs only after the body passes its wrapper's success check, or for any non-null String.
     */
    public abstract void ok(T t, Response response);

    /**
     * A null body fails with the empty-response message, and a type that is neither one of the
     * three wrappers nor a String fails with a conversion message. Every error built here has kind
     * UNEXPECTED.
     */
    public final void success(T t, Response response) {
        if (t != null) {
            if (t instanceof BaseResponse) {
                final BaseResponse b = (BaseResponse) t;
                if (b.ret) {
                    ok(t, response);
                } else {
                    failure(RetrofitError.unexpectedError(response.getUrl(),
                            new RuntimeException(((BaseResponse) t).getMsg())));
                }
            } else if (t instanceof BaseResponseV1) {

                BaseResponseV1 baseResponse = (BaseResponseV1) t;
                // "OK" and "Ok" also pass, and a null result fails.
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
                    failure(RetrofitError.unexpectedError(response.getUrl(),
                            new RuntimeException(((BaseResponseV3) t).apiMessage)));
                    // Runs after the one-argument overload with a freshly built error, so the
                    // first call's message overwrite does not carry into this one. Progress
                    // dismissal and logging therefore happen twice.
                    failure(RetrofitError.unexpectedError(response.getUrl(),
                            new RuntimeException(((BaseResponseV3) t).apiMessage)), t);
                }

            } else if (t instanceof String) {
                ok(t, response);
            } else {
                failure(RetrofitError.unexpectedError(response.getUrl(),
                        new RuntimeException("类型转换错误")));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(),
                    new RuntimeException("服务器返回为空")));
        }
    }

    /**
     * Also the entry point Retrofit uses for transport errors.
     */
    public void failure(RetrofitError error) {
        Utils.dismissProgress();
        LogUtils.e("failure callback : " + error.getMessage() + "   " + error.getUrl());
        //处理Token过期
        if (!TextUtils.isEmpty(error.getMessage())
                && ((Settings.isLoggedIn() && error.getMessage().contains("登录信息已过期"))
                || error.getMessage().contains("重新登录")
                || error.getMessage().contains("访问Token无效"))) {
            // Reached when the message is non-empty and either contains the expired phrase while a
            // user is logged in, or contains one of the other two phrases whatever the login
            // state. The message is then left as it is and shown in the toast.
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
        } else {
            // Only reached when no logout happened, so an error that triggers logout keeps its raw
            // message.
            String errorinfo = "未知异常,请重试";
            switch (error.getKind()) {
                case HTTP:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    break;
                case NETWORK:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    break;
                case CONVERSION:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    break;
                case UNEXPECTED:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    // UNEXPECTED errors, including all those from success(), keep their own
                    // message. For example, a V1 body with result "fail" keeps its getMsg() text,
                    // while an HTTP error ends with the fallback text.
                    errorinfo = error.getMessage();
                    break;
            }
            try {
                // Walks up from RetrofitError to Throwable and overwrites detailMessage. If that
                // fails, for example for a subclass of RetrofitError, it is only logged and the
                // message stays as it was.
                final Class<?> superClass = error.getClass().getSuperclass().getSuperclass().getSuperclass();
                final Field field = superClass.getDeclaredField("detailMessage");
                field.setAccessible(true);
                field.set(error, errorinfo);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /**
     * Same flow as failure(RetrofitError), with a different fallback text. The logout needs a
     * logged-in user for every phrase, so a logout already done by failure(RetrofitError) for the
     * same response is not repeated.
     */
    public void failure(RetrofitError error, T t) {
        Utils.dismissProgress();
        LogUtils.e("failure callback : " + error.getMessage() + "   " + error.getUrl());
        //处理Token过期
        if (!TextUtils.isEmpty(error.getMessage()) && Settings.isLoggedIn()
                && (error.getMessage().contains("登录信息已过期")
                || error.getMessage().contains("重新登录")
                || error.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
        } else {
            String errorinfo = "网络不稳定，请重试";
            switch (error.getKind()) {
                case HTTP:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    break;
                case NETWORK:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    break;
                case CONVERSION:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    break;
                case UNEXPECTED:
                    LogUtils.e("errorKind:" + error.getKind() + "\terrorinfo:"
                            + error.getMessage());
                    // As in the one-argument overload, UNEXPECTED keeps the server text, so on the
                    // V3 path this call ends with apiMessage as the message.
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

}
