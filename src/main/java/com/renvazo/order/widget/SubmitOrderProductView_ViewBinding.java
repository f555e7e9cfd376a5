/*
 * Binds SubmitOrderProductView's shop name, product info view, agent layout and agent name text by
 * id, checking each view's class, and nulls them again on unbind. Any missing or mistyped view
 * makes the constructor throw. unbind may run only once and throws IllegalStateException after
 * that.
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

public class SubmitOrderProductView_ViewBinding implements Unbinder {
  private SubmitOrderProductView target;

  @UiThread
  public SubmitOrderProductView_ViewBinding(SubmitOrderProductView target) {
    // Searches the target itself, which must already hold its inflated layout.
    this(target, target);
  }

  @UiThread
  public SubmitOrderProductView_ViewBinding(SubmitOrderProductView target, View source) {
    this.target = target;

    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    // Cast to OrderProductInfoView, so the layout must use that custom view for this id.
    target.productInfoView = Utils.findRequiredViewAsType(source, R.id.layout_product_info, "field 'productInfoView'", OrderProductInfoView.class);
    target.agentLayout = Utils.findRequiredViewAsType(source, R.id.layout_agent_name, "field 'agentLayout'", LinearLayout.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.recommend_agent_name_tv, "field 'agentName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderProductView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.productInfoView = null;
    target.agentLayout = null;
    target.agentName = null;
  }
}
