/*
 * Binds a GradeButtonView's img and tv fields to the image and title views found by id under a
 * source view, and nulls them again on unbind.
 */
package com.renvazo.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.comment.R;

public class GradeButtonView_ViewBinding implements Unbinder {
  private GradeButtonView target;

  @UiThread
  public GradeButtonView_ViewBinding(GradeButtonView target) {
    // The view itself is used as the search root when no separate source view is given.
    this(target, target);
  }

  @UiThread
  public GradeButtonView_ViewBinding(GradeButtonView target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.grade_button_view, "field 'img'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.grade_button_title, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeButtonView target = this.target;
    // A second unbind throws, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tv = null;
  }
}
