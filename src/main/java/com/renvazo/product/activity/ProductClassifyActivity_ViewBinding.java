/*
 * Fills the activity's mGridView and mClose from the given view tree, by default the window's
 * decor view, and unbind sets both back to null. It keeps only the target, which unbind clears, so
 * calling unbind twice throws.
 */
package com.renvazo.product.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

/**
 * Binds the category grid and the close button of the sheet; a layout without one of them throws
 * when binding.
 */
public class ProductClassifyActivity_ViewBinding implements Unbinder {
  private ProductClassifyActivity target;

  @UiThread
  public ProductClassifyActivity_ViewBinding(ProductClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductClassifyActivity_ViewBinding(ProductClassifyActivity target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.classify_grid, "field 'mGridView'", GridView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.classify_close, "field 'mClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.mGridView = null;
    target.mClose = null;
  }
}
