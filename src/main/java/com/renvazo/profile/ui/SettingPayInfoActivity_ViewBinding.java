/*
 * Binds the three pay-password rows to the activity's fields and routes their clicks to
 * setPwdClick(), modifyPwdClick() and forgetPwdClick(). Each row is found once, cast to
 * LinearLayout for its field, and kept in its own view field so unbind() can later remove its
 * listener. unbind() clears fields and listeners once and throws if called again.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class SettingPayInfoActivity_ViewBinding implements Unbinder {
    private SettingPayInfoActivity target;

    private View view2131493501;
    /**
     * Holds the forget-password row, while the field below holds the modify row, as assigned in
     * the constructor.
     */
    private View view2131493364;
    private View view2131494023;

    @UiThread
    public SettingPayInfoActivity_ViewBinding(SettingPayInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPayInfoActivity_ViewBinding(final SettingPayInfoActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a LinearLayout, throws here with the field and
        // method named in the message.
        view = Utils.findRequiredView(source, R.id.set_pay_password_btn, "field 'setPwd' and method 'setPwdClick'");
        target.setPwd = Utils.castView(view, R.id.set_pay_password_btn, "field 'setPwd'", LinearLayout.class);
        view2131493501 = view;
        // Each row gets its own debouncing listener, so rapid repeated taps open the web page
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPwdClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_pay_password_btn, "field 'modifyPwd' and method 'modifyPwdClick'");
        target.modifyPwd = Utils.castView(view, R.id.modify_pay_password_btn, "field 'modifyPwd'", LinearLayout.class);
        view2131494023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyPwdClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pay_password_btn, "field 'forgetPwd' and method 'forgetPwdClick'");
        target.forgetPwd = Utils.castView(view, R.id.forget_pay_password_btn, "field 'forgetPwd'", LinearLayout.class);
        view2131493364 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPwdClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPayInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setPwd = null;
        target.modifyPwd = null;
        target.forgetPwd = null;

        // Clearing each listener drops the view's reference back to the target activity.
        view2131493501.setOnClickListener(null);
        view2131493501 = null;
        view2131494023.setOnClickListener(null);
        view2131494023 = null;
        view2131493364.setOnClickListener(null);
        view2131493364 = null;
    }
}
