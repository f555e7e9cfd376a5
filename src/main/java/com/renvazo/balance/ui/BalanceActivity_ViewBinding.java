/*
 * Binds BalanceActivity's view fields to their layout views and clears them again. The
 * one-argument constructor searches the activity window's decor view. Every lookup is required, so
 * a missing view or one of the wrong type fails, and the error names the field. unbind nulls the
 * target and each field, and a second call throws IllegalStateException.
 */
package com.renvazo.balance.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.balance.R;

public class BalanceActivity_ViewBinding implements Unbinder {
    private BalanceActivity target;

    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target) {
        // Must run after the activity has set its content view, or the required lookups find
        // nothing in the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
        this.target = target;

        target.actionTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitle'", TextView.class);
        target.actionBack = Utils.findRequiredView(source, R.id.back, "field 'actionBack'");
        target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
        target.layoutCard = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutCard'", LinearLayout.class);
        target.layoutHaveCardNumber = Utils.findRequiredViewAsType(source, R.id.layout_have_card_number, "field 'layoutHaveCardNumber'", LinearLayout.class);
        target.function = Utils.findRequiredViewAsType(source, R.id.function, "field 'function'", TextView.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
        target.warningLayout = Utils.findRequiredView(source, R.id.warning_layout, "field 'warningLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind fails at once instead of
        // clearing the fields twice.
        this.target = null;

        target.actionTitle = null;
        target.actionBack = null;
        target.txtBalance = null;
        target.layoutCard = null;
        target.layoutHaveCardNumber = null;
        target.function = null;
        target.txtHint = null;
        target.warningLayout = null;
    }
}
