/*
 * Connects the gold card page's layout to its activity: each required view is found in the given
 * root, cast to the field's type and stored on the activity. Seven views also get click listeners
 * that call the matching activity handler. unbind reverses both steps by clearing every field and
 * removing each listener. The stored target doubles as a guard, so a second unbind call fails.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class PaidGoldCardVipActivity_ViewBinding implements Unbinder {
  private PaidGoldCardVipActivity target;

  /**
   * The views that received click listeners are kept here only so unbind can remove those
   * listeners later.
   */
  private View view2131494859;

  private View view2131492984;

  private View view2131494877;

  private View view2131493203;

  private View view2131493474;

  private View view2131494856;

  private View view2131493201;

  @UiThread
  public PaidGoldCardVipActivity_ViewBinding(PaidGoldCardVipActivity target) {
    // Binding to an activity uses its window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaidGoldCardVipActivity_ViewBinding(final PaidGoldCardVipActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails immediately if the id is absent from the layout or holds a view of
    // another type, rather than leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_user_iv, "field 'userAvatar'", ImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
    target.userIntro = Utils.findRequiredViewAsType(source, R.id.user_intro, "field 'userIntro'", TextView.class);
    target.userCardIcon = Utils.findRequiredViewAsType(source, R.id.user_card_icon, "field 'userCardIcon'", ImageView.class);
    target.vipRightsContentView = Utils.findRequiredViewAsType(source, R.id.vip_rights_scroll_content_view, "field 'vipRightsContentView'", LinearLayout.class);
    // The view is first looked up as a plain View because it is needed both as the field and as
    // the click source; castView then checks it against the field's type.
    view = Utils.findRequiredView(source, R.id.vip_pay_intro, "field 'vipPayIntro' and method 'payIntro'");
    target.vipPayIntro = Utils.castView(view, R.id.vip_pay_intro, "field 'vipPayIntro'", TextView.class);
    view2131494859 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payIntro();
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_channel, "field 'alipayChannelView' and method 'alipayChannelClick'");
    target.alipayChannelView = view;
    view2131492984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipayChannelClick();
      }
    });
    target.alipayIcon = Utils.findRequiredViewAsType(source, R.id.alipay_icon, "field 'alipayIcon'", ImageView.class);
    target.alipySelect = Utils.findRequiredViewAsType(source, R.id.alipy_select, "field 'alipySelect'", ImageView.class);
    target.wxSelect = Utils.findRequiredViewAsType(source, R.id.wx_select, "field 'wxSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wx_channel, "field 'wxChannelView' and method 'wxChannelClick'");
    target.wxChannelView = view;
    view2131494877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxChannelClick();
      }
    });
    target.wxIcon = Utils.findRequiredViewAsType(source, R.id.wx_icon, "field 'wxIcon'", ImageView.class);
    target.confirmIcon = Utils.findRequiredViewAsType(source, R.id.confirm_icon, "field 'confirmIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'confirmBuyClick'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    view2131493203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuyClick();
      }
    });
    target.vipRightTitle = Utils.findRequiredViewAsType(source, R.id.vip_rights_title, "field 'vipRightTitle'", TextView.class);
    target.confirmText = Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'confirmText'", TextView.class);
    target.vipCardsContentView = Utils.findRequiredViewAsType(source, R.id.vip_card_scroll_content_view, "field 'vipCardsContentView'", LinearLayout.class);
    // The share button has no field on the activity; only its handler is bound, and it passes the
    // clicked view on to shareClick.
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'shareClick'");
    view2131493474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_info_rl, "method 'vipInfoClick'");
    view2131494856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vipInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_agree_hot_area, "method 'confirmAgreeClick'");
    view2131493201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAgreeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then set to null first, so a second call to unbind hits the null
    // check and throws.
    PaidGoldCardVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.title = null;
    target.userAvatar = null;
    target.userNick = null;
    target.userIntro = null;
    target.userCardIcon = null;
    target.vipRightsContentView = null;
    target.vipPayIntro = null;
    target.alipayChannelView = null;
    target.alipayIcon = null;
    target.alipySelect = null;
    target.wxSelect = null;
    target.wxChannelView = null;
    target.wxIcon = null;
    target.confirmIcon = null;
    target.confirmButton = null;
    target.vipRightTitle = null;
    target.confirmText = null;
    target.vipCardsContentView = null;

    // Removing each listener breaks the link from the views back to the activity through the
    // listener's captured target.
    view2131494859.setOnClickListener(null);
    view2131494859 = null;
    view2131492984.setOnClickListener(null);
    view2131492984 = null;
    view2131494877.setOnClickListener(null);
    view2131494877 = null;
    view2131493203.setOnClickListener(null);
    view2131493203 = null;
    view2131493474.setOnClickListener(null);
    view2131493474 = null;
    view2131494856.setOnClickListener(null);
    view2131494856 = null;
    view2131493201.setOnClickListener(null);
    view2131493201 = null;
  }
}
