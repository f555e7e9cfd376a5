/*
 * Generated ButterKnife binder that assigns the image and countdown views of a CompositionCellView
 * from its inflated layout and nulls them on unbind.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CompositionCellView_ViewBinding implements Unbinder {
  private CompositionCellView target;

  @UiThread
  public CompositionCellView_ViewBinding(CompositionCellView target) {
    // With one argument the cell itself is the view searched.
    this(target, target);
  }

  @UiThread
  public CompositionCellView_ViewBinding(CompositionCellView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    // The view under count_down_view must be a CountDownTimerView or a subclass, or the lookup
    // fails.
    target.count_down_view = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'count_down_view'", CountDownTimerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositionCellView target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.count_down_view = null;
  }
}
