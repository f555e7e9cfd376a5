/*
 * Binds the views of a BuyCountButtonView's inflated layout to its fields and sends clicks on the
 * minus and plus buttons to the view's onClickMinus and onClickPlus. bind must run after the
 * layout has been inflated into the source, and unbind clears every field that bind set.
 */
package cn.cyrilin.product.buycount;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class BuyCountButtonView$$ViewBinder<T extends BuyCountButtonView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field and method it serves, which is used if a
   * required view is missing. The minus and plus containers are also cast to the declared type of
   * their fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.minus_btn_icon, "field 'minusBtnIcon'");
    target.minusBtnIcon = view;
    view = finder.findRequiredView(source, R.id.minus_btn, "field 'minusBtn' and method 'onClickMinus'");
    target.minusBtn = finder.castView(view, R.id.minus_btn, "field 'minusBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMinus(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_count, "field 'buyCountEdit'");
    target.buyCountEdit = finder.castView(view, R.id.buy_count, "field 'buyCountEdit'");
    view = finder.findRequiredView(source, R.id.plus_btn_h, "field 'plusBtnH'");
    target.plusBtnH = view;
    view = finder.findRequiredView(source, R.id.plus_btn_v, "field 'plusBtnV'");
    target.plusBtnV = view;
    view = finder.findRequiredView(source, R.id.plus_btn, "field 'plusBtn' and method 'onClickPlus'");
    target.plusBtn = finder.castView(view, R.id.plus_btn, "field 'plusBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPlus(p0);
      }
    });
  }

  /**
   * Clears the six fields set in bind so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.minusBtnIcon = null;
    target.minusBtn = null;
    target.buyCountEdit = null;
    target.plusBtnH = null;
    target.plusBtnV = null;
    target.plusBtn = null;
  }
}
