/*
 * Binds the time view's TextView and ScheduleTimeline by id and wires the click on the
 * service-time row to takeServiceTime. The row is not stored on the target; it is kept here only
 * so that unbind can remove its click listener.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.schedule.view.subview.ScheduleTimeline;

import com.renvazo.product.R;

public class ProductReserveTimeView_ViewBinding implements Unbinder {
  private ProductReserveTimeView target;

  private View view2131624524;

  @UiThread
  public ProductReserveTimeView_ViewBinding(ProductReserveTimeView target) {
    this(target, target);
  }

  @UiThread
  public ProductReserveTimeView_ViewBinding(final ProductReserveTimeView target, View source) {
    this.target = target;

    View view;
    target.tv_view_service_time = Utils.findRequiredViewAsType(source, R.id.tv_view_service_time, "field 'tv_view_service_time'", TextView.class);
    target.timeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", ScheduleTimeline.class);
    // The row needs no field, so only the plain lookup is done, and it still fails if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.ly_take_service_time, "method 'takeServiceTime'");
    view2131624524 = view;
    // Clicks pass through a debouncing listener that drops ones following too closely on an
    // earlier click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeServiceTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReserveTimeView target = this.target;
    // Repeated unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_view_service_time = null;
    target.timeline = null;

    view2131624524.setOnClickListener(null);
    view2131624524 = null;
  }
}
