/*
 * Connects the tips widget's switchDescView field to the TextView with id
 * product_switch_desc_textview, and clears it again on unbind. The lookup happens once, in the
 * constructor, and unbind may run only once per binding.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailPinTuanTipsWidget_ViewBinding implements Unbinder {
  private ProductDetailPinTuanTipsWidget target;

  @UiThread
  public ProductDetailPinTuanTipsWidget_ViewBinding(ProductDetailPinTuanTipsWidget target) {
    // Searches the widget itself as the root, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailPinTuanTipsWidget_ViewBinding(ProductDetailPinTuanTipsWidget target,
      View source) {
    this.target = target;

    target.switchDescView = Utils.findRequiredViewAsType(source, R.id.product_switch_desc_textview, "field 'switchDescView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPinTuanTipsWidget target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchDescView = null;
  }
}
