/*
 * Assigns the seven view fields of a RecommendShopViewHolder by looking up their ids in a source
 * view, and clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws if the id is missing or the view is of a different type. The quoted field names
 * only appear in those error messages. One binding can be unbound only once.
 */
package com.renvazo.magic.recommend;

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

public class RecommendShopViewHolder_ViewBinding implements Unbinder {
  private RecommendShopViewHolder target;

  @UiThread
  public RecommendShopViewHolder_ViewBinding(RecommendShopViewHolder target, View source) {
    // The holder is kept so that unbind can later clear the same fields.
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopDesc = Utils.findRequiredViewAsType(source, R.id.shop_desc, "field 'shopDesc'", TextView.class);
    target.bottomImage = Utils.findRequiredViewAsType(source, R.id.bottom_image, "field 'bottomImage'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", CardView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button_iv, "field 'button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendShopViewHolder target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // holder.
    this.target = null;

    target.mImage = null;
    target.shopName = null;
    target.shopDesc = null;
    target.bottomImage = null;
    target.rootLayout = null;
    target.layoutItem = null;
    target.button = null;
  }
}
