/*
 * Connects LoginActivity's annotated fields and click handlers to views found under a root view,
 * which defaults to the activity's decor view. Each required lookup fails when its id is missing
 * or the view has the wrong type, so layout changes must keep these ids. Click handlers go through
 * debouncing listeners that drop rapid repeat taps. The views carrying them are kept in fields so
 * unbind can detach the listeners and null every bound field.
 */
package com.renvazo.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.login.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private LoginActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can remove them.
     */
    private View view2131624043;
    private View view2131624044;
    private View view2131624033;
    private View view2131624039;
    private View view2131624040;
    private View view2131624052;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as root so any id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
        target.imgClear = Utils.findRequiredViewAsType(source, R.id.imgClear, "field 'imgClear'", ImageView.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
        // ivPwdClear is both a bound field and the trigger for clearPwd, so one lookup serves
        // both.
        view = Utils.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'clearPwd'");
        target.ivPwdClear = Utils.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
        view2131624043 = view;
        // The debouncing base ignores a click that comes too soon after the previous one, then
        // forwards to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quick_login, "field 'tvQuickLogin' and method 'quickLogin'");
        target.tvQuickLogin = Utils.castView(view, R.id.tv_quick_login, "field 'tvQuickLogin'", TextView.class);
        view2131624044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quickLogin();
            }
        });
        target.tvUnionTips = Utils.findRequiredViewAsType(source, R.id.tv_union_tips, "field 'tvUnionTips'", TextView.class);
        target.rlRegisterPassword = Utils.findRequiredViewAsType(source, R.id.rl_register_password, "field 'rlRegisterPassword'", RelativeLayout.class);
        // These three are looked up without a cast, since the activity declares them as plain
        // View.
        target.rlLoginLogo = Utils.findRequiredView(source, R.id.rl_login_logo, "field 'rlLoginLogo'");
        target.vMobileLine = Utils.findRequiredView(source, R.id.v_mobile_line, "field 'vMobileLine'");
        target.vPwdLine = Utils.findRequiredView(source, R.id.v_pwd_line, "field 'vPwdLine'");
        view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'showPwd'");
        target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
        view2131624033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPwd();
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'checkBox'", AppCompatCheckBox.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        // The register, reset-password and login views get listeners but no field on the activity.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
        view2131624039 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "method 'reSetPwd'");
        view2131624040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reSetPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
        view2131624052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Throws on a second call because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.back = null;
        target.editPhone = null;
        target.imgClear = null;
        target.editPwd = null;
        target.ivPwdClear = null;
        target.tvQuickLogin = null;
        target.tvUnionTips = null;
        target.rlRegisterPassword = null;
        target.rlLoginLogo = null;
        target.vMobileLine = null;
        target.vPwdLine = null;
        target.ivShowPwd = null;
        target.checkBox = null;
        target.tips = null;

        // Listeners are removed so the views no longer hold the activity through the anonymous
        // listeners.
        view2131624043.setOnClickListener(null);
        view2131624043 = null;
        view2131624044.setOnClickListener(null);
        view2131624044 = null;
        view2131624033.setOnClickListener(null);
        view2131624033 = null;
        view2131624039.setOnClickListener(null);
        view2131624039 = null;
        view2131624040.setOnClickListener(null);
        view2131624040 = null;
        view2131624052.setOnClickListener(null);
        view2131624052 = null;
    }
}
