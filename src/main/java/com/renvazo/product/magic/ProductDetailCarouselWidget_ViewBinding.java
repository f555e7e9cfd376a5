/*
 * Finds each bound view of the carousel widget by id in a source view, checks its type, and
 * assigns it to the widget's package-visible fields. unbind sets those fields back to null and can
 * be called only once. The single-argument constructor uses the widget itself as the source.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.UninterceptableViewPager;

import com.renvazo.product.R;

public class ProductDetailCarouselWidget_ViewBinding implements Unbinder {
    private ProductDetailCarouselWidget target;

    @UiThread
    public ProductDetailCarouselWidget_ViewBinding(ProductDetailCarouselWidget target) {
        // The widget inflated its layout into itself, so it is also the view searched.
        this(target, target);
    }

    @UiThread
    public ProductDetailCarouselWidget_ViewBinding(ProductDetailCarouselWidget target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type, and the quoted field name
        // appears in that exception's message.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.gallery_pager, "field 'mPager'", UninterceptableViewPager.class);
        target.galleryLayout = Utils.findRequiredViewAsType(source, R.id.gallery_layout, "field 'galleryLayout'", SquareLayout.class);
        target.mIndicatorText = Utils.findRequiredViewAsType(source, R.id.indicator_text, "field 'mIndicatorText'", TextView.class);
        target.agentNameTv = Utils.findRequiredViewAsType(source, R.id.agent_name_tv, "field 'agentNameTv'", TextView.class);
        target.ivRibbon = Utils.findRequiredViewAsType(source, R.id.iv_ribbon, "field 'ivRibbon'", ImageView.class);
        target.ivProductSoldOut = Utils.findRequiredViewAsType(source, R.id.iv_product_sold_out, "field 'ivProductSoldOut'", ImageView.class);
        target.mEscapeReportIv = Utils.findRequiredViewAsType(source, R.id.mEscapeReportIv, "field 'mEscapeReportIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailCarouselWidget target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.galleryLayout = null;
        target.mIndicatorText = null;
        target.agentNameTv = null;
        target.ivRibbon = null;
        target.ivProductSoldOut = null;
        target.mEscapeReportIv = null;
    }
}
