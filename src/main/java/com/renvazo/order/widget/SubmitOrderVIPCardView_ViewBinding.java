/*
 * Connects SubmitOrderVIPCardView's checkbox, title and buy-card layout to the children with
 * matching ids under source, and routes taps on the buy-card layout to buyCard. unbind clears
 * these fields and detaches that click listener.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class SubmitOrderVIPCardView_ViewBinding implements Unbinder {
  private SubmitOrderVIPCardView target;

  /**
   * Kept so unbind can still remove the click listener after the target's field has been cleared.
   */
  private View buyCardLayoutView;

  @UiThread
  public SubmitOrderVIPCardView_ViewBinding(SubmitOrderVIPCardView target) {
    this(target, target);
  }

  @UiThread
  public SubmitOrderVIPCardView_ViewBinding(final SubmitOrderVIPCardView target, View source) {
    this.target = target;

    View view;
    target.checkCard = Utils.findRequiredViewAsType(source, R.id.cb_pre_pay_card, "field 'checkCard'", CheckBox.class);
    target.cardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'cardTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_card_layout, "field 'buyCardLayout' and method 'buyCard'");
    target.buyCardLayout = Utils.castView(view, R.id.buy_card_layout, "field 'buyCardLayout'", LinearLayout.class);
    buyCardLayoutView = view;
    // The debouncing listener ignores further taps until it resets on the main thread, so a quick
    // double tap reaches buyCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderVIPCardView target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkCard = null;
    target.cardTitle = null;
    target.buyCardLayout = null;

    buyCardLayoutView.setOnClickListener(null);
    buyCardLayoutView = null;
  }
}
