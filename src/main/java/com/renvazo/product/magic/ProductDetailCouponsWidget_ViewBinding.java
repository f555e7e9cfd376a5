/*
 * Binds and releases the couponTagView field of ProductDetailCouponsWidget. The constructor looks
 * the row up by id in a source view, and unbind clears both the field and this object's hold on
 * the widget, so a binding can be released only once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailCouponsWidget_ViewBinding implements Unbinder {
  private ProductDetailCouponsWidget target;

  @UiThread
  public ProductDetailCouponsWidget_ViewBinding(ProductDetailCouponsWidget target) {
    // Uses the widget itself as the view to search, which fits a widget that inflates its layout
    // into itself.
    this(target, target);
  }

  @UiThread
  public ProductDetailCouponsWidget_ViewBinding(ProductDetailCouponsWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout.
    target.couponTagView = Utils.findRequiredViewAsType(source, R.id.coupon_tag_view, "field 'couponTagView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailCouponsWidget target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponTagView = null;
  }
}
