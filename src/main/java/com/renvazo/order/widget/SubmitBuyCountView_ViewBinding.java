/*
 * Fills SubmitBuyCountView's six view fields from the ids under the source view, and clears them
 * again in unbind. No click listeners are attached here, because the view wires its plus and minus
 * buttons itself in init.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class SubmitBuyCountView_ViewBinding implements Unbinder {

    private SubmitBuyCountView target;

    @UiThread
    public SubmitBuyCountView_ViewBinding(SubmitBuyCountView target) {
        // The view is used as its own source, matching ButterKnife.bind(this, this) in init.
        this(target, target);
    }

    @UiThread
    public SubmitBuyCountView_ViewBinding(SubmitBuyCountView target, View source) {
        this.target = target;

        // minusBtnIcon, plusBtnH and plusBtnV are bound as plain View because only their
        // backgrounds are set.
        target.minusBtnIcon = Utils.findRequiredView(source, R.id.minus_btn_icon, "field 'minusBtnIcon'");
        target.minusBtn = Utils.findRequiredViewAsType(source, R.id.minus_btn, "field 'minusBtn'", FrameLayout.class);
        target.buyCountEdit = Utils.findRequiredViewAsType(source, R.id.buy_count, "field 'buyCountEdit'", EditText.class);
        target.plusBtnH = Utils.findRequiredView(source, R.id.plus_btn_h, "field 'plusBtnH'");
        target.plusBtnV = Utils.findRequiredView(source, R.id.plus_btn_v, "field 'plusBtnV'");
        target.plusBtn = Utils.findRequiredViewAsType(source, R.id.plus_btn, "field 'plusBtn'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitBuyCountView target = this.target;
        // Throws on a second call because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.minusBtnIcon = null;
        target.minusBtn = null;
        target.buyCountEdit = null;
        target.plusBtnH = null;
        target.plusBtnV = null;
        target.plusBtn = null;
    }
}
