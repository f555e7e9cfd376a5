/*
 * ButterKnife binder for PlaceHolderView that looks up the image and message views and stores them
 * in the target's fields; unbind() clears them once.
 */
package com.renvazo.base.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class PlaceHolderView_ViewBinding implements Unbinder {
  private PlaceHolderView target;

  /**
   * Uses the view itself as the search root, matching ButterKnife.bind(this) in
   * PlaceHolderView.init.
   */
  @UiThread
  public PlaceHolderView_ViewBinding(PlaceHolderView target) {
    this(target, target);
  }

  /**
   * Throws if either view id is missing or has the wrong type.
   */
  @UiThread
  public PlaceHolderView_ViewBinding(PlaceHolderView target, View source) {
    this.target = target;

    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'ivEmptyImage'", ImageView.class);
    target.tvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tvEmptyMessage'", TextView.class);
  }

  /**
   * A second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlaceHolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmptyImage = null;
    target.tvEmptyMessage = null;
  }
}
