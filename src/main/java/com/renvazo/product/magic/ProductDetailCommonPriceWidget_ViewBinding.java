/*
 * Binds the five TextView fields of ProductDetailCommonPriceWidget to views found by id, and sets
 * them back to null on unbind. ButterKnife.bind in the widget's initViews creates it.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailCommonPriceWidget_ViewBinding implements Unbinder {
    private ProductDetailCommonPriceWidget target;

    @UiThread
    public ProductDetailCommonPriceWidget_ViewBinding(ProductDetailCommonPriceWidget target) {
        // The widget is its own source view, so the ids are looked up among its inflated children.
        this(target, target);
    }

    @UiThread
    public ProductDetailCommonPriceWidget_ViewBinding(ProductDetailCommonPriceWidget target,
                                                      View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field if the id is missing or the
        // view is not a TextView, so the layout must contain all five ids.
        target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
        target.originPrice = Utils.findRequiredViewAsType(source, R.id.origin_price_value, "field 'originPrice'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.preTagLeft = Utils.findRequiredViewAsType(source, R.id.threeoneone_pre_tag_left, "field 'preTagLeft'", TextView.class);
        target.mAfterCouponPriceTv = Utils.findRequiredViewAsType(source, R.id.mAfterCouponPriceTv, "field 'mAfterCouponPriceTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailCommonPriceWidget target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.productPrice = null;
        target.originPrice = null;
        target.orderNumber = null;
        target.preTagLeft = null;
        target.mAfterCouponPriceTv = null;


    }
}
