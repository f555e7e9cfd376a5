/*
 * Attaches the child views of one inflated collected-product row to the fields of its view holder,
 * and later detaches them. The constructor looks up each id inside the row's root view; `unbind`
 * drops the holder and every field it filled. With ButterKnife's `Utils.findRequiredView*`
 * helpers, an id that is absent or has the wrong view type fails at bind time. The quoted field
 * name in each call only labels that error.
 */
package com.renvazo.profile.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.base.widget.ArtisanHeaderView;
import com.renvazo.base.widget.SwipeMenuLayout;
import com.renvazo.profile.R;
import com.renvazo.widget.StudioTagView;

public class CollectProductAdapter$CollectProductViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It is set to null on `unbind`, and that null is how a second
     * `unbind` is detected.
     */
    private CollectProductAdapter.CollectProductViewHolder target;

    /**
     * `source` is the row's root view, and every id is searched for inside its view tree. All
     * lookups run in the constructor, so the holder's fields are usable as soon as this returns.
     */
    @UiThread
    public CollectProductAdapter$CollectProductViewHolder_ViewBinding(CollectProductAdapter.CollectProductViewHolder target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mPromotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'mPromotionPic'", TextView.class);
        target.mTimeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'mTimeLabel'", TextView.class);
        target.mIvProductMask = Utils.findRequiredViewAsType(source, R.id.iv_product_mask, "field 'mIvProductMask'", ImageView.class);
        target.mModeStatus = Utils.findRequiredViewAsType(source, R.id.mode_status, "field 'mModeStatus'", TextView.class);
        target.mFlImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image_layout, "field 'mFlImageLayout'", FrameLayout.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", StudioTagView.class);
        target.mArtisanHeadView = Utils.findRequiredViewAsType(source, R.id.artisan_head_view, "field 'mArtisanHeadView'", ArtisanHeaderView.class);
        target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPrice'", TextView.class);
        target.mMarketPrice = Utils.findRequiredViewAsType(source, R.id.product_price_market_text_view, "field 'mMarketPrice'", TextView.class);
        target.mProductUseNumber = Utils.findRequiredViewAsType(source, R.id.product_use_number, "field 'mProductUseNumber'", TextView.class);
        target.mSelfSupportIcon = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'mSelfSupportIcon'", TextView.class);
        target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
        target.mProductNameTagView = Utils.findRequiredViewAsType(source, R.id.product_name_tag_view, "field 'mProductNameTagView'", StudioTagView.class);
        target.mTvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'mTvItemDelete'", TextView.class);
        // These views are bound as plain `View` with no cast, because the holder declares them
        // that way.
        target.mLySelfView = Utils.findRequiredView(source, R.id.ly_self_view, "field 'mLySelfView'");
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", SwipeMenuLayout.class);
        target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");

        // This label is bound last, but it is still a required view, so the row layout must
        // contain it.
        target.shopEnsureLabel = Utils.findRequiredViewAsType(source, R.id.shop_ensure_label, "field 'shopEnsureLabel'", TextView.class);
    }

    /**
     * Releases the row views so the holder no longer keeps them alive. It may be called only once
     * per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        CollectProductAdapter.CollectProductViewHolder target = this.target;
        // Calling `unbind` twice throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a later call already sees the binding as
        // released.
        this.target = null;

        // Each field that the constructor assigned is set back to null, one for one.
        target.mImage = null;
        target.mPromotionPic = null;
        target.mTimeLabel = null;
        target.mIvProductMask = null;
        target.mModeStatus = null;
        target.mFlImageLayout = null;
        target.mName = null;
        target.mArtisanHeadView = null;
        target.mProductPrice = null;
        target.mMarketPrice = null;
        target.mProductUseNumber = null;
        target.mSelfSupportIcon = null;
        target.mTvShopName = null;
        target.mProductNameTagView = null;
        target.mTvItemDelete = null;
        target.mLySelfView = null;
        target.mRootView = null;
        target.layoutContent = null;
        target.shopEnsureLabel = null;
    }
}
