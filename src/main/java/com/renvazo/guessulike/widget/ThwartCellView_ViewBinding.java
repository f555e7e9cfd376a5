/*
 * Binds each view field of a ThwartCellView by looking up its id under a source view and checking
 * its type, and clears those fields again on unbind. The same set of fields is assigned in the
 * constructor and nulled in unbind, so one instance can be unbound only once.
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

public class ThwartCellView_ViewBinding implements Unbinder {
  private ThwartCellView target;

  @UiThread
  public ThwartCellView_ViewBinding(ThwartCellView target) {
    // Uses the cell itself as the root for the lookup, matching the ButterKnife.bind(this, this)
    // call in ThwartCellView.init.
    this(target, target);
  }

  @UiThread
  public ThwartCellView_ViewBinding(ThwartCellView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the source or the view has another type, and
    // the message names the field that failed.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productStorePrice = Utils.findRequiredViewAsType(source, R.id.product_store_price, "field 'productStorePrice'", TextView.class);
    target.productCategory = Utils.findRequiredViewAsType(source, R.id.product_category, "field 'productCategory'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvArtisanNick = Utils.findRequiredViewAsType(source, R.id.tvArtisanNick, "field 'tvArtisanNick'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.artisaninfo = Utils.findRequiredViewAsType(source, R.id.artisaninfo, "field 'artisaninfo'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layoutItem, "field 'layoutItem'", RelativeLayout.class);
    target.lyCert = Utils.findRequiredViewAsType(source, R.id.ly_cert, "field 'lyCert'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThwartCellView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind hits the null check
    // above and throws instead of silently repeating.
    this.target = null;

    // After this point the cell's view fields are null, so any later setData or onScreen call on
    // that cell would dereference null fields.
    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.name = null;
    target.productPrice = null;
    target.productStorePrice = null;
    target.productCategory = null;
    target.ivAvatar = null;
    target.tvArtisanNick = null;
    target.ivArtisanCert = null;
    target.gifView = null;
    target.artisaninfo = null;
    target.layoutContent = null;
    target.layoutItem = null;
    target.lyCert = null;
  }
}
