/*
 * Connects OrderListViewHolder's view fields to the matching views in the item layout. It also
 * routes clicks on layout_shop to shopClick through a debouncing listener. The constructor does
 * every lookup, and unbind releases them all exactly once.
 */
package com.renvazo.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.order.widget.OrderListBottomOperateView;
import com.renvazo.order.widget.performance.PerformanceReserveInfoView;
import com.renvazo.order.widget.performance.PerformanceReserveTipsView;

public class OrderListViewHolder_ViewBinding implements Unbinder {
  private OrderListViewHolder target;

  private View view7f0c02b1;

  @UiThread
  public OrderListViewHolder_ViewBinding(final OrderListViewHolder target, View source) {
    this.target = target;

    View view;
    target.shopType = Utils.findRequiredViewAsType(source, R.id.shopType, "field 'shopType'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status_text, "field 'orderStatus'", TextView.class);
    target.allPrice = Utils.findRequiredViewAsType(source, R.id.product_all_price, "field 'allPrice'", TextView.class);
    target.productAmount = Utils.findRequiredViewAsType(source, R.id.product_sum, "field 'productAmount'", TextView.class);
    target.priceDesc = Utils.findRequiredViewAsType(source, R.id.price_desc, "field 'priceDesc'", TextView.class);
    target.layoutProducts = Utils.findRequiredViewAsType(source, R.id.layout_products, "field 'layoutProducts'", LinearLayout.class);
    target.bottomOperateView = Utils.findRequiredViewAsType(source, R.id.layout_bottom_operate, "field 'bottomOperateView'", OrderListBottomOperateView.class);
    target.performanceTipsView = Utils.findRequiredViewAsType(source, R.id.performance_tips_view, "field 'performanceTipsView'", PerformanceReserveTipsView.class);
    target.performanceInfoView = Utils.findRequiredViewAsType(source, R.id.performance_info_view, "field 'performanceInfoView'", PerformanceReserveInfoView.class);
    view = Utils.findRequiredView(source, R.id.layout_shop, "method 'shopClick'");
    // The shop view is kept so that unbind can remove its listener.
    view7f0c02b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListViewHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopType = null;
    target.shopName = null;
    target.orderStatus = null;
    target.allPrice = null;
    target.productAmount = null;
    target.priceDesc = null;
    target.layoutProducts = null;
    target.bottomOperateView = null;
    target.performanceTipsView = null;
    target.performanceInfoView = null;

    // Removing the listener drops its hold on the holder through target.
    view7f0c02b1.setOnClickListener(null);
    view7f0c02b1 = null;
  }
}
