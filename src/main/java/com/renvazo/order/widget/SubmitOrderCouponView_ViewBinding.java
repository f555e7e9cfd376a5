/*
 * Wires a SubmitOrderCouponView to its two text views and releases them again. The constructor
 * looks both views up by id in the source view and assigns them to the target's fields. unbind
 * nulls those fields and may run only once; a second call throws IllegalStateException.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class SubmitOrderCouponView_ViewBinding implements Unbinder {
  private SubmitOrderCouponView target;

  @UiThread
  public SubmitOrderCouponView_ViewBinding(SubmitOrderCouponView target) {
    // Uses the view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public SubmitOrderCouponView_ViewBinding(SubmitOrderCouponView target, View source) {
    this.target = target;

    target.couponText = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'couponText'", TextView.class);
    target.recommendSelectTag = Utils.findRequiredViewAsType(source, R.id.recommend_select_tag, "field 'recommendSelectTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderCouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponText = null;
    target.recommendSelectTag = null;
  }
}
