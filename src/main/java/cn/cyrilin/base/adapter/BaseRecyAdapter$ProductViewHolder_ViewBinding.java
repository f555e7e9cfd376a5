/*
 * Fills the product card holder's seventeen view fields from one item view: image, name, both
 * prices, promotion label, artisan name, avatar and badge, the artisan block, content, card,
 * square image frame, certificate row, star animation, mode status, time label and service type.
 * Binding happens once per holder. unbind clears each field, so a holder is not usable after it.
 */
package cn.cyrilin.base.adapter;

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

import cn.cyrilin.base.R;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.StarLevelGifView;

/**
 * Binds the product card row's views by id (the holder's @BindView values name layouts, not ids).
 */
public class BaseRecyAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null once unbind has run.
   */
  private BaseRecyAdapter.ProductViewHolder target;

  @UiThread
  public BaseRecyAdapter$ProductViewHolder_ViewBinding(BaseRecyAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view's class
    // differs, so every listed id must exist in each layout this holder inflates.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productStorePrice = Utils.findRequiredViewAsType(source, R.id.product_store_price, "field 'productStorePrice'", TextView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.tvArtisanNick = Utils.findRequiredViewAsType(source, R.id.tvArtisanNick, "field 'tvArtisanNick'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.artisaninfo = Utils.findRequiredViewAsType(source, R.id.artisaninfo, "field 'artisaninfo'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    // The whole card is a CardView, so a layout whose root item is of another type fails here.
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layoutItem, "field 'layoutItem'", CardView.class);
    // The image frame must be a SquareLayout, and the gif view a StarLevelGifView, for these casts
    // to pass.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", SquareLayout.class);
    target.lyCert = Utils.findRequiredViewAsType(source, R.id.ly_cert, "field 'lyCert'", LinearLayout.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.modeStatus = Utils.findRequiredViewAsType(source, R.id.mode_status, "field 'modeStatus'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    // The last lookup is the service-type label; a missing one fails the whole bind.
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyAdapter.ProductViewHolder target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the lookups one for one, so a field added above needs clearing here too.
    target.image = null;
    target.name = null;
    target.productPrice = null;
    target.productStorePrice = null;
    target.promotionPic = null;
    target.tvArtisanNick = null;
    target.ivAvatar = null;
    target.ivArtisanCert = null;
    target.artisaninfo = null;
    target.layoutContent = null;
    target.layoutItem = null;
    target.imageLayout = null;
    target.lyCert = null;
    target.gifView = null;
    target.modeStatus = null;
    target.timeLabel = null;
    target.tvServiceType = null;
  }
}
