/*
 * Links the widget's oneRowView and twoRowView fields to the row views with ids one_row_view and
 * two_row_view inside a source view, and clears them on unbind. The single-argument constructor
 * uses the widget as the source. A lookup throws if a view is missing or not the expected row
 * type, and a second unbind throws IllegalStateException.
 */
package com.renvazo.magic.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SpecialSelection2ndViewWidget_ViewBinding implements Unbinder {
  private SpecialSelection2ndViewWidget target;

  @UiThread
  public SpecialSelection2ndViewWidget_ViewBinding(SpecialSelection2ndViewWidget target) {
    this(target, target);
  }

  @UiThread
  public SpecialSelection2ndViewWidget_ViewBinding(SpecialSelection2ndViewWidget target,
      View source) {
    this.target = target;

    // The type is checked here, so the layout must use these exact row classes for these ids.
    target.oneRowView = Utils.findRequiredViewAsType(source, R.id.one_row_view, "field 'oneRowView'", SpecialSelection2ndOneRowView.class);
    target.twoRowView = Utils.findRequiredViewAsType(source, R.id.two_row_view, "field 'twoRowView'", SpecialSelection2ndTwoRowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialSelection2ndViewWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneRowView = null;
    target.twoRowView = null;
  }
}
