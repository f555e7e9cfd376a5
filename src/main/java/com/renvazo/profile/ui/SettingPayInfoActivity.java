/*
 * Shows pay-password options chosen by the has_set_pay_pwd intent extra and opens each option's
 * page through the app/activity/webView route. The three click handlers differ only in which H5URL
 * address they pass to jumpUrl(). jumpUrl() puts that address in a bundle under the url key and
 * hands it to HRouter.open with the route built by Utils.open.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;

public class SettingPayInfoActivity extends SuperSimpleBaseActivity {
    @BindView(R2.id.set_pay_password_btn)
    LinearLayout setPwd;
    @BindView(R2.id.modify_pay_password_btn)
    LinearLayout modifyPwd;
    @BindView(R2.id.forget_pay_password_btn)
    LinearLayout forgetPwd;

    @OnClick(R2.id.set_pay_password_btn)
    void setPwdClick() {
        jumpUrl(H5URL.getSetPayPwdUrl());
    }

    @OnClick(R2.id.modify_pay_password_btn)
    void modifyPwdClick() {
        jumpUrl(H5URL.getModifyPayPwdUrl());
    }

    @OnClick(R2.id.forget_pay_password_btn)
    void forgetPwdClick() {
        jumpUrl(H5URL.getForgetPayPwdUrl());
    }

    private void jumpUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound layout fields are used right after super.onCreate(), so they must already be
        // bound by then for the visibility switch below to work.
        super.onCreate(savedInstanceState);

        // Missing extra is treated as false, which shows the set option.
        boolean hasSetPwd = getIntent().getBooleanExtra("has_set_pay_pwd",
                false);

        // A user without a pay password gets only the set button; one with it gets modify and forget.
        if (!hasSetPwd) {
            setPwd.setVisibility(View.VISIBLE);
            modifyPwd.setVisibility(View.GONE);
            forgetPwd.setVisibility(View.GONE);
        } else {
            setPwd.setVisibility(View.GONE);
            modifyPwd.setVisibility(View.VISIBLE);
            forgetPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_setting_pay_info;
    }

    @Override
    protected void initBundleData(Bundle data) {

    }

    @Override
    protected void initViewData() {
        ((TextView)(findViewById(R.id.title))).setText(R.string.pay_setting);
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
