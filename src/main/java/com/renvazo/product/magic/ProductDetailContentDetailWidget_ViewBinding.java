/*
 * Binds the description TextView and the header ImageView of ProductDetailContentDetailWidget by
 * id, and sets both back to null on unbind.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailContentDetailWidget_ViewBinding implements Unbinder {
    private ProductDetailContentDetailWidget target;

    @UiThread
    public ProductDetailContentDetailWidget_ViewBinding(ProductDetailContentDetailWidget target) {
        // The widget itself is the source view searched for both ids.
        this(target, target);
    }

    @UiThread
    public ProductDetailContentDetailWidget_ViewBinding(ProductDetailContentDetailWidget target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes this lookup throw, naming the field.
        target.tvProductDetail = Utils.findRequiredViewAsType(source, R.id.tv_product_detail, "field 'tvProductDetail'", TextView.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailContentDetailWidget target = this.target;
        if (target == null) {
            // A second unbind throws because the target was cleared the first time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvProductDetail = null;
        target.headerImage = null;


    }
}
