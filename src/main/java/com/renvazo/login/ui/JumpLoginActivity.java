/*
 * Serves as a pass-through screen: it shows the one-key login layout, fires the router action that
 * opens one-key login, then finishes itself.
 */
package com.renvazo.login.ui;

import android.os.Bundle;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.login.R;

/**
 * 跳转到一键登录页
 */

public class JumpLoginActivity extends SuperBaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.one_key_auth_login_view;
    }

    @Override
    protected void initBundleData(Bundle bundle) {

    }

    @Override
    protected BasePresenter initInject() {
        // No presenter is returned because the screen does nothing but route onward.
        return null;
    }


    @Override
    protected void loadData() {
        HRouter.action(Utils.action("action/login/openOneKeyLogin"));
        finish();
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void setViewListener() {

    }
}
