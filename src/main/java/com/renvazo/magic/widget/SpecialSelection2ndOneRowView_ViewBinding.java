/*
 * Links the row view's contentLayout field to the view with id content_layout inside a source
 * view, and clears that link on unbind. The single-argument constructor uses the row view itself
 * as the source, and unbind may run only once.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SpecialSelection2ndOneRowView_ViewBinding implements Unbinder {
  private SpecialSelection2ndOneRowView target;

  @UiThread
  public SpecialSelection2ndOneRowView_ViewBinding(SpecialSelection2ndOneRowView target) {
    this(target, target);
  }

  @UiThread
  public SpecialSelection2ndOneRowView_ViewBinding(SpecialSelection2ndOneRowView target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a LinearLayout, naming the field in the message.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialSelection2ndOneRowView target = this.target;
    // Stops a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}
