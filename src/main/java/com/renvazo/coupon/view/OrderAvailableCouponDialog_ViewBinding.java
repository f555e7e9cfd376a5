/*
 * Connects the dialog's @BindView fields and @OnClick methods to views found by id, and unbind
 * undoes this. The two click-target views are kept in fields so unbind can clear their listeners.
 */
package com.renvazo.coupon.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

public class OrderAvailableCouponDialog_ViewBinding implements Unbinder {
    private OrderAvailableCouponDialog target;
    private View view2131493007;
    private View view2131494004;

    @UiThread
    public OrderAvailableCouponDialog_ViewBinding(OrderAvailableCouponDialog target) {
        // Looks up views in the dialog's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderAvailableCouponDialog_ViewBinding(final OrderAvailableCouponDialog target, View source) {
        this.target = target;
        View view;
        // Each findRequired lookup throws if the id is absent from the layout, so a missing view
        // fails at bind time rather than later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyTips = Utils.findRequiredView(source, R.id.empty_tips, "field 'emptyTips'");
        target.couponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_coupon_button, "method 'selectCouponAction'");
        this.view2131494004 = view;
        // The debouncing listener ignores a rapid repeat click, so the selection callback fires
        // once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View clickedView) {
                target.selectCouponAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'dismissView'");
        this.view2131493007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View clickedView) {
                target.dismissView();
            }
        });
    }

    @CallSuper
    public void unbind() {
        OrderAvailableCouponDialog target = this.target;
        // Calling unbind a second time throws, because target was cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.emptyTips = null;
        target.couponTitle = null;
        view2131494004.setOnClickListener(null);
        this.view2131494004 = null;
        view2131493007.setOnClickListener(null);
        this.view2131493007 = null;
    }
}
