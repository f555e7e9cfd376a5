/*
 * Binds content_layout from the inflated layout into ProductOrderEscapeWidget.mContentLayout, and
 * sets that field back to null on unbind.
 */
package com.renvazo.magic.product;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ProductOrderEscapeWidget_ViewBinding implements Unbinder {
  private ProductOrderEscapeWidget target;

  @UiThread
  public ProductOrderEscapeWidget_ViewBinding(ProductOrderEscapeWidget target) {
    // The widget is its own view root, since its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public ProductOrderEscapeWidget_ViewBinding(ProductOrderEscapeWidget target, View source) {
    this.target = target;

    // Throws when content_layout is missing or is not a FrameLayout.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductOrderEscapeWidget target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
  }
}
