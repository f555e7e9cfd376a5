/*
 * Binds the product row holder. bind looks up fifteen views by id in the product item layout and
 * casts each one into the holder field of the same name, and unbind clears those fields again. No
 * click listeners are attached here; the row click is set on layoutContent in the adapter's
 * onBindViewHolder. ProfileProductViewHolder.setData reads these fields, so bind has to complete
 * first, which the holder's constructor ensures.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ProfileAdapter$ProfileProductViewHolder$$ViewBinder<T extends ProfileAdapter.ProfileProductViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so the item layout
    // must contain all fifteen ids, including modeStatus and imageLayout, which setData never
    // touches.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    // castView casts to the field's declared type; if the view with this id has a different class,
    // binding fails here with the field named in the description string.
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.promotion_pic, "field 'promotionPic'");
    target.promotionPic = finder.castView(view, R.id.promotion_pic, "field 'promotionPic'");
    view = finder.findRequiredView(source, R.id.timeLabel, "field 'timeLabel'");
    target.timeLabel = finder.castView(view, R.id.timeLabel, "field 'timeLabel'");
    view = finder.findRequiredView(source, R.id.mode_status, "field 'modeStatus'");
    target.modeStatus = finder.castView(view, R.id.mode_status, "field 'modeStatus'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.image_layout, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.product_store_price, "field 'productStorePrice'");
    target.productStorePrice = finder.castView(view, R.id.product_store_price, "field 'productStorePrice'");
    view = finder.findRequiredView(source, R.id.product_category, "field 'productCategory'");
    target.productCategory = finder.castView(view, R.id.product_category, "field 'productCategory'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvArtisanNick, "field 'tvArtisanNick'");
    target.tvArtisanNick = finder.castView(view, R.id.tvArtisanNick, "field 'tvArtisanNick'");
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.artisaninfo, "field 'artisaninfo'");
    target.artisaninfo = finder.castView(view, R.id.artisaninfo, "field 'artisaninfo'");
    view = finder.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layoutContent, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.layoutItem, "field 'layoutItem'");
    target.layoutItem = finder.castView(view, R.id.layoutItem, "field 'layoutItem'");
  }

  /**
   * Setting the fields to null releases the views from the holder; any use of the holder after
   * this and before a new bind would hit null fields.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.modeStatus = null;
    target.imageLayout = null;
    target.name = null;
    target.productPrice = null;
    target.productStorePrice = null;
    target.productCategory = null;
    target.ivAvatar = null;
    target.tvArtisanNick = null;
    target.gifView = null;
    target.artisaninfo = null;
    target.layoutContent = null;
    target.layoutItem = null;
  }
}
