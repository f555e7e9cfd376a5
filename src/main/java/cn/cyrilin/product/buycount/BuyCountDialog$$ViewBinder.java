/*
 * Connects a BuyCountDialog to the views of its inflated layout through ButterKnife's ViewBinder
 * contract. bind looks up sixteen views by resource id and stores each in the matching
 * package-visible field of the dialog. It also attaches click listeners to the back, plus, minus
 * and buy views, and these forward to the dialog's own methods. unbind clears those same sixteen
 * fields, so bind must run first, and the dialog must not touch its view fields after unbind.
 */
package cn.cyrilin.product.buycount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class BuyCountDialog$$ViewBinder<T extends BuyCountDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source, which is the dialog itself when the dialog calls
   * ButterKnife.bind(this). Each required lookup fails with an error naming the quoted description
   * if the id is absent, so the layout must contain every id used here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View limitDescView = finder.findRequiredView(source, R.id.buy_limit_desc, "field 'buyLimitDesc'");
    target.buyLimitDesc = finder.castView(limitDescView, R.id.buy_limit_desc, "field 'buyLimitDesc'");
    // The layout's title view is stored in priceView, which the dialog's setPrice later fills with
    // the formatted price text.
    View titleView = finder.findRequiredView(source, R.id.title, "field 'priceView'");
    target.priceView = finder.castView(titleView, R.id.title, "field 'priceView'");
    View promotionListView = finder.findRequiredView(source, R.id.promoton_list_view, "field 'promoton_list_view'");
    target.promoton_list_view = finder.castView(promotionListView, R.id.promoton_list_view, "field 'promoton_list_view'");
    View promotionLayoutView = finder.findRequiredView(source, R.id.layout_promoton, "field 'layout_promoton'");
    target.layout_promoton = finder.castView(promotionLayoutView, R.id.layout_promoton, "field 'layout_promoton'");
    View backView = finder.findRequiredView(source, R.id.back, "field 'back' and method 'closeDialog'");
    target.back = finder.castView(backView, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a fast double tap runs closeDialog once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeDialog();
      }
    });
    // lineTop, plusBtnH, plusBtnV and minusBtnIcon are declared as plain View, so they are
    // assigned directly without castView.
    View lineTopView = finder.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.lineTop = lineTopView;
    View productIconView = finder.findRequiredView(source, R.id.product_icon, "field 'productIcon'");
    target.productIcon = finder.castView(productIconView, R.id.product_icon, "field 'productIcon'");
    View headerView = finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    target.headerLayout = finder.castView(headerView, R.id.header_layout, "field 'headerLayout'");
    // The plus, minus and buy listeners pass the clicked view through, which matches the View
    // parameter of the dialog's handlers.
    View plusView = finder.findRequiredView(source, R.id.plus_btn, "field 'plusBtn' and method 'onClickPlus'");
    target.plusBtn = finder.castView(plusView, R.id.plus_btn, "field 'plusBtn'");
    plusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPlus(v);
      }
    });
    View buyCountView = finder.findRequiredView(source, R.id.buy_count, "field 'buyCountEdit'");
    target.buyCountEdit = finder.castView(buyCountView, R.id.buy_count, "field 'buyCountEdit'");
    View minusView = finder.findRequiredView(source, R.id.minus_btn, "field 'minusBtn' and method 'onClickMinus'");
    target.minusBtn = finder.castView(minusView, R.id.minus_btn, "field 'minusBtn'");
    minusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickMinus(v);
      }
    });
    View editLayoutView = finder.findRequiredView(source, R.id.buy_count_edit_layout, "field 'buyCountEditLayout'");
    target.buyCountEditLayout = finder.castView(editLayoutView, R.id.buy_count_edit_layout, "field 'buyCountEditLayout'");
    View buyView = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClickBuy'");
    target.btnBuy = finder.castView(buyView, R.id.btn_buy, "field 'btnBuy'");
    buyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickBuy(v);
      }
    });
    View plusHView = finder.findRequiredView(source, R.id.plus_btn_h, "field 'plusBtnH'");
    target.plusBtnH = plusHView;
    View plusVView = finder.findRequiredView(source, R.id.plus_btn_v, "field 'plusBtnV'");
    target.plusBtnV = plusVView;
    View minusIconView = finder.findRequiredView(source, R.id.minus_btn_icon, "field 'minusBtnIcon'");
    target.minusBtnIcon = minusIconView;
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.buyLimitDesc = null;
    target.priceView = null;
    target.promoton_list_view = null;
    target.layout_promoton = null;
    target.back = null;
    target.lineTop = null;
    target.productIcon = null;
    target.headerLayout = null;
    target.plusBtn = null;
    target.buyCountEdit = null;
    target.minusBtn = null;
    target.buyCountEditLayout = null;
    target.btnBuy = null;
    target.plusBtnH = null;
    target.plusBtnV = null;
    target.minusBtnIcon = null;
  }
}
