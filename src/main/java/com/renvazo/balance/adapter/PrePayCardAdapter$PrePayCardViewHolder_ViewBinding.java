/*
 * Binds the owned-card row's views to PrePayCardAdapter.PrePayCardViewHolder: it finds thirteen
 * views by id, casts those whose fields have a widget type, and wires four click targets.
 * Transaction records go to cardTransactionRecords and the tip text to prePayCardTips. Both the
 * store name and the consume button go to goConsume, so either view opens the same destination.
 * unbind must follow the constructor, and only once; it clears every field first and then each
 * stored listener view.
 */
package com.renvazo.balance.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;
import com.renvazo.base.widget.SwipeMenuLayout;

public class PrePayCardAdapter$PrePayCardViewHolder_ViewBinding implements Unbinder {
  private PrePayCardAdapter.PrePayCardViewHolder target;

  /**
   * The four view fields keep the clickable views apart from the holder's fields. unbind nulls the
   * holder's fields first and still needs these references to remove the listeners.
   */
  private View view2131494227;

  private View view2131494222;

  private View view2131494292;

  private View view2131494243;

  @UiThread
  public PrePayCardAdapter$PrePayCardViewHolder_ViewBinding(PrePayCardAdapter.PrePayCardViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_transaction_records, "field 'tvCardTransactionRecords' and method 'cardTransactionRecords'");
    target.tvCardTransactionRecords = Utils.castView(view, R.id.tv_card_transaction_records, "field 'tvCardTransactionRecords'", TextView.class);
    view2131494227 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call cardTransactionRecords twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardTransactionRecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_tip, "field 'tvCardTip' and method 'prePayCardTips'");
    target.tvCardTip = Utils.castView(view, R.id.tv_card_tip, "field 'tvCardTip'", TextView.class);
    view2131494222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prePayCardTips();
      }
    });
    target.tvCardPromotion = Utils.findRequiredViewAsType(source, R.id.tv_card_promotion, "field 'tvCardPromotion'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_card_balance, "field 'tvCardBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName' and method 'goConsume'");
    target.tvStoreName = Utils.castView(view, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    view2131494292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goConsume();
      }
    });
    // tvGoConsume gets its own listener instance, but it calls the same goConsume as tvStoreName
    // above.
    view = Utils.findRequiredView(source, R.id.tv_go_consume, "field 'tvGoConsume' and method 'goConsume'");
    target.tvGoConsume = Utils.castView(view, R.id.tv_go_consume, "field 'tvGoConsume'", TextView.class);
    view2131494243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goConsume();
      }
    });
    target.lyItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'lyItem'", FrameLayout.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", SwipeMenuLayout.class);
    target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
    target.ivCardStatus = Utils.findRequiredViewAsType(source, R.id.iv_card_status, "field 'ivCardStatus'", ImageView.class);
    // rlArtisanShop is bound without a cast because its field is declared as a plain View.
    target.rlArtisanShop = Utils.findRequiredView(source, R.id.rl_artisan_shop, "field 'rlArtisanShop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardAdapter.PrePayCardViewHolder target = this.target;
    // Throws on a repeated unbind because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNo = null;
    target.tvCardTransactionRecords = null;
    target.tvCardTip = null;
    target.tvCardPromotion = null;
    target.tvCardBalance = null;
    target.tvStoreName = null;
    target.tvGoConsume = null;
    target.lyItem = null;
    target.lyContent = null;
    target.rootView = null;
    target.tvItemDelete = null;
    target.ivCardStatus = null;
    target.rlArtisanShop = null;

    view2131494227.setOnClickListener(null);
    view2131494227 = null;
    view2131494222.setOnClickListener(null);
    view2131494222 = null;
    view2131494292.setOnClickListener(null);
    view2131494292 = null;
    view2131494243.setOnClickListener(null);
    view2131494243 = null;
  }
}
