/*
 * ButterKnife binding for ScheduleTimeline. The constructor looks up the day-row container and the
 * range label by id in the source view and assigns them to the target's fields; unbind clears
 * them.
 */
package cn.cyrilin.schedule.view.subview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ScheduleTimeline_ViewBinding implements Unbinder {
  private ScheduleTimeline target;

  @UiThread
  public ScheduleTimeline_ViewBinding(ScheduleTimeline target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public ScheduleTimeline_ViewBinding(ScheduleTimeline target, View source) {
    this.target = target;

    target.appointTimes = Utils.findRequiredViewAsType(source, R.id.appoint_times, "field 'appointTimes'", LinearLayout.class);
    target.rangeTextView = Utils.findRequiredViewAsType(source, R.id.range_tv, "field 'rangeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleTimeline target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appointTimes = null;
    target.rangeTextView = null;
  }
}
