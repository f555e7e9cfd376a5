/*
 * Looks up three views under the given root by id, casts each to its type and stores it in the
 * footer holder's fields. unbind clears those fields again, and the holder reference kept here
 * marks whether the binding is still live.
 */
package com.renvazo.order.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

/** Binds the order list's loading footer: its progress, its text and the row that holds them. */
public class OrdersAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.FooterViewHolder target;

  @UiThread
  public OrdersAdapter$FooterViewHolder_ViewBinding(OrdersAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without these ids fails here.
    target.progressBar01 = Utils.findRequiredViewAsType(source, R.id.progressBar01, "field 'progressBar01'", ProgressBar.class);
    target.txtProgressName = Utils.findRequiredViewAsType(source, R.id.txtProgressName, "field 'txtProgressName'", TextView.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.lyFooter, "field 'layoutFooter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.FooterViewHolder target = this.target;
    // target was nulled by the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar01 = null;
    target.txtProgressName = null;
    target.layoutFooter = null;
  }
}
