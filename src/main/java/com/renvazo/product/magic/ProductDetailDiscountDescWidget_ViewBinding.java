/*
 * Binds and releases the promotion_activity text field of ProductDetailDiscountDescWidget. The
 * constructor finds the view by id in a source view, and unbind clears the field and drops the
 * widget reference, so it can run only once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailDiscountDescWidget_ViewBinding implements Unbinder {
  private ProductDetailDiscountDescWidget target;

  @UiThread
  public ProductDetailDiscountDescWidget_ViewBinding(ProductDetailDiscountDescWidget target) {
    // Searches the widget itself, the view its layout was inflated into.
    this(target, target);
  }

  @UiThread
  public ProductDetailDiscountDescWidget_ViewBinding(ProductDetailDiscountDescWidget target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView.
    target.promotion_activity = Utils.findRequiredViewAsType(source, R.id.promotion_activity, "field 'promotion_activity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailDiscountDescWidget target = this.target;
    // Throws on a repeated unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotion_activity = null;
  }
}
