/*
 * Fills SubmitOrderBuyCountView's stepper, tip text and tip container from the source view by id,
 * and sets them to null in unbind.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class SubmitOrderBuyCountView_ViewBinding implements Unbinder {

    private SubmitOrderBuyCountView target;

    @UiThread
    public SubmitOrderBuyCountView_ViewBinding(SubmitOrderBuyCountView target) {
        // Passing the view as its own source matches ButterKnife.bind(this, this) in init.
        this(target, target);
    }

    @UiThread
    public SubmitOrderBuyCountView_ViewBinding(SubmitOrderBuyCountView target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description if the id is missing or the view is of
        // another class.
        target.buyCountview = Utils.findRequiredViewAsType(source, R.id.buy_count_button_view, "field 'buyCountview'", SubmitBuyCountView.class);
        target.maxBuyTips = Utils.findRequiredViewAsType(source, R.id.tv_max_buy_tips, "field 'maxBuyTips'", TextView.class);
        target.llMaxBuyTips = Utils.findRequiredViewAsType(source, R.id.ll_max_buy_tips, "field 'llMaxBuyTips'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitOrderBuyCountView target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buyCountview = null;
        target.maxBuyTips = null;
        target.llMaxBuyTips = null;
    }
}
