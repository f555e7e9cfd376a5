/*
 * Binding helper for TopBannerView: the constructor looks up the pager and counter views by id and
 * stores them in the view's fields, and unbind clears those fields again.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class TopBannerView_ViewBinding implements Unbinder {
  private TopBannerView target;

  @UiThread
  public TopBannerView_ViewBinding(TopBannerView target) {
    // Single-argument form: the view searches its own children.
    this(target, target);
  }

  @UiThread
  public TopBannerView_ViewBinding(TopBannerView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewPager'", AutoScrollViewPager.class);
    target.mIndicatorText = Utils.findRequiredViewAsType(source, R.id.indicator_text, "field 'mIndicatorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBannerView target = this.target;
    // A second unbind call fails, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mIndicatorText = null;
  }
}
