/*
 * Wires ProductCountDownTimerView's seven TextView fields to views found by id under a source
 * view, and clears them again on unbind. The single-argument constructor searches the target view
 * itself.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ProductCountDownTimerView_ViewBinding implements Unbinder {
  private ProductCountDownTimerView target;

  @UiThread
  public ProductCountDownTimerView_ViewBinding(ProductCountDownTimerView target) {
    // The view is both the object whose fields are set and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public ProductCountDownTimerView_ViewBinding(ProductCountDownTimerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or not a TextView, so a layout without any
    // of these seven ids fails at construction.
    target.hourView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourView'", TextView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", TextView.class);
    target.minuteView = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteView'", TextView.class);
    target.secondView = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondView'", TextView.class);
    target.mDot0 = Utils.findRequiredViewAsType(source, R.id.dot0, "field 'mDot0'", TextView.class);
    target.mDot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'mDot1'", TextView.class);
    target.mDot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'mDot2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCountDownTimerView target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hourView = null;
    target.dayView = null;
    target.minuteView = null;
    target.secondView = null;
    target.mDot0 = null;
    target.mDot1 = null;
    target.mDot2 = null;
  }
}
