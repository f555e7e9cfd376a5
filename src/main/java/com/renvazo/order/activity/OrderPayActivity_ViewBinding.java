/*
 * Connects OrderPayActivity's fields and two debounced clicks to views found by id under a root
 * view. The tv_right_button view is both stored in tvRightButton and given the jumpHelp listener.
 * ll_payment_button is bound only for goPay. unbind undoes all of it and throws if it is called
 * twice.
 */
package com.renvazo.order.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.pay.widget.PayChannelView;

/**
 * Binds the pay screen's views (channel list, title, amount, help button, countdown) and its two
 * clicks: help opens the help centre, the pay button pays with the chosen channel.
 */
public class OrderPayActivity_ViewBinding implements Unbinder {
    private OrderPayActivity target;

    /**
     * Held only so unbind can remove their listeners.
     */
    private View helpView;
    private View payView;

    @UiThread
    public OrderPayActivity_ViewBinding(OrderPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
        this.target = target;

        // This variable is reused for both clicked views.
        View view;
        target.pvTools = Utils.findRequiredViewAsType(source, R.id.pv_tools, "field 'pvTools'", PayChannelView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
        // One lookup serves both the field and the click. castView then checks that the view is a
        // TextView and throws, naming the quoted field, if it is not.
        view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tvRightButton' and method 'jumpHelp'");
        target.tvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpHelp();
            }
        });
        target.remain_time = Utils.findRequiredViewAsType(source, R.id.remain_time, "field 'remain_time'", TextView.class);
        // ll_payment_button gets no field; only its goPay click is bound.
        view = Utils.findRequiredView(source, R.id.ll_payment_button, "method 'goPay'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPayActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pvTools = null;
        target.title = null;
        target.tvOrderAmount = null;
        target.tvRightButton = null;
        target.remain_time = null;

        // Listeners are removed through the kept views, because the activity's fields were already
        // nulled above.
        helpView.setOnClickListener(null);
        helpView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
