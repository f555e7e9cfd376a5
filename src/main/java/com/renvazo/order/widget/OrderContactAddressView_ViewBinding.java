/*
 * Connects OrderContactAddressView to the four views of its inflated layout by ID and later
 * releases them. The constructor assigns each field, and findRequiredViewAsType fails fast if an
 * ID is absent or has the wrong type. unbind nulls the same fields and may run only once.
 */
package com.renvazo.order.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class OrderContactAddressView_ViewBinding implements Unbinder {
  private OrderContactAddressView target;

  @UiThread
  public OrderContactAddressView_ViewBinding(OrderContactAddressView target) {
    this(target, target);
  }

  @UiThread
  public OrderContactAddressView_ViewBinding(OrderContactAddressView target, View source) {
    this.target = target;

    target.tvNameMobile = Utils.findRequiredViewAsType(source, R.id.tv_name_mobile, "field 'tvNameMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressLabel = Utils.findRequiredViewAsType(source, R.id.tv_address_label, "field 'tvAddressLabel'", TextView.class);
    target.lyAddress = Utils.findRequiredViewAsType(source, R.id.ly_address, "field 'lyAddress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderContactAddressView target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameMobile = null;
    target.tvAddress = null;
    target.tvAddressLabel = null;
    target.lyAddress = null;
  }
}
