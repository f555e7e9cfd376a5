/*
 * Binds and releases the description view's single TextView by id. Binding searches the given
 * source view, which the one-argument constructor sets to the target itself. unbind clears both
 * the field and the target reference.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductPinTuanSwitchDescView_ViewBinding implements Unbinder {
  private ProductPinTuanSwitchDescView target;

  @UiThread
  public ProductPinTuanSwitchDescView_ViewBinding(ProductPinTuanSwitchDescView target) {
    this(target, target);
  }

  @UiThread
  public ProductPinTuanSwitchDescView_ViewBinding(ProductPinTuanSwitchDescView target,
      View source) {
    this.target = target;

    // Throws if the layout has no such id or if the view there is not a TextView.
    target.switchDescView = Utils.findRequiredViewAsType(source, R.id.product_switch_desc_textview, "field 'switchDescView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPinTuanSwitchDescView target = this.target;
    // Unbinding twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchDescView = null;
  }
}
