/*
 * Binds the auth-info activity's three text fields to their views and sends clicks on the
 * common-question view to commonQuestion(). The constructor fills the target's fields and keeps
 * the clicked view, so unbind() can later remove its listener. unbind() may run only once: a
 * second call finds target already null and throws.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileInfoUserAuthActivity_ViewBinding implements Unbinder {
    private ProfileInfoUserAuthActivity target;

    /**
     * Holds the common-question view only so unbind() can remove the click listener set on it.
     */
    private View view2131492949;

    @UiThread
    public ProfileInfoUserAuthActivity_ViewBinding(ProfileInfoUserAuthActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileInfoUserAuthActivity_ViewBinding(final ProfileInfoUserAuthActivity target, View source) {
        this.target = target;

        View view;
        target.realName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'realName'", TextView.class);
        target.userAuthType = Utils.findRequiredViewAsType(source, R.id.tv_user_auth_type, "field 'userAuthType'", TextView.class);
        target.userAuthId = Utils.findRequiredViewAsType(source, R.id.tv_user_auth_id, "field 'userAuthId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_question, "method 'commonQuestion'");
        view2131492949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commonQuestion();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInfoUserAuthActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.realName = null;
        target.userAuthType = null;
        target.userAuthId = null;

        view2131492949.setOnClickListener(null);
        view2131492949 = null;
    }
}
