/*
 * Connects the three view fields of SubmitOrderRemarkView to the children with matching ids under
 * source, and clears them again on unbind.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class SubmitOrderRemarkView_ViewBinding implements Unbinder {
  private SubmitOrderRemarkView target;

  @UiThread
  public SubmitOrderRemarkView_ViewBinding(SubmitOrderRemarkView target) {
    this(target, target);
  }

  @UiThread
  public SubmitOrderRemarkView_ViewBinding(SubmitOrderRemarkView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all three views.
    target.remarkEditView = Utils.findRequiredViewAsType(source, R.id.tv_order_edittext, "field 'remarkEditView'", EditText.class);
    target.tagGridLayout = Utils.findRequiredViewAsType(source, R.id.tag_grid, "field 'tagGridLayout'", TagGridLayout.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_tag_button, "field 'moreButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderRemarkView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkEditView = null;
    target.tagGridLayout = null;
    target.moreButton = null;
  }
}
