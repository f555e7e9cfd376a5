/*
 * Runs a login screen that offers WeChat as the main third-party sign-in, a link to phone login,
 * and a dialog that lists Weibo and QQ sign-in. Each SDK authorization produces a token. That
 * token goes to the presenter's oauthLogin together with a source code: "1" for Weibo, "3" for QQ,
 * or the source carried by a LoginEvent. The presenter answers through updateOauthLoginViewData,
 * which opens a union-login or bind-mobile screen, or stores the session and closes. SDK results
 * come back through onActivityResult and the EventBus subscriber onLoginMessageEvent. Provider
 * lists from the presenter are cached in mThirdLogins for the dialog.
 */
package com.renvazo.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.AccessTokenKeeper;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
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
import com.renvazo.login.R2;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.login.presenter.WeChatLoginPresenter;
import com.renvazo.login.presenter.contact.WeChatLoginContact;
import com.renvazo.login.widget.OtherLoginDialog;
import com.renvazo.net.model.BaseResp;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.PrivacyTipsUtils;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatLoginActivity extends SuperBaseActivity<WeChatLoginPresenter> implements WeChatLoginContact.View {

    /**
     * Request code for the phone LoginActivity; an OK result with this code also finishes this
     * screen.
     */
    private static final int REQUEST_LOGIN = 0x10;
    private static final String _FROM = "from";

    /**
     * Providers shown in the other-login dialog; filled by updateThirdLoginViewData with every
     * entry except id 2, and empty until the presenter delivers a non-empty list.
     */
    private List<ProviderEntity> mThirdLogins = new ArrayList<>();
    /**
     * Origin tag forwarded to LoginActivity and on the logged_in broadcast; getStringExtra
     * replaces this "" default, with null if the intent has no "from" extra.
     */
    private String mFrom = "";
    /**
     * When true, the other-login view is hidden and the presenter gets the same flag.
     */
    private boolean onlyUseWechat;
    /**
     * When true, WeChat authorization starts as soon as data loads, and a missing WeChat client
     * leads to a broadcast with an empty unionid string and then finish.
     */
    private boolean BindWechatFrom;
    private OtherLoginDialog mOtherLoginDialog;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    /**
     * Listener of the latest QQ login, kept in a field because onActivityResult must pass it to
     * Tencent.onActivityResultData.
     */
    private IUiListener loginListener;
    private static boolean isServerSideLogin = false;
    /**
     * Created lazily on the first WeChat attempt and reused after that.
     */
    private IWXAPI wxApi;

    @BindView(R2.id.mCheckBox)
    AppCompatCheckBox checkBox;
    @BindView(R2.id.tips)
    TextView tips;

    @Override
    public int setContentViewId() {
        return R.layout.activity_login_we_chat;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mFrom = intent.getStringExtra(_FROM);

        // 是否只使用微信登录
        onlyUseWechat = intent.getBooleanExtra("onlyUseWechat", false);
        BindWechatFrom = intent.getBooleanExtra("BindWechatFrom", false);
    }

    @Override
    protected WeChatLoginPresenter initInject() {
        // The flags are copied at construction, so initBundleData must already have run or both
        // stay false in the presenter.
        WeChatLoginPresenter presenter = new WeChatLoginPresenter(this);
        presenter.onlyUseWechat = onlyUseWechat;
        presenter.BindWechatFrom = BindWechatFrom;
        return presenter;
    }

    @Override
    protected void initViewData() {
        View view = findViewById(R.id.wechat_other_view);
        // INVISIBLE keeps the view's space in the layout, and the null check covers layouts
        // without this view.
        if (onlyUseWechat && view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        PrivacyTipsUtils.addPrivacyTips(tips);
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void loadData() {
        // Fetches providers early so the dialog usually has data on the first tap; results arrive
        // in updateThirdLoginViewData.
        mPresenter.loadThirdLoginData();

        // The binding flow starts WeChat authorization without a tap, but weChatLogin still stops
        // with a toast unless the checkbox is ticked.
        if (BindWechatFrom) {
            weChatLogin();
        }
    }


    @Override
    public void showError(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    @OnClick(R2.id.ly_phone_login)
    void phoneLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The extra is added only when mFrom has content, so LoginActivity never receives a null
        // or empty "from".
        if (StringUtil.isNotEmpty(mFrom)) {
            intent.putExtra(_FROM, mFrom);
        }

        // An OK result under REQUEST_LOGIN finishes this activity in onActivityResult.
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @OnClick(R2.id.iv_we_chat_login)
    void weChatLogin() {
        // Every attempt from this method is blocked until the agreement checkbox is ticked; only a
        // toast is shown.
        if (!checkBox.isChecked()) {
            ToastUtil.show("\u8bf7\u5148\u9605\u8bfb\u5e76\u52fe\u9009\u9875\u9762\u534f\u8bae");
            return;
        }

        if (wxApi == null) {
            //通过WXAPIFactory工厂，获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        // Click statistic under event id 200520 with a type tag; the Weibo and QQ paths log the
        // same id with their own type.
        AppClickAgent.onEvent(this, "200520", "type=weixin");

        // Without the client, no request is sent; in the binding flow, local receivers get an
        // empty unionid_json_string before this screen closes.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showShort(this, "\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            if (BindWechatFrom) {
                Intent intent = new Intent("action_wechat_unionid");
                intent.putExtra("unionid_json_string", "");
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                finish();
            }
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        // 用于保持请求和回调的状态，授权请求或原样带回
        req.state = "wechat_sdk_demo_test";
        // 自定义信息
        req.transaction = "wechat_login" + System.nanoTime();

        // This method never receives the result; onLoginMessageEvent passes the token of a
        // weChatLogin event to oauthLogin, and a dismiss event hides this progress.
        Utils.showEmptyProgress(this);
        // 向微信发送请求
        wxApi.sendReq(req);
    }

    @OnClick(R2.id.tv_login_other)
    void showOtherLogin() {
        // The dialog is built once and reused on later taps.
        if (mOtherLoginDialog == null) {
            mOtherLoginDialog = new OtherLoginDialog(this);
        }

        // With no providers cached, the tap only triggers a reload and no dialog appears; a later
        // tap shows it once updateThirdLoginViewData has filled the list.
        if (mThirdLogins.isEmpty()) {
            mPresenter.loadThirdLoginData();
        } else {
            mOtherLoginDialog.setLoginDatas(mThirdLogins);
            // The listener is set again on every show; ids other than 1 and 3 do nothing.
            mOtherLoginDialog.setOnItemClickListener(new OtherLoginDialog.OnLoginItemClickListener() {

                /**
                 * 三方登录对话框点击回调事件处理方法
                 *
                 * @param providerEntity 被点击的三方登录项
                 */
                @Override
                public void onClick(ProviderEntity providerEntity) {
                    if (providerEntity.id == 1) {
                        weiBoLogin();
                    } else if (providerEntity.id == 3) {
                        qqLogin();
                    }
                }
            });
            mOtherLoginDialog.setCancelable(true);
            mOtherLoginDialog.setCanceledOnTouchOutside(true);
            mOtherLoginDialog.show();
        }
    }

    /**
     * 第三方主动登陆，微博认证
     */
    void weiBoLogin() {
        // SDK install and SsoHandler creation happen only on the first Weibo login; later ones
        // reuse mSsoHandler.
        if (mSsoHandler == null) {
            WbSdk.install(this,
                    new AuthInfo(this,
                            "YOUR_WEIBO_APP_KEY",
                            "http://sns.whalecloud.com/sina2/callback",
                            "email,direct_messages_read,direct_messages_write," +
                                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                    + "follow_app_official_microblog," + "invitation_write"));
            mSsoHandler = new SsoHandler(this);
        }

        AppClickAgent.onEvent(this, "200520", "type=weibo");

        //  请在回调中调用 SsoHandler#authorizeCallBack(int, int, Intent) 方法。
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * The Tencent instance is created once, but each call replaces loginListener with a new
     * listener.
     */
    void qqLogin() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }

        AppClickAgent.onEvent(this, "200520", "type=qq");

        loginListener = new IUiListener() {

            @Override
            public void onCancel() {
                if (isServerSideLogin) {
                    isServerSideLogin = false;
                }

                // Progress is dismissed on cancel and error; on success it is left for the
                // oauthLogin flow.
                Utils.dismissProgress();
                ToastUtil.show(WeChatLoginActivity.this, "\u6388\u6743\u53d6\u6d88");
            }

            @Override
            public void onComplete(Object obj) {
                ToastUtil.show(WeChatLoginActivity.this, "\u6388\u6743\u6210\u529f");

                // The whole QQ response object is serialized with Gson and sent as the token, with
                // source code 3.
                mPresenter.oauthLogin(new Gson().toJson(obj), "3");
            }

            @Override
            public void onError(UiError uiError) {
                Utils.dismissProgress();

                ToastUtil.show(WeChatLoginActivity.this, "\u6388\u6743\u5931\u8d25");
                Logger.e(uiError.toString());
            }
        };

        // The result returns through onActivityResult, which forwards it together with
        // loginListener.
        mTencent.login(this, "get_user_info", loginListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation for every finish, including those after login success and in
        // onResume.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_push_bottom_out);
    }

    @Override
    public void updateThirdLoginViewData(List<ProviderEntity> thirdLoginList) {
        // A null or empty list leaves the previous cache untouched, so earlier providers stay
        // available.
        if (thirdLoginList == null || thirdLoginList.isEmpty()) {
            return;
        }

        mThirdLogins.clear();
        for (ProviderEntity entity : thirdLoginList) {
            // Provider id 2 is dropped, so ids [1, 2, 3] become [1, 3].
            if (entity.id != 2) {
                mThirdLogins.add(entity);
            }
        }
    }

    @Override
    public void updateOauthLoginViewData(BaseResp baseResp, String sourceFrom) {
        // Any payload other than AccountLoginInfo is ignored without a toast or progress
        // dismissal.
        if (baseResp != null && baseResp.data != null && baseResp.data instanceof AccountLoginInfo) {
            AccountLoginInfo loginInfo = (AccountLoginInfo) baseResp.data;
            // apiCode 01228, compared ignoring case, takes priority over the mobile check and
            // opens the union-login flow.
            if (StringUtil.isNotEmpty(baseResp.apiCode) && baseResp.apiCode.equalsIgnoreCase("01228")) {
                UnionLoginActivity.startUnionLogin(this, loginInfo, sourceFrom);
            } else {
                // An account without a mobile number goes to mobile binding; only an account with
                // one is logged in here.
                if (StringUtil.isEmpty(loginInfo.mobile)) {
                    UnionLoginActivity.startBindMobile(this, loginInfo, sourceFrom);
                } else {
                    ToastUtil.showShort(this, R.string.log_in_success);

                    // The session values are stored before the user-info action and the broadcast,
                    // so both run after the token is set.
                    Settings.setToken(loginInfo.token);
                    Settings.setRefreshToken(loginInfo.refreshToken);
                    ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
                    Settings.setUserId(loginInfo.userId);

                    HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));

                    // Local broadcast logged_in carries mFrom under the same "from" key.
                    Intent userIntent = new Intent("logged_in");
                    userIntent.putExtra(_FROM, mFrom);
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(userIntent);

                    // Records the same success key in two analytics systems.
                    BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$", "\u5fae\u4fe1\u767b\u5f55\u6210\u529f");
                    HAnalytics.onEvent("b-system.login_success.$",
                            Utils.anyMapOf(Pair.create("value", "\u5fae\u4fe1\u767b\u5f55\u6210\u529f")));

                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only when phone login returned RESULT_OK; cancelling phone login leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN: // 密码登录
                    finish();
                    break;
                default:
                    break;
            }
        }

        // QQ request codes are routed to the Tencent SDK together with the current loginListener.
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            // Runs for every result, not only Weibo ones, once a Weibo login has created
            // mSsoHandler.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessageEvent(LoginEvent eventType) {
        // Null events are ignored; event types are matched ignoring case.
        if (eventType == null) {
            return;
        }

        if ("dismiss".equalsIgnoreCase(eventType.getEventType())) {
            Utils.dismissProgress();
        } else if ("weChatLogin".equalsIgnoreCase(eventType.getEventType())) {
            // Token and source both come from the event, whereas Weibo and QQ use the fixed codes
            // 1 and 3.
            mPresenter.oauthLogin(eventType.getToken(), eventType.getSourceFrom());
        } else if ("quit".equalsIgnoreCase(eventType.getEventType())) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果已经在别的界面登录上了，这个界面也可以直接退出掉
        if (Settings.isLoggedIn()) {
            finish();
        }
    }

    /**
     * 第三方登陆认证监听调用类
     */
    class AuthListener implements WbAuthListener {

        /**
         * 微博登录结果回调监听
         *
         * @param token 微博授权返回的凭证数据
         */
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // An invalid session counts as failure; a valid token is first saved through
            // AccessTokenKeeper and then sent to oauthLogin with source 1.
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(WeChatLoginActivity.this, token);
                ToastUtil.showShort(WeChatLoginActivity.this, "\u6388\u6743\u6210\u529f");
                mPresenter.oauthLogin(token.getToken(), "1");
            } else {
                Utils.dismissProgress();

                ToastUtil.showShort(WeChatLoginActivity.this, R.string.msg_auth_failure);
                Logger.e("WeiBo oauthLogin failure");
            }
        }

        @Override
        public void cancel() {
            // Cancel and failure both hide the progress so the screen can be used again.
            Utils.dismissProgress();

            ToastUtil.showShort(WeChatLoginActivity.this, R.string.msg_auth_cancel);
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Utils.dismissProgress();

            ToastUtil.showShort(WeChatLoginActivity.this, R.string.msg_auth_failure);
            LogUtils.e("onWeiboException Auth exception : " + errorMessage.getErrorMessage());
        }
    }
}
