/*
 * Wires the header view's fields to views of its inflated layout. bind looks up each id in source
 * through the finder, casts the view to the field's type and stores it on the target; unbind sets
 * the same fields back to null. ArtisanInfoHeadView triggers bind from initView through
 * ButterKnife.bind, so every field is set before initView reads line, rgOrder or the radio
 * buttons. The fields are package-private, which lets this class in the same package assign them
 * directly.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.StarLevelGifView;

public class ArtisanInfoHeadView$$ViewBinder<T extends cn.cyrilin.widget.ArtisanInfoHeadView> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is findRequiredView, so a layout missing any of these ids makes binding fail with
   * an exception instead of leaving a null field. The quoted description strings only name the
   * field in such messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'avatar'");
    target.avatar = (CircleImageView) finder.castView(view, R.id.civ_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.gif_view, "field 'mGifView'");
    target.mGifView = (StarLevelGifView) finder.castView(view, R.id.gif_view, "field 'mGifView'");
    view = finder.findRequiredView(source, R.id.satisfaction, "field 'satisfaction'");
    target.satisfaction = (TextView) finder.castView(view, R.id.satisfaction, "field 'satisfaction'");
    // Here and elsewhere the id and field names differ, for example level3_v for level3 and name
    // for txtName. The id is what must exist in the layout.
    view = finder.findRequiredView(source, R.id.artisan_info_head_satisfactionVane, "field 'tvSatisfactionVane'");
    target.tvSatisfactionVane = (TextView) finder.castView(view, R.id.artisan_info_head_satisfactionVane, "field 'tvSatisfactionVane'");
    view = finder.findRequiredView(source, R.id.orderNumber, "field 'orderNumber'");
    target.orderNumber = (TextView) finder.castView(view, R.id.orderNumber, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.layoutInfo, "field 'layoutInfo'");
    target.layoutInfo = (RelativeLayout) finder.castView(view, R.id.layoutInfo, "field 'layoutInfo'");
    view = finder.findRequiredView(source, R.id.skill_rate, "field 'skillRate'");
    target.skillRate = (TextView) finder.castView(view, R.id.skill_rate, "field 'skillRate'");
    view = finder.findRequiredView(source, R.id.skill_comm, "field 'skillComm'");
    target.skillComm = (TextView) finder.castView(view, R.id.skill_comm, "field 'skillComm'");
    view = finder.findRequiredView(source, R.id.skill_punctuality, "field 'skillPunctuality'");
    target.skillPunctuality = (TextView) finder.castView(view, R.id.skill_punctuality, "field 'skillPunctuality'");
    view = finder.findRequiredView(source, R.id.commentNumber, "field 'commentNumber'");
    target.commentNumber = (TextView) finder.castView(view, R.id.commentNumber, "field 'commentNumber'");
    view = finder.findRequiredView(source, R.id.layoutComment, "field 'layoutComment'");
    target.layoutComment = (LinearLayout) finder.castView(view, R.id.layoutComment, "field 'layoutComment'");
    view = finder.findRequiredView(source, R.id.level3_v, "field 'level3'");
    target.level3 = (ImageView) finder.castView(view, R.id.level3_v, "field 'level3'");
    // rgOrder and line are the views initView shows or hides by isShowTools, so they must be
    // present in the layout even when the ordering tools are hidden.
    view = finder.findRequiredView(source, R.id.rg_order, "field 'rgOrder'");
    target.rgOrder = (RadioGroup) finder.castView(view, R.id.rg_order, "field 'rgOrder'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The field is declared as plain View, so the found view is stored without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.radio_all, "field 'radioAll'");
    target.radioAll = (RadioButton) finder.castView(view, R.id.radio_all, "field 'radioAll'");
    view = finder.findRequiredView(source, R.id.radio_order_sell_amount, "field 'radioOrderSellAmount'");
    target.radioOrderSellAmount = (RadioButton) finder.castView(view, R.id.radio_order_sell_amount, "field 'radioOrderSellAmount'");
    view = finder.findRequiredView(source, R.id.radio_order_price, "field 'radioOrderPrice'");
    target.radioOrderPrice = (RadioButton) finder.castView(view, R.id.radio_order_price, "field 'radioOrderPrice'");
    view = finder.findRequiredView(source, R.id.artisanTypeDesc, "field 'artisanTypeDesc'");
    target.artisanTypeDesc = (TextView) finder.castView(view, R.id.artisanTypeDesc, "field 'artisanTypeDesc'");
  }

  /**
   * Nulling the fields drops the references to the layout's views. Afterwards the view fields are
   * null, which is why stopStarAnimation checks mGifView before using it.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.txtName = null;
    target.mGifView = null;
    target.satisfaction = null;
    target.tvSatisfactionVane = null;
    target.orderNumber = null;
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
  }
}
