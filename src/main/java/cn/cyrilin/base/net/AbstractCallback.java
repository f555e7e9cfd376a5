/*
 * Wraps Retrofit's Callback so a parsed body is judged by its own envelope flag before subclasses
 * see it. success() checks four envelope types by their ret, result or success fields and accepts
 * plain strings. Everything else, including a null body, goes to failure() as an UNEXPECTED
 * RetrofitError carrying the server's message. Both failure overloads hide the progress indicator
 * and log; on login-expiry phrases they log out and ask for login, otherwise they rewrite the
 * error's message via formatErrorMessage(). Failed V3 and BaseResp bodies may also open the
 * upgrade screen and go to both overloads.
 */
package cn.cyrilin.base.net;

import android.os.Bundle;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponse;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.net.model.BaseResponseV3;

import java.lang.reflect.Field;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class AbstractCallback<T> implements Callback<T> {
    /**
     * Called from success() only for bodies that passed their envelope check, or for any String
     * body.
     */
    public abstract void ok(T model, Response response);


    /**
     * Final so subclasses implement ok() and cannot bypass the checks; the first matching
     * instanceof branch decides.
     */
    @Override
    public final void success(T model, Response response) {
        if (model != null) {
            if (model instanceof BaseResponse) {
                if (((BaseResponse) model).ret) {
                    ok(model, response);
                } else {
                    // The envelope's message becomes the error message, so the expiry-phrase
                    // checks in failure() test the server's own text.
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException((((BaseResponse) model).getMsg()))));
                }
            } else if (model instanceof BaseResponseV1) {
                // "ok" in any letter case passes; a null result fails, since
                // equalsIgnoreCase(null) is false.
                if ("ok".equalsIgnoreCase(((BaseResponseV1) model).result)) {
                    ok(model, response);
                } else {
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException((((BaseResponseV1) model).getMsg()))));
                }
            } else if (model instanceof BaseResponseV3) {
                if (((BaseResponseV3) model).success) {
                    ok(model, response);
                } else {
                    // The upgrade route opens before the failure callbacks run, and only for code
                    // "9090".
                    showAppUpgradeDialog(((BaseResponseV3) model).apiCode,((BaseResponseV3) model).apiMessage);
                    // Each overload gets its own newly built error, so the message rewrite inside
                    // the first call does not alter the second's argument.
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException((((BaseResponseV3) model).apiMessage))));
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException((((BaseResponseV3) model).apiMessage))), model);
                }
            } else if (model instanceof BaseResp) {
                if (((BaseResp) model).success) {
                    ok(model, response);
                } else {
                    showAppUpgradeDialog(((BaseResp) model).apiCode,((BaseResp) model).apiMessage);
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException((((BaseResp) model).apiMessage))));
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException((((BaseResp) model).apiMessage))), model);
                }
            } else {
                if (model instanceof String) {
                    ok(model, response);
                } else {
                    // Any other non-null type fails with a fixed message, still as an UNEXPECTED
                    // error.
                    failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("类型转换错误")));
                }
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("服务器返回为空")));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.dismissProgress();
        LogUtils.e("RetrofitError:" + error.getKind() + "\t:" + error.getMessage() + "\t:" + error.getUrl());
        // A match on any of the three phrases, anywhere in the message and whatever the error
        // kind, logs out without rewriting the message.
        if (EmptyUtils.isNotEmpty(error.getMessage()) && (error.getMessage().contains("登录信息已过期") || error.getMessage().contains("重新登录") || error.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
        } else {
            try {
                // 用格式化后的提示替换异常的detailMessage
                Field declaredField = error.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("detailMessage");
                declaredField.setAccessible(true);
                // Callers reading getMessage() after this returns, such as subclasses calling
                // super.failure(error) first, see the formatted text.
                declaredField.set(error, formatErrorMessage(error));
            } catch (Exception ex) {
                LogUtils.e(ex.toString());
            }
        }
    }

    /**
     * For any code other than "9090", ignoring case, this does nothing.
     */
    private static void showAppUpgradeDialog(String apiCode, String apiMessage){
        if("9090".equalsIgnoreCase(apiCode)){
            Bundle bundle=new Bundle();
            bundle.putString("app_version_un_support","app_version_un_support");
            bundle.putString("msg",apiMessage);
            bundle.putString("code",apiCode);
            HRouter.open(BaseApplication.getInstance(), Utils.open("app/app/upgrade"),bundle);
        }
    }

    /**
     * Unlike failure(error), the expiry-text checks here require a logged-in user, so a logout
     * already done by failure(error) for the same response is not repeated.
     */
    public void failure(RetrofitError error, T model) {
        Utils.dismissProgress();
        LogUtils.e("RetrofitError:" + error.getKind() + "\t:" + error.getMessage() + "\t:" + error.getUrl());
        // When Settings.isLoggedIn() is false, even an expiry phrase falls through to the message
        // rewrite below.
        if (!TextUtils.isEmpty(error.getMessage()) &&
                Settings.isLoggedIn() && (error.getMessage().contains("登录信息已过期") || error.getMessage().contains("重新登录") || error.getMessage().contains("访问Token无效"))) {
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), error.getMessage());
           
        } else {
            try {
                // 用格式化后的提示替换异常的detailMessage
                Field declaredField = error.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("detailMessage");
                declaredField.setAccessible(true);
                declaredField.set(error, formatErrorMessage(error));
            } catch (Exception ex) {
                LogUtils.e(ex.toString());
            }
        }
    }

    /**
     * UNEXPECTED errors keep their message, which for errors built in success() is the server's
     * text; CONVERSION, HTTP and NETWORK get the default retry notice.
     */
    private String formatErrorMessage(RetrofitError error) {
        String errorMessage = "未知异常,请重试";
        RetrofitError.Kind errorKind = error.getKind();
        switch (errorKind) {
            case CONVERSION:
            case HTTP: {
                LogUtils.e("error:" + errorKind.toString());
            }
            // CONVERSION和HTTP继续打印详细信息,保留默认提示
            case NETWORK: {
                LogUtils.e("errorKind:" + errorKind + "\t" + "errorinfo:" + error.getMessage());
                break;
            }
            // Example: unexpectedError(url, new RuntimeException("x")) has message "x", so "x" is
            // returned.
            case UNEXPECTED: {
                errorMessage = error.getMessage();


                LogUtils.e("errorKind:" + errorKind + "\t" + "errorinfo:" + error.getMessage());
                break;
            }
        }
        return errorMessage;
    }
}
