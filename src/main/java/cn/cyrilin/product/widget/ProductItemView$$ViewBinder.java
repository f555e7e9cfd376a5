/*
 * Connects the thirteen view fields of ProductItemView to the views of its inflated layout. bind
 * looks up each id in source with findRequiredView, which requires every one of them to exist.
 * castView then converts each result to the field's declared type. unbind sets the same thirteen
 * fields back to null.
 */
package cn.cyrilin.product.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.StarLevelGifView;

public class ProductItemView$$ViewBinder<T extends ProductItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in this order. If an id is missing, the lookup throws and no later field
   * is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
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
    view = finder.findRequiredView(source, R.id.product_use_number, "field 'productUseNumber'");
    target.productUseNumber = finder.castView(view, R.id.product_use_number, "field 'productUseNumber'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvArtisanNick, "field 'tvArtisanNick'");
    target.tvArtisanNick = finder.castView(view, R.id.tvArtisanNick, "field 'tvArtisanNick'");
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    // The view at gif_view must be a StarLevelGifView, since castView converts to the field's
    // type.
    target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.artisaninfo, "field 'artisaninfo'");
    target.artisaninfo = finder.castView(view, R.id.artisaninfo, "field 'artisaninfo'");
    view = finder.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    // layoutContent is typed as plain View, so any view class at this id passes the cast.
    target.layoutContent = finder.castView(view, R.id.layoutContent, "field 'layoutContent'");
  }

  /**
   * Only the references are dropped; the views keep their state and listeners.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.modeStatus = null;
    target.imageLayout = null;
    target.name = null;
    target.productPrice = null;
    target.productUseNumber = null;
    target.ivAvatar = null;
    target.tvArtisanNick = null;
    target.gifView = null;
    target.artisaninfo = null;
    target.layoutContent = null;
  }
}
