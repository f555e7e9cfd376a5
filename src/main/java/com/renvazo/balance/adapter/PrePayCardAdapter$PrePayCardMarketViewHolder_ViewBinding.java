/*
 * Binds the market card row's views to a PrePayCardAdapter.PrePayCardMarketViewHolder and sends
 * two clicks to it: the tip text calls prePayCardTips and the recharge text calls cardDetail. The
 * constructor finds each view in source by id and fills the holder's fields. unbind later clears
 * both the fields and the listeners, so it must come after construction and may run only once.
 */
package com.renvazo.balance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;

public class PrePayCardAdapter$PrePayCardMarketViewHolder_ViewBinding implements Unbinder {
  private PrePayCardAdapter.PrePayCardMarketViewHolder target;

  /**
   * Holds the tv_card_tip view so unbind can still detach its click listener after the holder's
   * fields are cleared; view2131494221 does the same for tv_card_recharge.
   */
  private View view2131494222;

  private View view2131494221;

  @UiThread
  public PrePayCardAdapter$PrePayCardMarketViewHolder_ViewBinding(PrePayCardAdapter.PrePayCardMarketViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so a layout without one of these
    // ids fails here at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_card_tip, "field 'tvCardTip' and method 'prePayCardTips'");
    target.tvCardTip = Utils.castView(view, R.id.tv_card_tip, "field 'tvCardTip'", TextView.class);
    view2131494222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prePayCardTips();
      }
    });
    target.tvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_card_info, "field 'tvCardInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_recharge, "field 'tvCardRecharge' and method 'cardDetail'");
    target.tvCardRecharge = Utils.castView(view, R.id.tv_card_recharge, "field 'tvCardRecharge'", TextView.class);
    view2131494221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardDetail();
      }
    });
    target.tvCardDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_desc, "field 'tvCardDesc'", TextView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.lyContent = Utils.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardAdapter.PrePayCardMarketViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the teardown never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardTip = null;
    target.tvCardInfo = null;
    target.tvCardRecharge = null;
    target.tvCardDesc = null;
    target.tvCardTitle = null;
    target.lyContent = null;

    view2131494222.setOnClickListener(null);
    view2131494222 = null;
    view2131494221.setOnClickListener(null);
    view2131494221 = null;
  }
}
