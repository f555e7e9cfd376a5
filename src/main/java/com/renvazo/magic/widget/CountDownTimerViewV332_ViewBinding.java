/*
 * Generated ButterKnife binder for CountDownTimerViewV332 that extends the parent view's binder:
 * the parent constructor binds the inherited fields, then this one binds dot1 and dot2, and unbind
 * clears them in reverse order.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CountDownTimerViewV332_ViewBinding extends CountDownTimerView_ViewBinding {
  private CountDownTimerViewV332 target;

  @UiThread
  public CountDownTimerViewV332_ViewBinding(CountDownTimerViewV332 target) {
    this(target, target);
  }

  @UiThread
  public CountDownTimerViewV332_ViewBinding(CountDownTimerViewV332 target, View source) {
    // The parent binder runs first, on the same source view.
    super(target, source);

    this.target = target;

    target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", TextView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", TextView.class);
  }

  @Override
  public void unbind() {
    CountDownTimerViewV332 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This class's own target is cleared first, so a second unbind throws here before the parent
    // binder is reached.
    this.target = null;

    target.dot1 = null;
    target.dot2 = null;

    // Hands the remaining clearing to the parent binder after dot1 and dot2 are nulled.
    super.unbind();
  }
}
