/*
 * Wires the login screen's layout to its activity: bind looks up each view by id in the source,
 * casts it to the type of the matching field and stores it on the target, then attaches click
 * handlers to five of those views that call the activity's own methods. unbind clears the same
 * fields after the base class has done its part. bind must run before the activity reads any of
 * these fields, and every id below must exist in the source or binding stops with an error.
 */
package cn.cyrilin.my.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base class binds its own fields first, so anything it sets up is already in place
        // before this class's views are assigned.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description if the id is absent, and castView
        // casts to the field's declared type. A layout that drops one of these ids therefore fails
        // here at bind time, not later at first use.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'");
        target.editPhone = finder.castView(view, R.id.editPhone, "field 'editPhone'");
        view = finder.findRequiredView(source, R.id.imgClear, "field 'imgClear'");
        target.imgClear = finder.castView(view, R.id.imgClear, "field 'imgClear'");
        view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
        target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
        view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
        target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
        // The description names both a field and a method because the same found view is also the
        // one that receives the click listener set just below.
        view = finder.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'clearPwd'");
        target.ivPwdClear = finder.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'");
        // The debouncing listener ignores repeat taps that arrive before it re-enables itself,
        // then forwards a single click to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.clearPwd();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_pwd, "field 'rlPwd'");
        target.rlPwd = finder.castView(view, R.id.rl_pwd, "field 'rlPwd'");
        view = finder.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin'");
        target.tvAccountLogin = finder.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'");
        // In the activity, quickLogin chooses between the union and plain code-login flows, so the
        // binding only needs to route the click.
        view = finder.findRequiredView(source, R.id.tv_quick_login, "field 'tvQuickLogin' and method 'quickLogin'");
        target.tvQuickLogin = finder.castView(view, R.id.tv_quick_login, "field 'tvQuickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.quickLogin();
            }
        });
        // login starts a network request on each accepted click, so the debouncing wrapper keeps a
        // quick double tap from sending two requests.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_union_tips, "field 'tvUnionTips'");
        target.tvUnionTips = finder.castView(view, R.id.tv_union_tips, "field 'tvUnionTips'");
        view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'register'");
        target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.register();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reset_pwd, "field 'tvResetPwd' and method 'reSetPwd'");
        target.tvResetPwd = finder.castView(view, R.id.tv_reset_pwd, "field 'tvResetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.reSetPwd();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_register_password, "field 'rlRegisterPassword'");
        target.rlRegisterPassword = finder.castView(view, R.id.rl_register_password, "field 'rlRegisterPassword'");
        view = finder.findRequiredView(source, R.id.ly_third_login, "field 'lyThirdLogin'");
        target.lyThirdLogin = finder.castView(view, R.id.ly_third_login, "field 'lyThirdLogin'");
        view = finder.findRequiredView(source, R.id.rl_logo, "field 'rlLogo'");
        target.rlLogo = finder.castView(view, R.id.rl_logo, "field 'rlLogo'");
    }

    /**
     * Clears every field that bind assigned, after the base class has unbound its own. The click
     * listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.title = null;
        target.back = null;
        target.editPhone = null;
        target.imgClear = null;
        target.rlPhone = null;
        target.editPwd = null;
        target.ivPwdClear = null;
        target.rlPwd = null;
        target.tvAccountLogin = null;
        target.tvQuickLogin = null;
        target.btnLogin = null;
        target.tvUnionTips = null;
        target.tvRegister = null;
        target.tvResetPwd = null;
        target.rlRegisterPassword = null;
        target.lyThirdLogin = null;
        target.rlLogo = null;
    }
}
