/*
 * Wires ReservationTimeDialog's annotated fields and click methods to views in its layout, in the
 * way ButterKnife does. The constructor looks up each view in source, which by default is the
 * window's decor view, assigns it to the dialog's field, and attaches debouncing click listeners
 * that call openCalendar, reSetReservationTime, setReservationTime and close. unbind reverses
 * this, and a second unbind throws.
 */
package com.renvazo.search.widgets;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class ReservationTimeDialog_ViewBinding implements Unbinder {
  private ReservationTimeDialog target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View scheduleCalendarLayoutView;

  private View tvResetView;

  private View tvEnsureView;

  private View closeView;

  @UiThread
  public ReservationTimeDialog_ViewBinding(ReservationTimeDialog target) {
    // Requires the dialog's content view to be set already, so the ids can be found in the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservationTimeDialog_ViewBinding(final ReservationTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.schedule_calendar_layout, "field 'scheduleCalendarLayout' and method 'openCalendar'");
    target.scheduleCalendarLayout = Utils.castView(view, R.id.schedule_calendar_layout, "field 'scheduleCalendarLayout'", LinearLayout.class);
    scheduleCalendarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCalendar();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", LinearLayout.class);
    target.hsview = Utils.findRequiredViewAsType(source, R.id.hsview, "field 'hsview'", HorizontalScrollView.class);
    target.chooseRelativelayout = Utils.findRequiredViewAsType(source, R.id.choose_relativelayout, "field 'chooseRelativelayout'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'reSetReservationTime'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSetReservationTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'setReservationTime'");
    target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    tvEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReservationTime();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.rootDialogLayout = Utils.findRequiredViewAsType(source, R.id.root_dialog_layout, "field 'rootDialogLayout'", RelativeLayout.class);
    target.tvMaxDays = Utils.findRequiredViewAsType(source, R.id.tv_max_days, "field 'tvMaxDays'", TextView.class);
    // The close view is only wired to close() and is not stored in any dialog field.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationTimeDialog target = this.target;
    // target is set to null on the first unbind, so this check is what makes a repeated call
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleCalendarLayout = null;
    target.radioGroup = null;
    target.hsview = null;
    target.chooseRelativelayout = null;
    target.line = null;
    target.tvReset = null;
    target.tvEnsure = null;
    target.gridView = null;
    target.rootDialogLayout = null;
    target.tvMaxDays = null;

    // Removes the listeners so the views stop holding references to the dialog.
    scheduleCalendarLayoutView.setOnClickListener(null);
    scheduleCalendarLayoutView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvEnsureView.setOnClickListener(null);
    tvEnsureView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
