/*
 * Binds a BuyCountDialog's views to its fields, wires four click handlers, and undoes all of it in
 * unbind. The constructor looks up each required view by id in the source view, casts it to the
 * field's type and stores it on the dialog. Four of the views also get debounced click listeners
 * that forward to the dialog's methods. Those four views are also kept in this object's own
 * fields, so unbind can detach their listeners after it has nulled every dialog field. unbind may
 * run only once, and a second call throws.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class BuyCountDialog_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings were already cleared, which is what the guard in
   * unbind checks.
   */
  private BuyCountDialog target;

  /**
   * These four fields hold the views that have listeners, because unbind nulls the dialog's fields
   * before it removes the listeners.
   */
  private View backView;
  private View plusBtnView;
  private View minusBtnView;
  private View btnBuyView;

  @UiThread
  public BuyCountDialog_ViewBinding(BuyCountDialog target) {
    // Searches from the decor view of the dialog's window, so the dialog's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCountDialog_ViewBinding(final BuyCountDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup makes Butter Knife throw if the id is missing or the view has another
    // type; the quoted text names the field in that error.
    target.buyLimitDesc = Utils.findRequiredViewAsType(source, R.id.buy_limit_desc, "field 'buyLimitDesc'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.title, "field 'priceView'", TextView.class);
    target.promoton_list_view = Utils.findRequiredViewAsType(source, R.id.promoton_list_view, "field 'promoton_list_view'", ListView.class);
    target.layout_promoton = Utils.findRequiredViewAsType(source, R.id.layout_promoton, "field 'layout_promoton'", LinearLayout.class);
    // One lookup serves both the field and the listener, so the description names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'closeDialog'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the re-enable step
    // queued by the previous click has run on the main thread, and this applies across all such
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // closeDialog takes no argument, unlike the other three handlers, which receive the
        // clicked view.
        target.closeDialog();
      }
    });
    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.productIcon = Utils.findRequiredViewAsType(source, R.id.product_icon, "field 'productIcon'", ImageView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.plus_btn, "field 'plusBtn' and method 'onClickPlus'");
    target.plusBtn = Utils.castView(view, R.id.plus_btn, "field 'plusBtn'", FrameLayout.class);
    plusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlus(p0);
      }
    });
    target.buyCountEdit = Utils.findRequiredViewAsType(source, R.id.buy_count, "field 'buyCountEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.minus_btn, "field 'minusBtn' and method 'onClickMinus'");
    target.minusBtn = Utils.castView(view, R.id.minus_btn, "field 'minusBtn'", FrameLayout.class);
    minusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMinus(p0);
      }
    });
    target.buyCountEditLayout = Utils.findRequiredViewAsType(source, R.id.buy_count_edit_layout, "field 'buyCountEditLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClickBuy'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuy(p0);
      }
    });
    // These three are bound as plain Views with no cast, so any view type under these ids is
    // accepted.
    target.plusBtnH = Utils.findRequiredView(source, R.id.plus_btn_h, "field 'plusBtnH'");
    target.plusBtnV = Utils.findRequiredView(source, R.id.plus_btn_v, "field 'plusBtnV'");
    target.minusBtnIcon = Utils.findRequiredView(source, R.id.minus_btn_icon, "field 'minusBtnIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is touched, so a repeated unbind hits the guard
    // above.
    this.target = null;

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

    // Each listener is removed through the view kept here, since the dialog's own fields are
    // already null.
    backView.setOnClickListener(null);
    backView = null;
    plusBtnView.setOnClickListener(null);
    plusBtnView = null;
    minusBtnView.setOnClickListener(null);
    minusBtnView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
