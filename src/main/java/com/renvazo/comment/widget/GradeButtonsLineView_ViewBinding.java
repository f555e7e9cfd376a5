/*
 * Looks up the two line views and the centre image of a GradeButtonsLineView by id, assigns them
 * to its package-visible fields, and nulls them on unbind.
 */
package com.renvazo.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.comment.R;

public class GradeButtonsLineView_ViewBinding implements Unbinder {
  private GradeButtonsLineView target;

  @UiThread
  public GradeButtonsLineView_ViewBinding(GradeButtonsLineView target) {
    this(target, target);
  }

  @UiThread
  public GradeButtonsLineView_ViewBinding(GradeButtonsLineView target, View source) {
    this.target = target;

    // The lines are bound as plain Views because only their layout params are used; the centre
    // image is checked to be an ImageView.
    target.leftLine = Utils.findRequiredView(source, R.id.grade_buttons_line_left, "field 'leftLine'");
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.grade_buttons_line_center_img, "field 'centerImg'", ImageView.class);
    target.rightLine = Utils.findRequiredView(source, R.id.grade_buttons_line_right, "field 'rightLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeButtonsLineView target = this.target;
    // Calling unbind twice throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLine = null;
    target.centerImg = null;
    target.rightLine = null;
  }
}
