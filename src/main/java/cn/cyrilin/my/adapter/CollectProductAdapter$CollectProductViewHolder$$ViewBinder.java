/*
 * Generated ButterKnife binder that connects the fifteen view fields of a product row holder to
 * views in its inflated layout, and later releases them. bind runs once, when the holder calls
 * ButterKnife.bind with its item view. It looks up each id in the source view and casts it to the
 * declared field type. unbind clears the same fields, so the holder no longer keeps the view tree
 * alive. The ids and field names here must stay in step with the @Bind annotations on the holder.
 */
package cn.cyrilin.my.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.StarLevelGifView;

public class CollectProductAdapter$CollectProductViewHolder$$ViewBinder<T extends CollectProductAdapter.CollectProductViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is required: findRequiredView throws if the id is not in the layout, and the
        // quoted field name goes into that error message. castView then narrows the plain View to
        // the field's type, for example ImageView for image. This reuses one local variable for
        // every lookup.
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.promotion_pic, "field 'promotionPic'");
        target.promotionPic = finder.castView(view, R.id.promotion_pic, "field 'promotionPic'");
        view = finder.findRequiredView(source, R.id.timeLabel, "field 'timeLabel'");
        target.timeLabel = finder.castView(view, R.id.timeLabel, "field 'timeLabel'");
        view = finder.findRequiredView(source, R.id.iv_product_mask, "field 'ivProductMask'");
        target.ivProductMask = finder.castView(view, R.id.iv_product_mask, "field 'ivProductMask'");
        view = finder.findRequiredView(source, R.id.mode_status, "field 'modeStatus'");
        target.modeStatus = finder.castView(view, R.id.mode_status, "field 'modeStatus'");
        view = finder.findRequiredView(source, R.id.fl_image_layout, "field 'flImageLayout'");
        target.flImageLayout = finder.castView(view, R.id.fl_image_layout, "field 'flImageLayout'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.product_price, "field 'productPrice'");
        target.productPrice = finder.castView(view, R.id.product_price, "field 'productPrice'");
        view = finder.findRequiredView(source, R.id.product_use_number, "field 'productUseNumber'");
        target.productUseNumber = finder.castView(view, R.id.product_use_number, "field 'productUseNumber'");
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvArtisanNick, "field 'tvArtisanNick'");
        target.tvArtisanNick = finder.castView(view, R.id.tvArtisanNick, "field 'tvArtisanNick'");
        view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
        target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
        view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
        target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
        view = finder.findRequiredView(source, R.id.artisaninfo, "field 'artisaninfo'");
        target.artisaninfo = finder.castView(view, R.id.artisaninfo, "field 'artisaninfo'");
        view = finder.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
        target.layoutContent = finder.castView(view, R.id.layoutContent, "field 'layoutContent'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind assigned, in the same order. Any field added to bind
        // has to be cleared here too, or that view stays referenced after unbinding.
        target.image = null;
        target.promotionPic = null;
        target.timeLabel = null;
        target.ivProductMask = null;
        target.modeStatus = null;
        target.flImageLayout = null;
        target.name = null;
        target.productPrice = null;
        target.productUseNumber = null;
        target.ivAvatar = null;
        target.tvArtisanNick = null;
        target.gifView = null;
        target.tvShopName = null;
        target.artisaninfo = null;
        target.layoutContent = null;
    }
}
