/*
 * Binds the two separator dots of CountDownTimerViewV332 after the base binding has bound the
 * title and digit views, and clears them again on unbind. A lookup throws when the layout has no
 * view with the required id.
 */
package cn.cyrilin.view.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.cyrilin.home.R;

public class CountDownTimerViewV332_ViewBinding extends CountDownTimerView_ViewBinding {
  private CountDownTimerViewV332 target;

  @UiThread
  public CountDownTimerViewV332_ViewBinding(CountDownTimerViewV332 target) {
    this(target, target);
  }

  @UiThread
  public CountDownTimerViewV332_ViewBinding(CountDownTimerViewV332 target, View source) {
    super(target, source);

    this.target = target;

    target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", TextView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", TextView.class);
  }

  /**
   * Clears this class's fields before calling super, and throws if unbind was already called.
   */
  @Override
  public void unbind() {
    CountDownTimerViewV332 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dot1 = null;
    target.dot2 = null;

    super.unbind();
  }
}
