/*
 * Connects a SimpleProductViewHolder to its views and later releases them, as a ButterKnife
 * Unbinder. The constructor looks up four views in the source view by resource id and stores them
 * in the holder's fields. unbind nulls those fields and drops the holder reference, so it can
 * succeed once per binding.
 */
package com.renvazo.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SimpleProductAdapter$SimpleProductViewHolder_ViewBinding implements Unbinder {
    private SimpleProductAdapter.SimpleProductViewHolder target;

    @UiThread
    public SimpleProductAdapter$SimpleProductViewHolder_ViewBinding(SimpleProductAdapter.SimpleProductViewHolder target, View source) {
        this.target = target;

        // The quoted field names are the descriptions Utils uses when a required view is missing
        // or has the wrong type.
        target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'mCoverImageView'", ImageView.class);
        target.mActivateTagTextView = Utils.findRequiredViewAsType(source, R.id.activate_tag_text_view, "field 'mActivateTagTextView'", TextView.class);
        target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'mPriceTextView'", TextView.class);
        // The root item view is fetched untyped because only View methods such as
        // setOnClickListener are needed on it.
        target.mLayoutItem = Utils.findRequiredView(source, R.id.layout_item, "field 'mLayoutItem'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleProductAdapter.SimpleProductViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields makes a second unbind call fail the
        // null check above instead of running twice.
        this.target = null;

        target.mCoverImageView = null;
        target.mActivateTagTextView = null;
        target.mPriceTextView = null;
        target.mLayoutItem = null;
    }
}
