/*
 * Binds a ProductTagView's space and ivTagArrow fields to the matching child views and nulls them
 * again on unbind. The one-argument constructor searches the target view itself.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductTagView_ViewBinding implements Unbinder {
    private ProductTagView target;

    @UiThread
    public ProductTagView_ViewBinding(ProductTagView target) {
        this(target, target);
    }

    @UiThread
    public ProductTagView_ViewBinding(ProductTagView target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type; the quoted field name goes into
        // that error.
        target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
        target.ivTagArrow = Utils.findRequiredViewAsType(source, R.id.iv_tag_arrow, "field 'ivTagArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductTagView target = this.target;
        // After the first unbind, target is null, so a second unbind throws and each binding can
        // be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.space = null;
        target.ivTagArrow = null;
    }
}
