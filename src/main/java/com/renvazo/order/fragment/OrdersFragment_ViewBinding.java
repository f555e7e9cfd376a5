/*
 * Binds the views of an OrdersFragment layout to the fragment's fields, wires the go-to-top
 * button, and undoes both on unbind. The constructor looks up each required view by id under
 * source, failing with the quoted field description if a view is absent or of the wrong type. The
 * go-to-top view is also kept in viewGoTop so that unbind can detach its click listener. unbind
 * works once only: it clears target first, so a second call throws IllegalStateException.
 */
package com.renvazo.order.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.order.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor; the fragment's own
   * ivGoTops field is nulled separately.
   */
  private View viewGoTop;

  @UiThread
  public OrdersFragment_ViewBinding(final OrdersFragment target, View source) {
    this.target = target;

    View view;
    target.defaultState = Utils.findRequiredView(source, R.id.order_default_state, "field 'defaultState'");
    target.tabOrders = Utils.findRequiredViewAsType(source, R.id.tab_orders, "field 'tabOrders'", TabLayout.class);
    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = Utils.castView(view, R.id.iv_go_tops, "field 'ivGoTops'", ImageView.class);
    viewGoTop = view;
    // ButterKnife's debouncing listener suppresses repeat taps in quick succession before
    // delegating to the fragment's goTop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goTop();
      }
    });
    target.ivDefaultState = Utils.findRequiredViewAsType(source, R.id.iv_default_state, "field 'ivDefaultState'", ImageView.class);
    target.tvDefaultState = Utils.findRequiredViewAsType(source, R.id.tv_default_state, "field 'tvDefaultState'", TextView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
    target.mStatusMaskView = Utils.findRequiredView(source, R.id.status_mask_view, "field 'mStatusMaskView'");
    target.mOrderRightLayout = Utils.findRequiredViewAsType(source, R.id.orderRightLayout, "field 'mOrderRightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultState = null;
    target.tabOrders = null;
    target.rcyContent = null;
    target.ivGoTops = null;
    target.ivDefaultState = null;
    target.tvDefaultState = null;
    target.ptrContent = null;
    target.mStatusMaskView = null;
    target.mOrderRightLayout = null;

    viewGoTop.setOnClickListener(null);
    viewGoTop = null;
  }
}
