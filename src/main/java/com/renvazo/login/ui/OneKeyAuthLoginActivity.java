/*
 * Runs a WeChat or QQ sign-in, chosen by the "authType" extra, and turns the returned credential
 * into an account login. loadData starts one of two paths. The WeChat request returns later as a
 * "weChatLogin" LoginEvent. The QQ login returns to loginListener through onActivityResult. Both
 * paths call the presenter's oauthLogin with a token and a source code. The presenter answers
 * through updateOauthLoginViewData, which either opens UnionLoginActivity or saves the session,
 * records analytics and broadcasts "logged_in". The success, redirect, error and cancel branches
 * all close this activity.
 */
package com.renvazo.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.event.LoginEvent;
import com.renvazo.login.R;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.login.presenter.WeChatLoginPresenter;
import com.renvazo.login.presenter.contact.WeChatLoginContact;
import com.renvazo.net.model.BaseResp;
import com.renvazo.stat.BiFormatBuilder;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方登录
 */
public class OneKeyAuthLoginActivity extends SuperBaseActivity<WeChatLoginPresenter> implements WeChatLoginContact.View {

    /**
     * Created and registered on the first weChatLogin call, then reused by later calls.
     */
    private IWXAPI wxApi;// wechat
    private Tencent mTencent;// qq
    /**
     * Kept in a field so onActivityResult can pass the QQ result to the listener that qqLogin
     * created. It stays null until qqLogin runs.
     */
    private IUiListener loginListener;

    /**
     * Used only in onActivityResult, where a RESULT_OK result with this code closes the activity.
     */
    private static final int REQUEST_LOGIN = 0x10;

    /**
     * Event types are matched ignoring case. "dismiss" hides the progress that weChatLogin shows.
     * "weChatLogin" forwards the event's token and source to the presenter. "quit" and
     * "oneKeyQuit" both close the screen. A null event or any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessageEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        if ("dismiss".equalsIgnoreCase(event.getEventType())) {
            Utils.dismissProgress();
        } else if ("weChatLogin".equalsIgnoreCase(event.getEventType())) {
            mPresenter.oauthLogin(event.getToken(), event.getSourceFrom());
        } else if ("quit".equalsIgnoreCase(event.getEventType())) {
            finish();
        }
        if ("oneKeyQuit".equalsIgnoreCase(event.getEventType())) {
            finish();
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.one_key_auth_login_view;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void setViewListener() {

    }

    /**
     * A missing or empty authType closes the screen at once. A value other than "wechat" or "qq"
     * (case ignored) leaves the screen open with no login started.
     */
    @Override
    protected void loadData() {
        String authType = getIntent().getStringExtra("authType");
        if (EmptyUtils.isEmpty(authType)) {
            finish();
            return;
        }
        if (authType.equalsIgnoreCase("wechat")) {
            weChatLogin();
        } else if (authType.equalsIgnoreCase("qq")) {
            qqLogin();
        }
    }

    @Override
    protected WeChatLoginPresenter initInject() {
        return new WeChatLoginPresenter(this);
    }

    /**
     * The auth result is not returned here; it comes back later as a LoginEvent. Without the
     * WeChat app installed, the method shows a toast and closes the screen.
     */
    void weChatLogin() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        AppClickAgent.onEvent(this, "200520", "type=weixin");
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // The nanoTime suffix gives each request its own transaction id.
            req.transaction = "wechat_login" + System.nanoTime();
            // The progress indicator stays up until a "dismiss" event hides it.
            Utils.showEmptyProgress(this);
            wxApi.sendReq(req);
        } else {
            ToastUtil.showShort("未安装微信客户端");
            finish();
        }
    }

    /**
     * Each call builds a new listener that replaces the stored one, so onActivityResult reports to
     * the latest. Error and cancel both hide the progress, show a toast and close the screen.
     */
    void qqLogin() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        AppClickAgent.onEvent(this, "200520", "type=qq");
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.show("授权成功");
                // The whole QQ response object is serialized to JSON as the token. "3" is the
                // source value that updateOauthLoginViewData treats as QQ.
                mPresenter.oauthLogin(new Gson().toJson(response), "3");
            }

            @Override
            public void onError(UiError uiError) {
                Utils.dismissProgress();
                ToastUtil.show("授权失败");
                Logger.e(uiError.toString());
                finish();
            }

            @Override
            public void onCancel() {
                Utils.dismissProgress();
                ToastUtil.show("授权取消");
                finish();
            }
        };
        mTencent.login(this, "get_user_info", loginListener);
    }

    /**
     * Only a non-null resp whose data is an AccountLoginInfo is handled; anything else just
     * closes. The checks run in a fixed order. First, apiCode "01228" opens union login. Next, an
     * empty mobile opens mobile binding. Only then are the tokens saved.
     */
    @Override
    public void updateOauthLoginViewData(BaseResp resp, String userSource) {
        if (resp != null && resp.data != null && resp.data instanceof AccountLoginInfo) {
            // This router action fires for every accepted response, before any of the three
            // branches.
            HRouter.action(Utils.action("action/login/dismissOneKeyLogin"));
            AccountLoginInfo baseInfo = (AccountLoginInfo) resp.data;

            if (StringUtil.isNotEmpty(resp.apiCode)) {
                String unbind = "01228";
                if (resp.apiCode.equalsIgnoreCase(unbind)) {
                    UnionLoginActivity.startUnionLogin(this, baseInfo, userSource);
                    finish();
                    return;
                }
            }
            if (StringUtil.isEmpty(baseInfo.mobile)) {
                //需要去绑定手机号
                UnionLoginActivity.startBindMobile(this, baseInfo, userSource);
                finish();
                return;
            }

            ToastUtil.showShort(R.string.log_in_success);
            Settings.setToken(baseInfo.token);
            Settings.setRefreshToken(baseInfo.refreshToken);
            // Records the moment the new tokens were stored.
            ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
            Settings.setUserId(baseInfo.userId);
            // The user-info action is fired only after the token and user id are saved.
            HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
            //登录成功埋点
            if (userSource.equalsIgnoreCase("3")) {
                String qqLoginSuccess = "QQ登录成功";
                BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$", qqLoginSuccess);
                HAnalytics.onEvent("b-system.login_success.$", Utils.anyMapOf(Pair.create("value", qqLoginSuccess)));
            } else {
                String wechatLoginSuccess = "微信登录成功";
                BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$", wechatLoginSuccess);
                HAnalytics.onEvent("b-system.login_success.$", Utils.anyMapOf(Pair.create("value", wechatLoginSuccess)));
            }

            Intent localIntent = new Intent("logged_in");
            // The broadcast is local, so it reaches only receivers inside this app process.
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(localIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void updateThirdLoginViewData(List<ProviderEntity> entityList) {

    }

    /**
     * For the QQ request codes, Tencent invokes the stored listener's onComplete, onError or
     * onCancel. super runs last in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                finish();
            }
        }
        // QQ SDK login request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
