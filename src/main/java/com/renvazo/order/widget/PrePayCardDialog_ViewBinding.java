/*
 * Binds the nine view fields of PrePayCardDialog by id and wires three clickable views to
 * goMorePrePayCard, goBuyPrePayCard and close through debouncing listeners. The clickable views
 * are also kept in fields here, because unbind needs them to remove the listeners. unbind nulls
 * every target field and throws if it is called a second time.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class PrePayCardDialog_ViewBinding implements Unbinder {
  private PrePayCardDialog target;

  private View view2131494678;

  private View view2131494663;

  private View view2131493499;

  @UiThread
  public PrePayCardDialog_ViewBinding(PrePayCardDialog target) {
    // Searches the dialog window's decor view, so the content view must be set before binding, as
    // the dialog's constructor does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrePayCardDialog_ViewBinding(final PrePayCardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the string
    // names the field in that error.
    target.tvArtisanStoreName = Utils.findRequiredViewAsType(source, R.id.tv_artisan_store_name, "field 'tvArtisanStoreName'", TextView.class);
    target.tvPrePayTip = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_tip, "field 'tvPrePayTip'", TextView.class);
    target.tvPrePayCardInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_card_info_1, "field 'tvPrePayCardInfo1'", TextView.class);
    target.tvPrePayCardInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_card_info_2, "field 'tvPrePayCardInfo2'", TextView.class);
    // Clickable views are found and cast in two steps so that the raw view can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_more_pre_pay_card, "field 'tvMorePrePayCard' and method 'goMorePrePayCard'");
    target.tvMorePrePayCard = Utils.castView(view, R.id.tv_more_pre_pay_card, "field 'tvMorePrePayCard'", TextView.class);
    view2131494678 = view;
    // Repeat clicks that arrive in quick succession are suppressed, so a double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMorePrePayCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_buy_pre_pay_card, "field 'tvGoBuyPrePayCard' and method 'goBuyPrePayCard'");
    target.tvGoBuyPrePayCard = Utils.castView(view, R.id.tv_go_buy_pre_pay_card, "field 'tvGoBuyPrePayCard'", TextView.class);
    view2131494663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBuyPrePayCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre_pay_close, "field 'ivPrePayClose' and method 'close'");
    target.ivPrePayClose = Utils.castView(view, R.id.iv_pre_pay_close, "field 'ivPrePayClose'", ImageView.class);
    view2131493499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.ly_root, "field 'lyRoot'", LinearLayout.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardDialog target = this.target;
    // Guards against a second unbind, since the fields below are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArtisanStoreName = null;
    target.tvPrePayTip = null;
    target.tvPrePayCardInfo1 = null;
    target.tvPrePayCardInfo2 = null;
    target.tvMorePrePayCard = null;
    target.tvGoBuyPrePayCard = null;
    target.ivPrePayClose = null;
    target.lyRoot = null;
    target.tvCardTitle = null;

    // Removing the listeners drops their captured reference to target, letting the dialog be
    // released.
    view2131494678.setOnClickListener(null);
    view2131494678 = null;
    view2131494663.setOnClickListener(null);
    view2131494663 = null;
    view2131493499.setOnClickListener(null);
    view2131493499 = null;
  }
}
