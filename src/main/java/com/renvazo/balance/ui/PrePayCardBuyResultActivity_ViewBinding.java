/*
 * Binds the purchase result screen's go-store TextView and routes its clicks to target.goStore()
 * through a debouncing listener. It follows the ButterKnife lifecycle: it binds in the constructor
 * and releases in unbind.
 */
package com.renvazo.balance.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;

public class PrePayCardBuyResultActivity_ViewBinding implements Unbinder {
  private PrePayCardBuyResultActivity target;

  private View tvGoStoreView;

  @UiThread
  public PrePayCardBuyResultActivity_ViewBinding(PrePayCardBuyResultActivity target) {
    // The single-argument form binds against the activity's window decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrePayCardBuyResultActivity_ViewBinding(final PrePayCardBuyResultActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_store, "field 'tvGoStore' and method 'goStore'");
    target.tvGoStore = Utils.castView(view, R.id.tv_go_store, "field 'tvGoStore'", TextView.class);
    tvGoStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goStore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardBuyResultActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoStore = null;

    // Removing the listener stops the view from keeping a reference back to the activity through
    // the click handler.
    tvGoStoreView.setOnClickListener(null);
    tvGoStoreView = null;
  }
}
