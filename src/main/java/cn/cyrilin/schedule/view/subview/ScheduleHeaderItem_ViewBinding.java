/*
 * Fills ScheduleHeaderItem's date, separatorLine and state fields with views found by id, and
 * unbind nulls those fields along with the binder's reference to the item.
 */
package cn.cyrilin.schedule.view.subview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/**
 * Binds the day cell's date text, selection line and state text; a layout without one of them
 * throws when binding.
 */
public class ScheduleHeaderItem_ViewBinding implements Unbinder {
  private ScheduleHeaderItem target;

  @UiThread
  public ScheduleHeaderItem_ViewBinding(ScheduleHeaderItem target) {
    // The item is its own view source, so the ids are searched among its child views.
    this(target, target);
  }

  @UiThread
  public ScheduleHeaderItem_ViewBinding(ScheduleHeaderItem target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.schedule_header_date, "field 'date'", TextView.class);
    target.separatorLine = Utils.findRequiredView(source, R.id.schedule_header_line, "field 'separatorLine'");
    target.state = Utils.findRequiredViewAsType(source, R.id.schedule_header_state, "field 'state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleHeaderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of clearing again.
    this.target = null;

    target.date = null;
    target.separatorLine = null;
    target.state = null;
  }
}
