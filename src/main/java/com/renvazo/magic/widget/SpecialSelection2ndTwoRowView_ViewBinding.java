/*
 * Links the two-row view's leftContent and rightContent fields to the views with ids
 * left_content_layout and right_content_layout inside a source view, and clears both on unbind.
 * The single-argument constructor uses the view itself as the source. Each lookup throws if its
 * view is missing or of another type, and a second unbind throws IllegalStateException.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SpecialSelection2ndTwoRowView_ViewBinding implements Unbinder {
  private SpecialSelection2ndTwoRowView target;

  @UiThread
  public SpecialSelection2ndTwoRowView_ViewBinding(SpecialSelection2ndTwoRowView target) {
    this(target, target);
  }

  @UiThread
  public SpecialSelection2ndTwoRowView_ViewBinding(SpecialSelection2ndTwoRowView target,
      View source) {
    this.target = target;

    target.leftContent = Utils.findRequiredViewAsType(source, R.id.left_content_layout, "field 'leftContent'", LinearLayout.class);
    target.rightContent = Utils.findRequiredViewAsType(source, R.id.right_content_layout, "field 'rightContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialSelection2ndTwoRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.leftContent = null;
    target.rightContent = null;
  }
}
