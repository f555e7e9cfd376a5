/*
 * Assigns and clears the fourteen view fields of an OrderProductInfoView in ButterKnife's binding
 * form. The two-argument constructor looks up each field by id under the source view, and the
 * one-argument form uses the target itself as the source. unbind nulls the same fourteen fields
 * and may be called only once. After that, the target's view fields are null, and any further
 * setter call on the view would fail on them.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.widget.ProductReserveLimitTipView;

public class OrderProductInfoView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private OrderProductInfoView target;

  @UiThread
  public OrderProductInfoView_ViewBinding(OrderProductInfoView target) {
    this(target, target);
  }

  @UiThread
  public OrderProductInfoView_ViewBinding(OrderProductInfoView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under the source or the
    // view has a different type. A layout that lacks any one of these views therefore fails at
    // bind time rather than later.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productSum = Utils.findRequiredViewAsType(source, R.id.product_sum, "field 'productSum'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.skuName = Utils.findRequiredViewAsType(source, R.id.sku_name, "field 'skuName'", TextView.class);
    target.shopEnsureLabel = Utils.findRequiredViewAsType(source, R.id.shop_ensure_label, "field 'shopEnsureLabel'", TextView.class);
    target.productServiceType = Utils.findRequiredViewAsType(source, R.id.productServiceType, "field 'productServiceType'", TextView.class);
    target.promotionLabel = Utils.findRequiredViewAsType(source, R.id.promotion_label, "field 'promotionLabel'", TextView.class);
    target.promotionLabel2 = Utils.findRequiredViewAsType(source, R.id.promotion_label2, "field 'promotionLabel2'", TextView.class);
    target.payStagesLabel = Utils.findRequiredViewAsType(source, R.id.pay_stages_label, "field 'payStagesLabel'", TextView.class);
    target.orderTypeTag = Utils.findRequiredViewAsType(source, R.id.order_type_tag_tv, "field 'orderTypeTag'", TextView.class);
    target.refundStatusView = Utils.findRequiredViewAsType(source, R.id.refundStatusView, "field 'refundStatusView'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    // The tip view is checked against its own custom type rather than TextView.
    target.reserveLimitTipView = Utils.findRequiredViewAsType(source, R.id.reserveLimitTip, "field 'reserveLimitTipView'", ProductReserveLimitTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderProductInfoView target = this.target;
    // Throws on a second unbind instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productPrice = null;
    target.productSum = null;
    target.productName = null;
    target.skuName = null;
    target.shopEnsureLabel = null;
    target.productServiceType = null;
    target.promotionLabel = null;
    target.promotionLabel2 = null;
    target.payStagesLabel = null;
    target.orderTypeTag = null;
    target.refundStatusView = null;
    target.tvRecommend = null;
    target.reserveLimitTipView = null;
  }
}
