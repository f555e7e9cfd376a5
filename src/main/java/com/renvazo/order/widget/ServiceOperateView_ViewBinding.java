/*
 * Assigns ServiceOperateView's three button fields from a source view and routes their clicks to
 * repeatOrder, doComment and goRefundDetail. unbind reverses every assignment, and it can run only
 * once per binding.
 */
package com.renvazo.order.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class ServiceOperateView_ViewBinding implements Unbinder {
    private ServiceOperateView target;

    /**
     * Each clicked view is kept here only so unbind can remove the listener set on it.
     */
    private View view2131624321;
    private View view2131624316;
    private View view2131624344;

    @UiThread
    public ServiceOperateView_ViewBinding(ServiceOperateView target) {
        // Uses the target view itself as the lookup source.
        this(target, target);
    }

    @UiThread
    public ServiceOperateView_ViewBinding(final ServiceOperateView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, with the description string in the message.
        // castView throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.btnRepeatOrder, "field 'btnRepeatOrder' and method 'repeatOrder'");
        target.btnRepeatOrder = Utils.castView(view, R.id.btnRepeatOrder, "field 'btnRepeatOrder'", TextView.class);
        view2131624321 = view;
        // The debounced listener drops a click that arrives before it resets after the previous
        // one, so a quick double tap runs repeatOrder once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repeatOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_do_comment, "field 'tvBtnDoComment' and method 'doComment'");
        target.tvBtnDoComment = Utils.castView(view, R.id.tv_btn_do_comment, "field 'tvBtnDoComment'", TextView.class);
        view2131624316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refund_detail, "field 'tvRefundDetail' and method 'goRefundDetail'");
        target.tvRefundDetail = Utils.castView(view, R.id.tv_refund_detail, "field 'tvRefundDetail'", TextView.class);
        view2131624344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goRefundDetail();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceOperateView target = this.target;
        // Clearing target first marks the binding as spent, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRepeatOrder = null;
        target.tvBtnDoComment = null;
        target.tvRefundDetail = null;

        // Removing the listeners drops the anonymous classes' captured references to target.
        view2131624321.setOnClickListener(null);
        view2131624321 = null;
        view2131624316.setOnClickListener(null);
        view2131624316 = null;
        view2131624344.setOnClickListener(null);
        view2131624344 = null;
    }
}
