/*
 * Connects CountDownTimerView's title, hour, minute and second fields to the views with matching
 * ids in a source view, and unbind sets them back to null. The one-argument constructor uses the
 * view itself as the source. Each lookup is required, so a missing id or a wrong view type throws
 * during binding.
 */
package cn.cyrilin.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

public class CountDownTimerView_ViewBinding implements Unbinder {
  private CountDownTimerView target;

  @UiThread
  public CountDownTimerView_ViewBinding(CountDownTimerView target) {
    this(target, target);
  }

  @UiThread
  public CountDownTimerView_ViewBinding(CountDownTimerView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.hourView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourView'", TextView.class);
    target.minuteView = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteView'", TextView.class);
    target.secondView = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondView'", TextView.class);
  }

  /**
   * A binding can be cleared only once: target is set to null first, so a second call throws.
   * Subclasses override this method and must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CountDownTimerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.hourView = null;
    target.minuteView = null;
    target.secondView = null;
  }
}
