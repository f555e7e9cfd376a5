/*
 * Wires OrderServiceContentView to its layout. Each bound field is looked up by ID in the source
 * view, and the count row also gets a click listener that forwards to goServcieAll. unbind
 * reverses this by clearing the fields and detaching that listener, and may be called only once.
 */
package com.renvazo.order.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class OrderServiceContentView_ViewBinding implements Unbinder {
  private OrderServiceContentView target;

  /**
   * Keeps the clickable count row so that unbind can still remove its listener after the target's
   * own field has been nulled.
   */
  private View view2131624532;

  @UiThread
  public OrderServiceContentView_ViewBinding(OrderServiceContentView target) {
    this(target, target);
  }

  @UiThread
  public OrderServiceContentView_ViewBinding(final OrderServiceContentView target, View source) {
    this.target = target;

    target.lyServiceContent = Utils.findRequiredViewAsType(source, R.id.ly_service_content, "field 'lyServiceContent'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the ID is missing.
    View view = Utils.findRequiredView(source, R.id.ly_service_all, "field 'lyServiceAll' and method 'goServcieAll'");
    target.lyServiceAll = Utils.castView(view, R.id.ly_service_all, "field 'lyServiceAll'", LinearLayout.class);
    view2131624532 = view;
    // The debouncing listener ignores further taps until the previous one has been let through, so
    // a quick double tap calls goServcieAll only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goServcieAll();
      }
    });
    // The divider is kept as a plain View, so no type cast is checked for it.
    target.vLineServiceCount = Utils.findRequiredView(source, R.id.v_line_service_count, "field 'vLineServiceCount'");
    target.tvUnDoTimes = Utils.findRequiredViewAsType(source, R.id.tv_un_do_times, "field 'tvUnDoTimes'", TextView.class);
    target.tvTotalTimes = Utils.findRequiredViewAsType(source, R.id.tv_total_times, "field 'tvTotalTimes'", TextView.class);
    target.tvServiceListAll = Utils.findRequiredViewAsType(source, R.id.tv_service_list_all, "field 'tvServiceListAll'", TextView.class);
    target.lyServiceCount = Utils.findRequiredViewAsType(source, R.id.ly_service_count, "field 'lyServiceCount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderServiceContentView target = this.target;
    // Calling unbind twice throws, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyServiceContent = null;
    target.lyServiceAll = null;
    target.vLineServiceCount = null;
    target.tvUnDoTimes = null;
    target.tvTotalTimes = null;
    target.tvServiceListAll = null;
    target.lyServiceCount = null;

    // Detaching the listener drops the anonymous class's reference to the target, so the row no
    // longer reaches the unbound view.
    view2131624532.setOnClickListener(null);
    view2131624532 = null;
  }
}
