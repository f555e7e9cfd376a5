/*
 * Looks up each child view of a ThwartCellView by resource id in a source view, stores it in the
 * matching field of the cell, and clears all those fields again on unbind. The constructor must
 * run before the cell reads any of these fields, and unbind may run only once per binding. The
 * target reference held here marks whether the binding is still live.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.StarLevelGifView;

public class ThwartCellView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released, and unbind uses it to reject a second call.
   */
  private ThwartCellView target;

  /**
   * Binds against the target itself, for a cell whose child views are already inflated into it.
   */
  @UiThread
  public ThwartCellView_ViewBinding(ThwartCellView target) {
    this(target, target);
  }

  /**
   * Each lookup throws an exception naming the field when the id is absent from source or the view
   * found is not of the requested class. The layout must therefore contain every id listed here,
   * each with a matching view type. All ids come from the base module's resource class.
   */
  @UiThread
  public ThwartCellView_ViewBinding(ThwartCellView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.product_price, "field 'productPrice'", TextView.class);
    target.productStorePrice = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.product_store_price, "field 'productStorePrice'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvArtisanNick = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.tvArtisanNick, "field 'tvArtisanNick'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.artisaninfo = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.artisaninfo, "field 'artisaninfo'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.layoutItem, "field 'layoutItem'", CardView.class);
    target.lyCert = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.ly_cert, "field 'lyCert'", LinearLayout.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvDistrict = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.tv_district, "field 'mTvDistrict'", TextView.class);
    // This field is bound as a plain View, so a view of any type with this id is accepted.
    target.mLine = Utils.findRequiredView(source, cn.cyrilin.base.R.id.line, "field 'mLine'");
    target.mIvLocation = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mBusinessCircle = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.ll_business_circle, "field 'mBusinessCircle'", LinearLayout.class);
    target.preTagLayout = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.threeoneone_pre_tag_layout, "field 'preTagLayout'", LinearLayout.class);
    target.preTagLeft = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.threeoneone_pre_tag_left, "field 'preTagLeft'", TextView.class);
    target.preTagRight = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.threeoneone_pre_tag_right, "field 'preTagRight'", TextView.class);
    target.currentTag = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.current_tag_textview, "field 'currentTag'", TextView.class);
    target.currentMarketPrice = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.promotion_current_marketprice, "field 'currentMarketPrice'", TextView.class);
    target.tagContainerLY = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.tag_container_ly, "field 'tagContainerLY'", LinearLayout.class);
  }

  /**
   * Setting the fields to null drops the cell's references to its child views, so any cell code
   * that reads them after unbind sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThwartCellView target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.name = null;
    target.productPrice = null;
    target.productStorePrice = null;
    target.ivAvatar = null;
    target.tvArtisanNick = null;
    target.ivArtisanCert = null;
    target.gifView = null;
    target.artisaninfo = null;
    target.layoutContent = null;
    target.layoutItem = null;
    target.lyCert = null;
    target.mTvDistance = null;
    target.mTvDistrict = null;
    target.mLine = null;
    target.mIvLocation = null;
    target.mBusinessCircle = null;
    target.preTagLayout = null;
    target.preTagLeft = null;
    target.preTagRight = null;
    target.currentTag = null;
    target.currentMarketPrice = null;
    target.tagContainerLY = null;
  }
}
