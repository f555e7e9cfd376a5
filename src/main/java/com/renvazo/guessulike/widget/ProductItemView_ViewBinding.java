/*
 * Looks up each bound child of a ProductItemView by resource id, stores it in the matching field,
 * and clears all of those fields again on unbind. ButterKnife.bind(this) in the view's constructor
 * reaches the single-argument constructor, which searches the view itself.
 */
package com.renvazo.guessulike.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.guessulike.R;

public class ProductItemView_ViewBinding implements Unbinder {
  private ProductItemView target;

  @UiThread
  public ProductItemView_ViewBinding(ProductItemView target) {
    // The target serves both as the owner of the fields and as the root whose children are
    // searched.
    this(target, target);
  }

  @UiThread
  public ProductItemView_ViewBinding(ProductItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name goes into that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.modeStatus = Utils.findRequiredViewAsType(source, R.id.mode_status, "field 'modeStatus'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productUseNumber = Utils.findRequiredViewAsType(source, R.id.product_use_number, "field 'productUseNumber'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvArtisanNick = Utils.findRequiredViewAsType(source, R.id.tvArtisanNick, "field 'tvArtisanNick'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.artisaninfo = Utils.findRequiredViewAsType(source, R.id.artisaninfo, "field 'artisaninfo'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of silently running again.
    ProductItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops this view's references to its children; showBodyItem would then
    // fail with a NullPointerException.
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
