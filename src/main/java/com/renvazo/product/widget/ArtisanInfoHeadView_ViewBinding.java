/*
 * Fills each bound view field of ArtisanInfoHeadView from a source view by id and clears them all
 * on unbind. The one-argument form searches the header itself, so it finds the views only once the
 * inflated layout has been added as a child. The header binds directly against the inflated view
 * instead.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.product.R;

public class ArtisanInfoHeadView_ViewBinding implements Unbinder {
  private ArtisanInfoHeadView target;

  @UiThread
  public ArtisanInfoHeadView_ViewBinding(ArtisanInfoHeadView target) {
    // Uses the target as its own search root, unlike initView, which passes the freshly inflated
    // view before addView.
    this(target, target);
  }

  @UiThread
  public ArtisanInfoHeadView_ViewBinding(ArtisanInfoHeadView target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of the wrong class, fails with an
    // exception that names the field, so the layout and these fields must stay in step.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'avatar'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'txtName'", TextView.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", StarLevelGifView.class);
    target.satisfaction = Utils.findRequiredViewAsType(source, R.id.satisfaction, "field 'satisfaction'", TextView.class);
    target.tvSatisfactionVane = Utils.findRequiredViewAsType(source, R.id.artisan_info_head_satisfactionVane, "field 'tvSatisfactionVane'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'layoutInfo'", RelativeLayout.class);
    target.skillRate = Utils.findRequiredViewAsType(source, R.id.skill_rate, "field 'skillRate'", TextView.class);
    target.skillComm = Utils.findRequiredViewAsType(source, R.id.skill_comm, "field 'skillComm'", TextView.class);
    target.skillPunctuality = Utils.findRequiredViewAsType(source, R.id.skill_punctuality, "field 'skillPunctuality'", TextView.class);
    target.commentNumber = Utils.findRequiredViewAsType(source, R.id.commentNumber, "field 'commentNumber'", TextView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layoutComment, "field 'layoutComment'", LinearLayout.class);
    target.level3 = Utils.findRequiredViewAsType(source, R.id.level3_v, "field 'level3'", ImageView.class);
    target.rgOrder = Utils.findRequiredViewAsType(source, R.id.rg_order, "field 'rgOrder'", RadioGroup.class);
    // line is declared as a plain View, so it needs no type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.radioAll = Utils.findRequiredViewAsType(source, R.id.radio_all, "field 'radioAll'", RadioButton.class);
    target.radioOrderSellAmount = Utils.findRequiredViewAsType(source, R.id.radio_order_sell_amount, "field 'radioOrderSellAmount'", RadioButton.class);
    target.radioOrderPrice = Utils.findRequiredViewAsType(source, R.id.radio_order_price, "field 'radioOrderPrice'", RadioButton.class);
    target.artisanTypeDesc = Utils.findRequiredViewAsType(source, R.id.artisanTypeDesc, "field 'artisanTypeDesc'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtisanInfoHeadView target = this.target;
    // Unbinding twice throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After clearing, stopStarAnimation still works because it checks mGifView for null.
    // setDataNew and the sort listeners, however, dereference these fields without checks.
    target.avatar = null;
    target.txtName = null;
    target.mGifView = null;
    target.satisfaction = null;
    target.tvSatisfactionVane = null;
    target.layoutInfo = null;
    target.skillRate = null;
    target.skillComm = null;
    target.skillPunctuality = null;
    target.commentNumber = null;
    target.layoutComment = null;
    target.level3 = null;
    target.rgOrder = null;
    target.line = null;
    target.radioAll = null;
    target.radioOrderSellAmount = null;
    target.radioOrderPrice = null;
    target.artisanTypeDesc = null;
    target.ivArtisanCert = null;
  }
}
