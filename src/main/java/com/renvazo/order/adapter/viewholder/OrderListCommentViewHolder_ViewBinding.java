/*
 * Assigns every annotated view field of OrderListCommentViewHolder from the row and clears them on
 * unbind. The constructor must finish before setServiceData runs, because that method uses these
 * fields without null checks. After unbind, binding a non-null model would throw
 * NullPointerException.
 */
package com.renvazo.order.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class OrderListCommentViewHolder_ViewBinding implements Unbinder {
  private OrderListCommentViewHolder target;

  @UiThread
  public OrderListCommentViewHolder_ViewBinding(OrderListCommentViewHolder target, View source) {
    this.target = target;

    // Fields typed as plain View use findRequiredView, which only checks that the id is present.
    // Typed fields use findRequiredViewAsType, which also checks the class. Either throws if the
    // id is absent, so a layout lacking any of these 25 ids fails here.
    target.shopLayout = Utils.findRequiredView(source, R.id.layout_shop, "field 'shopLayout'");
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.orderStateText = Utils.findRequiredViewAsType(source, R.id.order_status_text, "field 'orderStateText'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productSum = Utils.findRequiredViewAsType(source, R.id.product_sum, "field 'productSum'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productAttrValue = Utils.findRequiredViewAsType(source, R.id.productAttrValue, "field 'productAttrValue'", TextView.class);
    // The orderPrice field is bound to the product_all_price id; the field name and the id differ.
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.product_all_price, "field 'orderPrice'", TextView.class);
    target.priceDesc = Utils.findRequiredViewAsType(source, R.id.price_desc, "field 'priceDesc'", TextView.class);
    target.serviceType = Utils.findRequiredViewAsType(source, R.id.serviceType, "field 'serviceType'", TextView.class);
    // The "serivce" spelling appears in both the ids and the field names, and each must match its
    // counterpart exactly.
    target.serivceName = Utils.findRequiredViewAsType(source, R.id.serivce_name, "field 'serivceName'", TextView.class);
    target.serivceAddress = Utils.findRequiredViewAsType(source, R.id.serivce_address, "field 'serivceAddress'", TextView.class);
    target.serivceTime = Utils.findRequiredViewAsType(source, R.id.serivce_time, "field 'serivceTime'", TextView.class);
    target.serivceArtisan = Utils.findRequiredViewAsType(source, R.id.serivce_artisan, "field 'serivceArtisan'", TextView.class);
    target.orderPriceLayout = Utils.findRequiredView(source, R.id.orderPriceLayout, "field 'orderPriceLayout'");
    target.performanceLayout = Utils.findRequiredView(source, R.id.performanceLayout, "field 'performanceLayout'");
    target.commentTipView = Utils.findRequiredViewAsType(source, R.id.commentTipView, "field 'commentTipView'", TextView.class);
    target.goComment = Utils.findRequiredView(source, R.id.goComment, "field 'goComment'");
    target.wikiTipsView = Utils.findRequiredView(source, R.id.wikiTipsView, "field 'wikiTipsView'");
    target.wikiTips = Utils.findRequiredViewAsType(source, R.id.wikiTips, "field 'wikiTips'", TextView.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.actionLayout, "field 'actionLayout'");
    target.commentBuyProduct = Utils.findRequiredView(source, R.id.commentBuyProduct, "field 'commentBuyProduct'");
    target.goComment2 = Utils.findRequiredView(source, R.id.goComment2, "field 'goComment2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListCommentViewHolder target = this.target;
    // Because target is cleared just below, a second unbind throws IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared. Listeners set in setServiceData stay on the views,
    // and the holder's operateListener is left as it was.
    target.shopLayout = null;
    target.shopName = null;
    target.orderStateText = null;
    target.productImage = null;
    target.shopIcon = null;
    target.productPrice = null;
    target.productSum = null;
    target.productName = null;
    target.productAttrValue = null;
    target.orderPrice = null;
    target.priceDesc = null;
    target.serviceType = null;
    target.serivceName = null;
    target.serivceAddress = null;
    target.serivceTime = null;
    target.serivceArtisan = null;
    target.orderPriceLayout = null;
    target.performanceLayout = null;
    target.commentTipView = null;
    target.goComment = null;
    target.wikiTipsView = null;
    target.wikiTips = null;
    target.actionLayout = null;
    target.commentBuyProduct = null;
    target.goComment2 = null;
  }
}
