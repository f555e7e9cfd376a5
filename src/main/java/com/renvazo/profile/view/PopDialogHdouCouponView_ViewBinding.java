/*
 * Binds the coupon view's three text fields to their views by id when constructed, and clears them
 * on unbind. The target reference is dropped on the first unbind, so each binding can be cleared
 * only once.
 */
package com.renvazo.profile.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class PopDialogHdouCouponView_ViewBinding implements Unbinder {
    private PopDialogHdouCouponView target;

    @UiThread
    public PopDialogHdouCouponView_ViewBinding(PopDialogHdouCouponView target) {
        // The view is its own source, so ids are looked up among its inflated children.
        this(target, target);
    }

    @UiThread
    public PopDialogHdouCouponView_ViewBinding(PopDialogHdouCouponView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted field name appears in that error.
        target.couponAmount = Utils.findRequiredViewAsType(source, R.id.coupon_amount, "field 'couponAmount'", TextView.class);
        target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
        target.couponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PopDialogHdouCouponView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding releases its reference to the view before clearing the view's fields.
        this.target = null;

        target.couponAmount = null;
        target.couponType = null;
        target.couponName = null;
    }
}
