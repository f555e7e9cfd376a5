/*
 * Looks up each required child view of a product row by resource id and stores it in the matching
 * field of RecommendProductCommonViewHolder, then sets those fields back to null in unbind. The
 * constructor fills every field in one pass, and unbind is expected to run once after it, when the
 * row's views are no longer needed.
 */
package com.renvazo.magic.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;
import cn.cyrilin.base.widget.SquareLayout;

import com.renvazo.base.widget.ArtisanHeaderView;

public class RecommendProductCommonViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the row whose fields were filled until unbind runs; null afterwards marks the binding as
   * cleared.
   */
  private RecommendProductCommonViewHolder target;

  @UiThread
  public RecommendProductCommonViewHolder_ViewBinding(RecommendProductCommonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a readable field name so that a missing view or a view of the wrong class
    // is reported by field rather than leaving the field null.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.modeStatus = Utils.findRequiredViewAsType(source, R.id.mode_status, "field 'modeStatus'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", SquareLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layoutItem, "field 'layoutItem'", CardView.class);
    target.previewPrice = Utils.findRequiredViewAsType(source, R.id.preview_price, "field 'previewPrice'", TextView.class);
    target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPrice'", TextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginPrice'", TextView.class);
    target.mArtisanHeadView = Utils.findRequiredViewAsType(source, R.id.artisan_head_view, "field 'mArtisanHeadView'", ArtisanHeaderView.class);
    target.mProductNameTagView = Utils.findRequiredViewAsType(source, R.id.product_name_tag_view, "field 'mProductNameTagView'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendProductCommonViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, so double release shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so any later unbind call sees null and hits the check above.
    this.target = null;

    target.image = null;
    target.promotionPic = null;
    target.timeLabel = null;
    target.modeStatus = null;
    target.imageLayout = null;
    target.layoutContent = null;
    target.layoutItem = null;
    target.previewPrice = null;
    target.mProductPrice = null;
    target.mOriginPrice = null;
    target.mArtisanHeadView = null;
    target.mProductNameTagView = null;
    target.tvServiceType = null;
  }
}
