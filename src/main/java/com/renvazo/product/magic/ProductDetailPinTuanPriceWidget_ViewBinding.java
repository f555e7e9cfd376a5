package com.renvazo.product.magic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

/**
 * Binds and releases the four TextViews of ProductDetailPinTuanPriceWidget: leader price, member
 * price, original price and like count. The constructor finds all of them by id in one source
 * view. unbind nulls each field and drops the widget reference, so the widget must not touch these
 * views afterwards.
 */
public class ProductDetailPinTuanPriceWidget_ViewBinding implements Unbinder {
  private ProductDetailPinTuanPriceWidget target;

  @UiThread
  public ProductDetailPinTuanPriceWidget_ViewBinding(ProductDetailPinTuanPriceWidget target) {
    // Uses the widget as the source view, because its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailPinTuanPriceWidget_ViewBinding(ProductDetailPinTuanPriceWidget target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView, so the layout must
    // provide all four ids.
    target.leaderPrice = Utils.findRequiredViewAsType(source, R.id.leader_price, "field 'leaderPrice'", TextView.class);
    target.memberPrice = Utils.findRequiredViewAsType(source, R.id.member_price, "field 'memberPrice'", TextView.class);
    target.originPrice = Utils.findRequiredViewAsType(source, R.id.origin_price_value, "field 'originPrice'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPinTuanPriceWidget target = this.target;
    // A repeated unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaderPrice = null;
    target.memberPrice = null;
    target.originPrice = null;
    target.orderNumber = null;
  }
}
