/*
 * Binds a ReservationTimeDialog's views to its fields and routes four tappable views to dialog
 * methods, then undoes all of it in unbind. The constructor searches under one root view, looks up
 * each id and casts it to the field's type. For the four tappable views it keeps the view in a
 * private field and attaches a click listener that calls the matching dialog method. unbind clears
 * the dialog's fields and those listeners, and it may run only once per instance.
 */
package cn.cyrilin.search.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/**
 * Holds the dialog until unbind; a null target marks this binding as already cleared.
 */
public class ReservationTimeDialog_ViewBinding implements Unbinder {
  private ReservationTimeDialog target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View scheduleCalendarLayoutView;

  private View tvResetView;

  private View tvEnsureView;

  private View closeView;

  @UiThread
  public ReservationTimeDialog_ViewBinding(ReservationTimeDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog must already have a
    // window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservationTimeDialog_ViewBinding(final ReservationTimeDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is absent or the view
    // has another type, so the layout must contain every id used below.
    target.scheduleCalendar = Utils.findRequiredViewAsType(source, R.id.schedule_calendar, "field 'scheduleCalendar'", ImageView.class);
    // This view is both a field and a click target, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.schedule_calendar_layout, "field 'scheduleCalendarLayout' and method 'openCalendar'");
    target.scheduleCalendarLayout = Utils.castView(view, R.id.schedule_calendar_layout, "field 'scheduleCalendarLayout'", LinearLayout.class);
    scheduleCalendarLayoutView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls openCalendar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCalendar();
      }
    });
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", LinearLayout.class);
    target.hsview = Utils.findRequiredViewAsType(source, R.id.hsview, "field 'hsview'", HorizontalScrollView.class);
    target.chooseRelativelayout = Utils.findRequiredViewAsType(source, R.id.choose_relativelayout, "field 'chooseRelativelayout'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Reset and confirm follow the same find, cast, store and listen steps as the calendar layout.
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
    target.lyOperation = Utils.findRequiredViewAsType(source, R.id.ly_operation, "field 'lyOperation'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.rootDialogLayout = Utils.findRequiredViewAsType(source, R.id.root_dialog_layout, "field 'rootDialogLayout'", RelativeLayout.class);
    target.tvMaxDays = Utils.findRequiredViewAsType(source, R.id.tv_max_days, "field 'tvMaxDays'", TextView.class);
    // The close view is bound only to the close method; no dialog field receives it.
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
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even if a later step throws, the binding already counts as
    // unbound.
    this.target = null;

    target.scheduleCalendar = null;
    target.scheduleCalendarLayout = null;
    target.line2 = null;
    target.radioGroup = null;
    target.hsview = null;
    target.chooseRelativelayout = null;
    target.line = null;
    target.tvReset = null;
    target.tvEnsure = null;
    target.lyOperation = null;
    target.gridView = null;
    target.rootDialogLayout = null;
    target.tvMaxDays = null;

    // Removing the listeners drops the anonymous classes' reference to the dialog, so the views no
    // longer keep it reachable.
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
