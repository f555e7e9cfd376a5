/*
 * Account-and-security screen: it shows the masked mobile number and the real-name status, and
 * sends taps to the password change, the phone-change web page, the real-name flow or account
 * deletion. onCreate binds the views and stops early when nobody is logged in. Each onResume
 * checks the login again, records page statistics, refreshes the phone text and requests the
 * real-name info again. The result is stored in authData, which userAuth reads to choose between
 * the verification web page and the auth details page. An EventBus message can also refresh the
 * phone text while the screen is open.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.profile.model.UserRealNameAuthData;
import com.renvazo.profile.service.impl.UserInfoServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.stat.BiFormatBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileInfoSafetyActivity extends BaseActivity {

    @BindView(R2.id.tv_modify_phone_num)
    TextView tvPhoneNum;
    @BindView(R2.id.user_auth_name)
    TextView userAuthName;

    /**
     * Null until a request returns a non-null result; userAuth treats null the same as not
     * verified.
     */
    UserRealNameAuthData authData;

    @OnClick(R2.id.modify_password)
    void modifyPassword() {
        BiFormatBuilder.biRecordClick("b-account-safe.list.1", "修改登录密码");
        Bundle bundle = new Bundle();
        // The password change opens the quick-login route with _login_type set to 4 rather than
        // opening a separate screen.
        bundle.putInt("_login_type", 4);
        HRouter.open(this, Utils.open("app/user/login/quick"), bundle);
    }

    @OnClick(R2.id.modify_phone_layout)
    void modifyPhoneNumber() {
        BiFormatBuilder.biRecordClick("b-account-safe.list.2", "修改绑定手机号");
        Bundle bundle = new Bundle();
        bundle.putInt("webviewtype", 1);
        // The page URL is the H5 root plus mine/index.html, with the current mobile as a query
        // parameter and #/edit_mobile as the hash route.
        bundle.putString("url", Config.ROOT_H5_M_URL + "mine/index.html?mobile=" + Settings.getMobile() + "#/edit_mobile");
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @OnClick(R2.id.user_auth)
    void userAuth() {
        BiFormatBuilder.biRecordClick("b-account-safe.list.0", "实名认证");
        // Not verified means no data yet or certificationFlag 0; any other flag, such as 1, opens
        // UserAuth with the stored name and card number.
        if (authData == null || (authData != null && authData.certificationFlag == 0)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", H5URL.getVerificationIndexUrl());
            bundle.putBoolean("is_share", false);
            HRouter.open(this, Utils.open("app/activity/webView"), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_USER_REAL_NAME", authData.realName);
            bundle.putString("KEY_USER_CARD_NO", authData.cardNo);
            HRouter.open(this, Utils.open("app/profile/activity/UserAuth"), bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up the views in the window.
        setContentView(R.layout.activity_profile_info_safety);
        ButterKnife.bind(this);

        // A logged-out user gets the login prompt, and initView is skipped, so the title stays
        // unset.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this);
            return;
        }

        initView();
    }

    private void requestUserRealNameAuth() {
        // The progress indicator shown here is dismissed in onComplete.
        Utils.showEmptyProgress(this);
        HashMap<String, String> params = new HashMap<>();
        UserInfoServiceImpl userInfoService = new UserInfoServiceImpl();
        addSubscribe(
                userInfoService.getUserRealNameAuthInfo(params).subscribe(new RxSubscriber<UserRealNameAuthData>() {
                    @Override
                    protected void onComplete() {
                        // The response can arrive after the activity is destroyed, so each
                        // callback leaves the views alone once isDestroyed is set.
                        if (isDestroyed) {
                            return;
                        }
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(UserRealNameAuthData userFlashInfo) {
                        if (isDestroyed) {
                            return;
                        }

                        // A null result keeps any earlier authData and leaves the label text as it
                        // was.
                        if (userFlashInfo == null) {
                            return;
                        }

                        // The login is checked again because the session may have ended while the
                        // request was in flight.
                        if (Settings.isNotLoggedIn()) {
                            JumpUtil.askLogIn(ProfileInfoSafetyActivity.this);
                            return;
                        }

                        authData = userFlashInfo;

                        // Flag 1 shows the real name; any other value, for example 0, shows the
                        // unverified label.
                        userAuthName.setText(authData.certificationFlag == 1 ? authData.realName : "未认证");

                    }

                    @Override
                    public void errorCall(RxException exception) {
                        if (isDestroyed) {
                            return;
                        }
                    }
                })
        );
    }

    private void initView() {
        // The title view is looked up directly, not through ButterKnife.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.profile_info_safety);
    }

    @OnClick(R2.id.back)
    void back() {
        finish();
    }

    @OnClick(R2.id.delete_my_account)
    void deleteAccount() {
        HRouter.open(this, Utils.open("app/profile/deleteAccountAgreement"));
        BiFormatBuilder.biRecordClick("b-account-safe.list.3", "注销账户");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume also runs when the user returns from other screens, so a logged-out user gets the
        // prompt but no statistics, phone text or request.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this);
            return;
        }
        BiFormatBuilder.biRecordPage("b-account-safe", " 账户与安全页面");
        MobclickAgent.onResume(this);

        // Refreshed on every resume, so a number changed on the phone-change page shows as soon as
        // the user comes back.
        tvPhoneNum.setText(Settings.showMobile());
        // The request runs on every resume, so the label and authData reflect a verification just
        // finished in the web flow.
        requestUserRealNameAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The base class handles the event first; this screen then adds its own handling.
        super.onMessageEvent(event);

        if (event == null) {
            return;
        }

        handleEvent(event.getMessage());
    }

    private void handleEvent(String msg) {
        // Only the phone-refresh message matters here; every other message is ignored.
        if (msg.equals("_action_reshow_phone")) {
            tvPhoneNum.setText(Settings.showMobile());
        }
    }

}
