/*
 * Binds the reserve-time widget's label and timeline fields to their views, and wires the
 * ly_take_service_time container to call takeServiceTime. The container is kept in
 * lyTakeServiceTimeView only so that unbind can detach its listener. Unbind clears both fields and
 * the listener, and may run only once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.schedule.view.subview.ScheduleTimeline;

import com.renvazo.product.R;

public class ProductDetailReserveTimeWidget_ViewBinding implements Unbinder {
  private ProductDetailReserveTimeWidget target;

  /**
   * Held only so that unbind can remove the click listener set on it.
   */
  private View lyTakeServiceTimeView;

  @UiThread
  public ProductDetailReserveTimeWidget_ViewBinding(ProductDetailReserveTimeWidget target) {
    this(target, target);
  }

  @UiThread
  public ProductDetailReserveTimeWidget_ViewBinding(ProductDetailReserveTimeWidget target,
      View source) {
    this.target = target;

    View view;
    target.tv_view_service_time = Utils.findRequiredViewAsType(source, R.id.tv_view_service_time, "field 'tv_view_service_time'", TextView.class);
    target.timeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", ScheduleTimeline.class);
    // No field is assigned here, only a listener, so the plain lookup is used; the text names the
    // target method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ly_take_service_time, "method 'takeServiceTime'");
    lyTakeServiceTimeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a fast double tap opens only
    // one dialog.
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
    ProductDetailReserveTimeWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws instead of running again.
    this.target = null;

    target.tv_view_service_time = null;
    target.timeline = null;

    // Removing the listener drops its captured reference to the widget, along with the view
    // reference below.
    lyTakeServiceTimeView.setOnClickListener(null);
    lyTakeServiceTimeView = null;
  }
}
