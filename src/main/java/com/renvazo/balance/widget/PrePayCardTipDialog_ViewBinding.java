/*
 * Binds the dialog's four view fields to views in its window and wires the confirm button to
 * close(). The one-argument constructor searches the window's decor view, so setContentView must
 * already have run. Each lookup is required and fails if the view is missing or of another type.
 * unbind clears the fields and the click listener, and it may run only once.
 */
package com.renvazo.balance.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;

public class PrePayCardTipDialog_ViewBinding implements Unbinder {
  private PrePayCardTipDialog target;

  private View tvCardTipEnsureView;

  @UiThread
  public PrePayCardTipDialog_ViewBinding(PrePayCardTipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrePayCardTipDialog_ViewBinding(final PrePayCardTipDialog target, View source) {
    this.target = target;

    View view;
    target.tvCardTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_tip_title, "field 'tvCardTipTitle'", TextView.class);
    target.tvCardTipContent = Utils.findRequiredViewAsType(source, R.id.tv_card_tip_content, "field 'tvCardTipContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_tip_ensure, "field 'tvCardTipEnsure' and method 'close'");
    target.tvCardTipEnsure = Utils.castView(view, R.id.tv_card_tip_ensure, "field 'tvCardTipEnsure'", TextView.class);
    // The button is kept here so unbind can detach its listener later.
    tvCardTipEnsureView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps triggers close()
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.ly_root, "field 'lyRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardTipDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardTipTitle = null;
    target.tvCardTipContent = null;
    target.tvCardTipEnsure = null;
    target.lyRoot = null;

    tvCardTipEnsureView.setOnClickListener(null);
    tvCardTipEnsureView = null;
  }
}
