/*
 * Binds and releases the two text view fields of an OrderCountView in ButterKnife's binding form.
 * The constructor looks up each view by id under the source view and stores it in the target's
 * field, and unbind clears those fields again.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class OrderCountView_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private OrderCountView target;

  @UiThread
  public OrderCountView_ViewBinding(OrderCountView target) {
    this(target, target);
  }

  @UiThread
  public OrderCountView_ViewBinding(OrderCountView target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view is not a TextView.
    target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabName'", TextView.class);
    target.tvTabCount = Utils.findRequiredViewAsType(source, R.id.tv_tab_count, "field 'tvTabCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCountView target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabName = null;
    target.tvTabCount = null;
  }
}
