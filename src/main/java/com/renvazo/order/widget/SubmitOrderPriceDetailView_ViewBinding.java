/*
 * Binds the five child views of SubmitOrderPriceDetailView by id and clears them on unbind.
 * rootView and totalMoneyText are checked as LinearLayout and TextView; the other three are taken
 * as plain views. A missing id makes the constructor throw, and unbind throws
 * IllegalStateException if called a second time.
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

public class SubmitOrderPriceDetailView_ViewBinding implements Unbinder {
  private SubmitOrderPriceDetailView target;

  @UiThread
  public SubmitOrderPriceDetailView_ViewBinding(SubmitOrderPriceDetailView target) {
    // Uses the view as its own search root, so the layout must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public SubmitOrderPriceDetailView_ViewBinding(SubmitOrderPriceDetailView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.totalMoneyText = Utils.findRequiredViewAsType(source, R.id.total_money_text, "field 'totalMoneyText'", TextView.class);
    target.orderPriceMoreLayout = Utils.findRequiredView(source, R.id.order_price_more_layout, "field 'orderPriceMoreLayout'");
    target.totalMoneyTextLine = Utils.findRequiredView(source, R.id.total_money_text_line, "field 'totalMoneyTextLine'");
    target.totalMoneyTextLayout = Utils.findRequiredView(source, R.id.total_money_text_layout, "field 'totalMoneyTextLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderPriceDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is caught by the null check above.
    this.target = null;

    target.rootView = null;
    target.totalMoneyText = null;
    target.orderPriceMoreLayout = null;
    target.totalMoneyTextLine = null;
    target.totalMoneyTextLayout = null;
  }
}
