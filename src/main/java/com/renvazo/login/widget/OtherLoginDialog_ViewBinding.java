/*
 * Assigns the six slot views of OtherLoginDialog to its fields by id, and clears them again on
 * unbind. ButterKnife.bind on the dialog creates an instance of this class. Each lookup fails if a
 * view is missing or has the wrong type, so the layout must contain all six ids.
 */
package com.renvazo.login.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.login.R;

public class OtherLoginDialog_ViewBinding implements Unbinder {

    private OtherLoginDialog target;

    @UiThread
    public OtherLoginDialog_ViewBinding(OtherLoginDialog target) {
        // The single-argument form searches the dialog window's decor view, so the dialog's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherLoginDialog_ViewBinding(OtherLoginDialog target, View source) {
        this.target = target;

        target.ivLoginLeft = Utils.findRequiredViewAsType(source, R.id.iv_login_left, "field 'ivLoginLeft'", ImageView.class);
        target.tvLoginLeft = Utils.findRequiredViewAsType(source, R.id.tv_login_left, "field 'tvLoginLeft'", TextView.class);
        target.lyLoginLeft = Utils.findRequiredViewAsType(source, R.id.ly_login_left, "field 'lyLoginLeft'", LinearLayout.class);
        target.ivLoginRight = Utils.findRequiredViewAsType(source, R.id.iv_login_right, "field 'ivLoginRight'", ImageView.class);
        target.tvLoginRight = Utils.findRequiredViewAsType(source, R.id.tv_login_right, "field 'tvLoginRight'", TextView.class);
        target.lyLoginRight = Utils.findRequiredViewAsType(source, R.id.ly_login_right, "field 'lyLoginRight'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherLoginDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to its views.
        target.ivLoginLeft = null;
        target.tvLoginLeft = null;
        target.lyLoginLeft = null;
        target.ivLoginRight = null;
        target.tvLoginRight = null;
        target.lyLoginRight = null;
    }
}
