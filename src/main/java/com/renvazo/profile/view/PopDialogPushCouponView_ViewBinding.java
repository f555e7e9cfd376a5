/*
 * Wires PopDialogPushCouponView's package-private fields to the child views found by id in a
 * source view, and clears them again on unbind. ButterKnife.bind(this) in the view reaches the
 * one-argument constructor, which uses the view itself as the source.
 */
package com.renvazo.profile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class PopDialogPushCouponView_ViewBinding implements Unbinder {
  private PopDialogPushCouponView target;

  @UiThread
  public PopDialogPushCouponView_ViewBinding(PopDialogPushCouponView target) {
    this(target, target);
  }

  @UiThread
  public PopDialogPushCouponView_ViewBinding(PopDialogPushCouponView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type. The quoted
    // field name identifies the failing binding in that error.
    target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.dialog_container, "field 'dialogContainer'", LinearLayout.class);
    target.couponAmount = Utils.findRequiredViewAsType(source, R.id.coupon_amount, "field 'couponAmount'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.couponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponName'", TextView.class);
    target.couponCondition = Utils.findRequiredViewAsType(source, R.id.coupon_condition, "field 'couponCondition'", TextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'couponTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopDialogPushCouponView target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that the instance counts as unbound even while the view
    // references are being released.
    this.target = null;

    // Once these are null, the view's setData would fail on its first field access, so setData
    // must not be called after unbind.
    target.dialogContainer = null;
    target.couponAmount = null;
    target.couponType = null;
    target.couponName = null;
    target.couponCondition = null;
    target.couponTime = null;
  }
}
