/*
 * Wires the close button of the product share dialog to its close$renvazo_product_release method,
 * and removes that listener on unbind.
 */
package com.renvazo.product.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public final class ProductShareDialog_ViewBinding implements Unbinder {
  private ProductShareDialog target;

  private View closeClickView;

  @UiThread
  public ProductShareDialog_ViewBinding(ProductShareDialog target) {
    // Uses the dialog window's decor view as the root for the search, so the dialog's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductShareDialog_ViewBinding(final ProductShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_product_bottom_close_btn, "method 'close$renvazo_product_release'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close$renvazo_product_release();
      }
    });
  }

  @Override
  public void unbind() {
    ProductShareDialog target = this.target;
    // A second unbind throws instead of touching the already cleared click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
