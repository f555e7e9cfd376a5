/*
 * Fills the fifteen view fields of a ProfileProductViewHolder from one inflated product card and
 * empties them again in unbind. Each lookup is required and type-checked, so a missing id or a
 * view of another class fails in the constructor rather than later in setData. unbind may run only
 * once: it drops the holder reference first, so a repeat call throws.
 */
package com.renvazo.profile.adapter;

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

import com.renvazo.profile.R;

public class ProfileAdapter$ProfileProductViewHolder_ViewBinding implements Unbinder {
  private ProfileAdapter.ProfileProductViewHolder target;

  @UiThread
  public ProfileAdapter$ProfileProductViewHolder_ViewBinding(ProfileAdapter.ProfileProductViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts; the quoted text only labels the error it
    // raises.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productStorePrice = Utils.findRequiredViewAsType(source, R.id.product_store_price, "field 'productStorePrice'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvArtisanNick = Utils.findRequiredViewAsType(source, R.id.tvArtisanNick, "field 'tvArtisanNick'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.lyCert = Utils.findRequiredViewAsType(source, R.id.ly_cert, "field 'lyCert'", LinearLayout.class);
    // gifView is the custom StarLevelGifView, so the layout must declare that class under this id,
    // not a plain view.
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.artisaninfo = Utils.findRequiredViewAsType(source, R.id.artisaninfo, "field 'artisaninfo'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    // layoutItem is the card itself; requesting it as CardView means a layout that uses another
    // container for this id fails here.
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layoutItem, "field 'layoutItem'", CardView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAdapter.ProfileProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be released once the holder is discarded, and any
    // later use of them from setData fails at once.
    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.name = null;
    target.productPrice = null;
    target.productStorePrice = null;
    target.ivAvatar = null;
    target.tvArtisanNick = null;
    target.ivArtisanCert = null;
    target.lyCert = null;
    target.gifView = null;
    target.artisaninfo = null;
    target.layoutContent = null;
    target.layoutItem = null;
    target.tvServiceType = null;
  }
}
