/*
 * Binds and releases the pintuanView container of ProductDetailJoinPinTuanWidget. The constructor
 * looks it up by id in the source view, and unbind clears the field and this binding's widget
 * reference, so a second unbind throws.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailJoinPinTuanWidget_ViewBinding implements Unbinder {
  private ProductDetailJoinPinTuanWidget target;

  @UiThread
  public ProductDetailJoinPinTuanWidget_ViewBinding(ProductDetailJoinPinTuanWidget target) {
    // Searches the widget itself, since its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailJoinPinTuanWidget_ViewBinding(ProductDetailJoinPinTuanWidget target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a LinearLayout.
    target.pintuanView = Utils.findRequiredViewAsType(source, R.id.pintuan_item_view, "field 'pintuanView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailJoinPinTuanWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pintuanView = null;
  }
}
