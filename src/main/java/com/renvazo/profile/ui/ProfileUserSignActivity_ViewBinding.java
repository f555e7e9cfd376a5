/*
 * Binds the signature screen's save text, input field and length label, and sends clicks on the
 * save text to saveUserSign(). The save view is looked up once and serves both as the field and as
 * the click source. It is kept so unbind() can detach its listener. unbind() clears everything
 * once and throws on a second call.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileUserSignActivity_ViewBinding implements Unbinder {
    private ProfileUserSignActivity target;

    private View view2131493696;

    @UiThread
    public ProfileUserSignActivity_ViewBinding(ProfileUserSignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileUserSignActivity_ViewBinding(final ProfileUserSignActivity target, View source) {
        this.target = target;

        View view;
        // One lookup covers both the field and the click method; castView then checks that the
        // found view is a TextView.
        view = Utils.findRequiredView(source, R.id.right_ensure, "field 'mRightEnsure' and method 'saveUserSign'");
        target.mRightEnsure = Utils.castView(view, R.id.right_ensure, "field 'mRightEnsure'", TextView.class);
        view2131493696 = view;
        // The debouncing listener drops repeated clicks that arrive before the previous one is
        // released, so a quick double tap calls saveUserSign() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveUserSign();
            }
        });
        target.mUserSignEt = Utils.findRequiredViewAsType(source, R.id.user_sign_et, "field 'mUserSignEt'", EditText.class);
        target.mUserSignLengthTv = Utils.findRequiredViewAsType(source, R.id.user_sign_length_tv, "field 'mUserSignLengthTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileUserSignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRightEnsure = null;
        target.mUserSignEt = null;
        target.mUserSignLengthTv = null;

        view2131493696.setOnClickListener(null);
        view2131493696 = null;
    }
}
