/*
 * Router action that drives one-key phone-number login through the Shanyan SDK. The prepare route
 * pre-fetches phone info, the open route configures and shows the SDK authorization page, and the
 * dismiss route closes that page. On SDK success, the returned token is exchanged with the server
 * through flashLogin; tokens and the user id are then saved, background actions and login events
 * fire, and the stored router callback completes. Most failures send the user to the ordinary
 * login page, carrying the caller's "from" value.
 */
package com.renvazo.login.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ICallback;
import com.renvazo.event.LoginEvent;
import com.renvazo.login.OneKeyLoginUIConfig;
import com.renvazo.login.R;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.service.impl.LoginServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OneKeyLoginAction extends HAbstractAction<Void> {

    private HCallback callback = null;
    /**
     * Entry-point tag forwarded to every login page and to the "logged_in" broadcast. It is only
     * overwritten by a non-empty "from", so a later call without one reuses the earlier value.
     */
    private String mForm = "";

    @Override
    public Void action(Object params) {
        // A non-String value under "from" makes the cast throw ClassCastException.
        if (params instanceof Map) {
            Map p = (Map) params;
            if (!p.isEmpty()) {
                String from = (String) p.get("from");
                if(EmptyUtils.isNotEmpty(from)) {
                    mForm = from;
                }
            }
        }

        // Targets are matched case-insensitively; an unknown target does nothing. Only this
        // overload handles the dismiss route.
        if (router_target.equalsIgnoreCase("action/login/oneKeyPrepareLogin")) {
            prepareOneKeyLogin();
        } else if (router_target.equalsIgnoreCase("action/login/openOneKeyLogin")) {
            openOneKeyLogin();
        } else if (router_target.equalsIgnoreCase("action/login/dismissOneKeyLogin")) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
        }

        return null;
    }

    /**
     * Same routing as the no-callback overload, minus dismiss. The callback is kept in a field so
     * that dealLoginSuccess can complete it after the server login succeeds; failure paths never
     * call it.
     */
    @Override
    public void action(Object params, HCallback callback) {
        this.callback = callback;

        if (params instanceof Map) {
            Map p = (Map) params;
            if (!p.isEmpty()) {
                String from = (String) p.get("from");
                if(EmptyUtils.isNotEmpty(from)) {
                    mForm = from;
                }
            }
        }

        if (router_target.equalsIgnoreCase("action/login/oneKeyPrepareLogin")) {
            prepareOneKeyLogin();
        } else if (router_target.equalsIgnoreCase("action/login/openOneKeyLogin")) {
            openOneKeyLogin();
        }
    }

    /**
     * Fallback to the regular login page, started from the application context.
     */
    private void askLogIn() {
        Bundle bundle = new Bundle();
        bundle.putString("from", mForm);
        HRouter.open(BaseApplication.getInstance().getApplicationContext(),Utils.open("app/user/login"), bundle);
    }
    private void openOneKeyLogin() {

        // Does nothing when a user is already logged in; prepareOneKeyLogin uses the same guard.
        if (!Settings.isNotLoggedIn()) {
            return;
        }

        // The top activity is captured once and used both for the UI config and for opening phone
        // login from the callback.
        final Activity mActivity = ActivityUtils.topActivity();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginUIConfig.getUIConfig(mActivity, new ICallback() {
            @Override
            public void onCall() {
                // Runs from the authorization page's switch option: it opens phone login with
                // mForm, records the click, and then closes the SDK page.
                Bundle bundle = new Bundle();
                bundle.putString("from", mForm);
                HRouter.open(mActivity, Utils.open("app/user/login/phone"), bundle);

                AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.3",
                        "scm=Login.手机登录");

                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        }),null);

        // The first listener reports whether the authorization page opened; the second reports the
        // login outcome.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            /**
             * 授权页拉起结果
             * @param code 返回码:1000 代表拉起授权页成功
             */
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Any code other than 1000 means the page did not open, so the user gets normal
                // login and the code is appended to the error event, for example code 1023 gives
                // "scm=Login.Error_1023".
                if (code != 1000) {
                    askLogIn();
                    AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.5",
                            "scm=Login.Error_"+code);
                } else {
                    AppClickAgent.onPageStart("闪验登录");
                }
            }
        }, new OneKeyLoginListener() {
            /**
             * 登录
             * @param code 返回码:1000 代表登录成功; 1011 时不做处理
             * @param result  登录成功时为包含 token 的 JSON
             */
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // The one-key event is recorded for every outcome, including 1011 and failures.
                AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.0",
                        "scm=Login.一键登录");

                //一键本机号码登录成功之后走闪验登录，其他情况（1011 除外）回切到其他登录
                if (code == 1000) {
                    // Success passes the token JSON to loginResult. Code 1011 is ignored; any
                    // other code shows a toast, opens normal login and closes the SDK page through
                    // the dismiss route.
                    loginResult(result);
                } else if (code != 1011) {
                    ToastUtil.show("自动登录异常请使用其他登录方式");
                    askLogIn();
                    HRouter.action(Utils.action("action/login/dismissOneKeyLogin"));

                    AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.5",
                            "scm=Login.Error_"+code);
                }
            }
        });
    }

    private void prepareOneKeyLogin() {
        if (!Settings.isNotLoggedIn()) {
            return;
        }

        // A pre-fetch only: the result is logged and nothing waits on it.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                LogUtils.i("prepareOneKeyLogin code:" + code + " result: " + result);
            }
        });
    }

    //闪验登录 请求
    private void loginResult(String result) {
        // An empty result, a null parse or a missing token returns without a toast or a fallback
        // page. Malformed JSON makes Gson throw.
        if (EmptyUtils.isEmpty(result)) {
            return;
        }
        Map<String, String> map;
        map = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
        }.getType());

        LogUtils.i("one key login result:" + result);
        if (map == null) {
            return;
        }
        String token = map.get("token");
        if (EmptyUtils.isEmpty(token)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("appId", "YOUR_APP_ID");
        LoginServiceImpl serviceImpl = new LoginServiceImpl();
        // Exchanges the SDK token with the server through a new LoginServiceImpl on each attempt.
        // errorCall follows the same path as an SDK failure but logs the API error code.
        serviceImpl.flashLogin(params, new RxSubscriber<AccountLoginInfo>() {
            @Override
            protected void doNext(AccountLoginInfo accountLoginInfo) {
                //登录成功
                dealLoginSuccess(accountLoginInfo);
            }

            @Override
            public void errorCall(RxException rxException) {
                ToastUtil.show("自动登录异常请使用其他登录方式");
                askLogIn();
                HRouter.action(Utils.action("action/login/dismissOneKeyLogin"));

                AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.5",
                        "scm=Login.Error_"+rxException.getApiCode());
            }

            @Override
            protected void onComplete() {

            }
        });
    }

    /**
     * A null response ends here, with no toast and no callback.
     */
    private void dealLoginSuccess(AccountLoginInfo info) {
        if (info == null) {
            return;
        }
        ToastUtil.showShort(R.string.log_in_success);
        // The token, refresh token, refresh-token save time in milliseconds and user id are all
        // stored before any follow-up router action or event is triggered.
        Settings.setToken(info.token);
        Settings.setRefreshToken(info.refreshToken);
        ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
        Settings.setUserId(info.userId);
        HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
        EventBus.getDefault().post(new LoginEvent("quit"));
        HRouter.action("haction://action/service/BgsImSyncStateAction");
        BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$", "一键登录成功");
        HAnalytics.onEvent("b-system.login_success.$",Utils.anyMapOf(Pair.create("value","一键登录成功")));

        // The local "logged_in" broadcast carries mForm, so receivers can tell which entry point
        // started login. The router callback, if present, completes last.
        Intent intent = new Intent("logged_in");
        intent.putExtra("from", mForm);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
        if (callback != null) {
            callback.complete();
        }
    }

}
