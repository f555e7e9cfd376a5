/*
 * Fills UnionLoginActivity's seven view fields from a root view and wires the register and link
 * buttons to quickRegister and unionAccount. unbind nulls those fields and removes both listeners,
 * and a second call throws IllegalStateException.
 */
package com.renvazo.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.login.R;

public class UnionLoginActivity_ViewBinding implements Unbinder {
  private UnionLoginActivity target;

  /**
   * Kept only so unbind can detach the register button's listener.
   */
  private View view7f0c0545;

  /**
   * Kept only so unbind can detach the link button's listener.
   */
  private View view7f0c0546;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public UnionLoginActivity_ViewBinding(UnionLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnionLoginActivity_ViewBinding(final UnionLoginActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserSource = Utils.findRequiredViewAsType(source, R.id.tv_user_source, "field 'tvUserSource'", TextView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    // If the view is missing, the failure message names both the field and the click method bound
    // to it.
    view = Utils.findRequiredView(source, R.id.tv_btn_quick_register, "field 'tvBtnQuickRegister' and method 'quickRegister'");
    target.tvBtnQuickRegister = Utils.castView(view, R.id.tv_btn_quick_register, "field 'tvBtnQuickRegister'", TextView.class);
    view7f0c0545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_union_account, "field 'tvBtnUnionAccount' and method 'unionAccount'");
    target.tvBtnUnionAccount = Utils.castView(view, R.id.tv_btn_union_account, "field 'tvBtnUnionAccount'", TextView.class);
    view7f0c0546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unionAccount();
      }
    });
    // lyUnion is only stored; it gets no click handler.
    target.lyUnion = Utils.findRequiredViewAsType(source, R.id.ly_union, "field 'lyUnion'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionLoginActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivAvatar = null;
    target.tvUserSource = null;
    target.tvUserNickname = null;
    target.tvBtnQuickRegister = null;
    target.tvBtnUnionAccount = null;
    target.lyUnion = null;

    // Both listeners hold the activity through target, so they are detached before the view
    // references are cleared.
    view7f0c0545.setOnClickListener(null);
    view7f0c0545 = null;
    view7f0c0546.setOnClickListener(null);
    view7f0c0546 = null;
  }
}
