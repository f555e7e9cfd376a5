/*
 * Connects each @BindView field of SearchProductRecyclerAdapter.NewViewHolder to a view in a row
 * layout, and later clears those fields. The constructor stores the holder, then looks up one view
 * per field inside source. unbind reverses this: it drops the holder reference first and then
 * nulls every field, so the holder no longer keeps the row's views.
 */
package cn.cyrilin.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.StarLevelGifView;

public class SearchProductRecyclerAdapter$NewViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it stays non-null from construction until the first unbind call, and
   * null afterwards marks the bindings as cleared.
   */
  private SearchProductRecyclerAdapter.NewViewHolder target;

  @UiThread
  public SearchProductRecyclerAdapter$NewViewHolder_ViewBinding(SearchProductRecyclerAdapter.NewViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name appears in that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.modeStatus = Utils.findRequiredViewAsType(source, R.id.mode_status, "field 'modeStatus'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productUseNumber = Utils.findRequiredViewAsType(source, R.id.product_use_number, "field 'productUseNumber'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvArtisanNick = Utils.findRequiredViewAsType(source, R.id.tvArtisanNick, "field 'tvArtisanNick'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.selfSupportImageV = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'selfSupportImageV'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.artisaninfo = Utils.findRequiredViewAsType(source, R.id.artisaninfo, "field 'artisaninfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductRecyclerAdapter.NewViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any unbind call after this point fails the
    // check above.
    this.target = null;

    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.modeStatus = null;
    target.imageLayout = null;
    target.arrow = null;
    target.name = null;
    target.productPrice = null;
    target.productUseNumber = null;
    target.ivAvatar = null;
    target.tvArtisanNick = null;
    target.ivArtisanCert = null;
    target.selfSupportImageV = null;
    target.gifView = null;
    target.artisaninfo = null;
  }
}
