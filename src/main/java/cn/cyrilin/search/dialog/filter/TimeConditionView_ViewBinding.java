/*
 * Assigns the three bound fields of TimeConditionView from views looked up by ID under the source
 * view and clears them in unbind; the one-argument constructor searches the target view itself.
 */
package cn.cyrilin.search.dialog.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class TimeConditionView_ViewBinding implements Unbinder {
  private TimeConditionView target;

  @UiThread
  public TimeConditionView_ViewBinding(TimeConditionView target) {
    this(target, target);
  }

  @UiThread
  public TimeConditionView_ViewBinding(TimeConditionView target, View source) {
    this.target = target;

    // Each lookup throws when the ID is missing or the view has another type.
    target.layoutSelectServiceTime = Utils.findRequiredViewAsType(source, R.id.layout_select_service_time, "field 'layoutSelectServiceTime'", LinearLayout.class);
    target.txtServiceTime = Utils.findRequiredViewAsType(source, R.id.txt_service_time, "field 'txtServiceTime'", TextView.class);
    target.layoutTimeWheel = Utils.findRequiredViewAsType(source, R.id.layout_time_wheel, "field 'layoutTimeWheel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeConditionView target = this.target;
    // unbind works once: the target reference is dropped first, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSelectServiceTime = null;
    target.txtServiceTime = null;
    target.layoutTimeWheel = null;
  }
}
