/*
 * Wires ProductItemView's ten bound view fields to views found by id under a source view, and
 * clears them again on unbind. The single-argument constructor searches the target view itself,
 * and each lookup checks the view's type as well as its presence.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ProductItemView_ViewBinding implements Unbinder {
  private ProductItemView target;

  @UiThread
  public ProductItemView_ViewBinding(ProductItemView target) {
    // The view is both the object whose fields are set and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public ProductItemView_ViewBinding(ProductItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given class, so
    // every one of these ids must exist in the inflated layout.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.modeStatus = Utils.findRequiredViewAsType(source, R.id.mode_status, "field 'modeStatus'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productUseNumber = Utils.findRequiredViewAsType(source, R.id.product_use_number, "field 'productUseNumber'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", CardView.class);
    target.mTvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'mTvServiceType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductItemView target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its child views; any later call that
    // touches them, such as showBodyItem, would then fail.
    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.modeStatus = null;
    target.imageLayout = null;
    target.name = null;
    target.productPrice = null;
    target.productUseNumber = null;
    target.layoutContent = null;
    target.mTvServiceType = null;
  }
}
