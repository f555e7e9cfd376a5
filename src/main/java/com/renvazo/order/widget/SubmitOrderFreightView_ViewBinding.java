/*
 * Binds SubmitOrderFreightView's delivery-method text view by id and releases it on unbind. The
 * lookup throws if the id is missing or is not a TextView. unbind throws IllegalStateException
 * when the bindings were already cleared, so it may be called only once.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class SubmitOrderFreightView_ViewBinding implements Unbinder {
  private SubmitOrderFreightView target;

  @UiThread
  public SubmitOrderFreightView_ViewBinding(SubmitOrderFreightView target) {
    // Searches the view itself.
    this(target, target);
  }

  @UiThread
  public SubmitOrderFreightView_ViewBinding(SubmitOrderFreightView target, View source) {
    this.target = target;

    target.mDeliveryMethodTv = Utils.findRequiredViewAsType(source, R.id.delivery_method_tv, "field 'mDeliveryMethodTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderFreightView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeliveryMethodTv = null;
  }
}
