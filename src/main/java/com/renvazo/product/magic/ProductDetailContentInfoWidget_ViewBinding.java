/*
 * Binds the four brand TextViews and the header ImageView of ProductDetailContentInfoWidget to
 * views found by id, and sets all five back to null on unbind. The single-argument constructor
 * uses the widget itself as the view to search.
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

public class ProductDetailContentInfoWidget_ViewBinding implements Unbinder {
    private ProductDetailContentInfoWidget target;

    @UiThread
    public ProductDetailContentInfoWidget_ViewBinding(ProductDetailContentInfoWidget target) {
        // The widget is both the target and the source view.
        this(target, target);
    }

    @UiThread
    public ProductDetailContentInfoWidget_ViewBinding(ProductDetailContentInfoWidget target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when its id is absent or the
        // view has another type, so the layout must provide all five ids.
        target.brandName = Utils.findRequiredViewAsType(source, R.id.product_info_brand_name, "field 'brandName'", TextView.class);
        target.origin = Utils.findRequiredViewAsType(source, R.id.product_info_origin, "field 'origin'", TextView.class);
        target.introDes = Utils.findRequiredViewAsType(source, R.id.product_info_intro, "field 'introDes'", TextView.class);
        target.ornament = Utils.findRequiredViewAsType(source, R.id.product_info_ornament, "field 'ornament'", TextView.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailContentInfoWidget target = this.target;
        // Calling unbind twice throws, because the first call clears the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the bindings count as released even though the
        // target's fields are reset afterwards.
        this.target = null;

        target.brandName = null;
        target.origin = null;
        target.introDes = null;
        target.ornament = null;
        target.headerImage = null;


    }
}
