/*
 * Holds the account actions that page script reaches through postMessage with handler Account.
 * Every method returns void, so any answer to the page goes through the JsAppData callback. Most
 * methods forward the parameters string to the activity's Handler as a numbered message, and what
 * each code does is left to that Handler. The others prompt for login on the UI thread, reply with
 * login data, or broadcast a coupon refresh over EventBus.
 */
package cn.cyrilin.web.js.bridge;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import cn.cyrilin.base.CouponEvent;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.js.domain.JsAppData;

import com.google.gson.Gson;
import com.renvazo.callback.AlipayAuthResultCallback;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * H5 通知客户端的桥
 */
public class AccountJsBridge {
    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public AccountJsBridge(WebViewNavbarActivity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * Sends code 18 with the raw parameters string as the message object. Nothing is sent when the
     * parameters are empty or the activity has no Handler.
     */
    public void resetToken(JsAppData jsAppData) {
        if (jsAppData == null || StringUtil.isEmpty(jsAppData.getParameters()) || mActivity == null || mActivity.getHandler() == null) {
            return;
        }
        Logger.e("resetToken json received");
        Handler handler = mActivity.getHandler();

        Message message = handler.obtainMessage(18, jsAppData.getParameters());
        handler.sendMessage(message);
    }

    /**
     * Same pattern as resetToken, using code 19.
     */
    public void loginJsCallNative(JsAppData jsAppData) {
        if (jsAppData == null || StringUtil.isEmpty(jsAppData.getParameters()) || mActivity == null || mActivity.getHandler() == null) {
            return;
        }

        String json = jsAppData.getParameters();
        if (StringUtil.isEmpty(json)) {
            LogUtils.e("loginJsCallNative is empty");
            return;
        }
        Handler handler = mActivity.getHandler();
        Message message = handler.obtainMessage(19, json);
        handler.sendMessage(message);
    }

    /**
     * Carries no data: only code 15 is sent, and no parameters are needed.
     */
    public void modifyMobileSuccess(JsAppData jsAppData) {
        if (jsAppData == null || mActivity == null || mActivity.getHandler() == null) {
            return;
        }

        mActivity.getHandler().sendEmptyMessage(15);
    }

    /**
     * Logs the parameters, then forwards them with code 20.
     */
    public void bindWx(JsAppData jsAppData) {
        if (jsAppData == null || StringUtil.isEmpty(jsAppData.getParameters()) || mActivity == null || mActivity.getHandler() == null) {
            return;
        }


        String json = jsAppData.getParameters();
        LogUtils.e(json);
        Handler handler = mActivity.getHandler();

        Message message = handler.obtainMessage(20, json);
        handler.sendMessage(message);
    }


    /**
     * Queues code 22, then registers a listener on the activity. A null or empty auth map reports
     * failure with the text error; any other map reaches the page as Gson JSON.
     */
    public void requestAppAlipayAuth(final JsAppData jsAppData) {
        if (jsAppData == null || mActivity == null || mActivity.getHandler() == null) {
            return;
        }

        Handler handler = mActivity.getHandler();

        Message message = handler.obtainMessage(22);
        handler.sendMessage(message);

        mActivity.setAlipayAuthDoneListener(new AlipayAuthResultCallback() {
            @Override
            public void onResult(Map<String, String> authData) {
                if (authData == null || authData.size() == 0) {
                    jsAppData.getCallBack().failure(jsAppData, "error");
                    return;
                }
                jsAppData.getCallBack().success(jsAppData, new Gson().toJson(authData));
            }
        });
    }


    /**
     * Prompts for login only when the user is not logged in, and gives the page no reply in either
     * case.
     */
    public void appLogin(final JsAppData jsAppData) {
        if (jsAppData == null || mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn();
                }
            }
        });
    }

    /**
     * 同步登录信息给 H5
     */
    public void getAppLoginInfo(final JsAppData jsAppData) {
        if (jsAppData == null || mActivity == null) {
            return;
        }
        // When not logged in, the request is stored in appLoginInfoCall so that its callback stays
        // reachable after the login prompt. Otherwise token, userId, refreshToken, nick and mobile
        // go to the page as Gson JSON.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Settings.isNotLoggedIn()) {
                    mActivity.appLoginInfoCall = jsAppData;
                    JumpUtil.askLogIn();
                } else {

                    Map<String, String> response = new HashMap<>();
                    response.put("token", Settings.getToken());
                    response.put("userId", Settings.getUserId());
                    response.put("refreshToken", Settings.getRefreshToken());
                    response.put("nick", Settings.getUsername());
                    response.put("mobile", Settings.getMobile());
                    jsAppData.getCallBack().success(jsAppData, new Gson().toJson(response));
                }
            }
        });
    }

    /**
     * Ignores jsAppData, so it also runs for a null value. Subscribers of the default EventBus
     * receive a CouponEvent whose message is action_update_coupon_list.
     */
    public void refreshCoupon(JsAppData jsAppData) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CouponEvent couponEvent = new CouponEvent();
                couponEvent.setMessage("action_update_coupon_list");
                EventBus.getDefault().post(couponEvent);
            }
        });
    }


}
