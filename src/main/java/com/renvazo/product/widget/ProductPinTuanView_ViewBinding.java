/*
 * Binds the group-offer view's tips TextView by id and clears it on unbind. With the one-argument
 * constructor, the target serves as its own search root.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductPinTuanView_ViewBinding implements Unbinder {
  private ProductPinTuanView target;

  @UiThread
  public ProductPinTuanView_ViewBinding(ProductPinTuanView target) {
    this(target, target);
  }

  @UiThread
  public ProductPinTuanView_ViewBinding(ProductPinTuanView target, View source) {
    this.target = target;

    // Fails with an exception when the id is absent or the view there is not a TextView.
    target.pintuanViewTips = Utils.findRequiredViewAsType(source, R.id.pintuan_view_tips, "field 'pintuanViewTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPinTuanView target = this.target;
    // Only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pintuanViewTips = null;
  }
}
