/*
 * Binds AboutProductView's annotated fields to child views by id, and unbind clears them again.
 * The one-argument constructor uses the view itself as the search root. Each lookup is required,
 * so a missing id or a view of the wrong type makes ButterKnife throw during binding.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class AboutProductView_ViewBinding implements Unbinder {
    private AboutProductView target;

    @UiThread
    public AboutProductView_ViewBinding(AboutProductView target) {
        this(target, target);
    }

    @UiThread
    public AboutProductView_ViewBinding(AboutProductView target, View source) {
        this.target = target;

        target.mProductCoverImageView = Utils.findRequiredViewAsType(source, R.id.product_cover_image_view, "field 'mProductCoverImageView'", ImageView.class);
        target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.product_name_text_view, "field 'mProductNameTextView'", TextView.class);
        target.mExtraInfoTv = Utils.findRequiredViewAsType(source, R.id.extra_info_tv, "field 'mExtraInfoTv'", TextView.class);
        target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", TextView.class);
        target.mMarketPriceTextView = Utils.findRequiredViewAsType(source, R.id.market_price_text_view, "field 'mMarketPriceTextView'", TextView.class);
        target.mReserveCountTv = Utils.findRequiredViewAsType(source, R.id.reserve_count_tv, "field 'mReserveCountTv'", TextView.class);
    }

    /**
     * Clears the target reference first, so a second unbind call throws instead of silently doing
     * nothing.
     */
    @CallSuper
    @Override
    public void unbind() {
        AboutProductView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductCoverImageView = null;
        target.mProductNameTextView = null;
        target.mExtraInfoTv = null;
        target.mTvProductPrice = null;
        target.mMarketPriceTextView = null;
        target.mReserveCountTv = null;
    }
}
