/*
 * Connects a ChattingCustomAdvice to views in an inflated layout: the constructor looks up each
 * required view by id, stores it in the matching field, and wires tvActionMore and ivCallService
 * to onMoreClick and callYiMeiService. The two clicked views are also kept here so unbind can
 * detach their listeners after clearing the target's fields.
 */
package com.renvazo.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.im.R;

public class ChattingCustomAdvice_ViewBinding implements Unbinder {
  private ChattingCustomAdvice target;

  private View view2131690283;

  private View view2131690284;

  @UiThread
  public ChattingCustomAdvice_ViewBinding(final ChattingCustomAdvice target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or of another type, so chat_action_bar must
    // contain all five ids.
    target.customtitle = Utils.findRequiredViewAsType(source, R.id.customtitle, "field 'customtitle'", TextView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_actionMore, "field 'tvActionMore' and method 'onMoreClick'");
    target.tvActionMore = Utils.castView(view, R.id.tv_actionMore, "field 'tvActionMore'", TextView.class);
    view2131690283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_service, "field 'ivCallService' and method 'callYiMeiService'");
    target.ivCallService = Utils.castView(view, R.id.iv_call_service, "field 'ivCallService'", ImageView.class);
    view2131690284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callYiMeiService();
      }
    });
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingCustomAdvice target = this.target;
    // Works once: the target reference is cleared first, so a second call throws instead of
    // touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customtitle = null;
    target.imgTitle = null;
    target.tvActionMore = null;
    target.ivCallService = null;
    target.back = null;

    view2131690283.setOnClickListener(null);
    view2131690283 = null;
    view2131690284.setOnClickListener(null);
    view2131690284 = null;
  }
}
