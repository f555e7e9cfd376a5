/*
 * Connects ImagesWidgetViewHolder's imagesContainer field to the LinearLayout with id
 * images_container under the given root view, and clears the field again on unbind.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ImagesWidgetViewHolder_ViewBinding implements Unbinder {
  private ImagesWidgetViewHolder target;

  @UiThread
  public ImagesWidgetViewHolder_ViewBinding(ImagesWidgetViewHolder target, View source) {
    this.target = target;

    // Throws when the view is missing or is not a LinearLayout.
    target.imagesContainer = Utils.findRequiredViewAsType(source, R.id.images_container, "field 'imagesContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesWidgetViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagesContainer = null;
  }
}
