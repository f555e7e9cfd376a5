/*
 * ButterKnife binding that looks up the banner pager and page indicator inside the view and
 * assigns them to its fields; unbind clears both and rejects a second call.
 */
package com.renvazo.banner.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.banner.R;
import com.renvazo.magic.widget.AutoScrollViewPager;

public class TopBannerView_ViewBinding implements Unbinder {
  private TopBannerView target;

  @UiThread
  public TopBannerView_ViewBinding(TopBannerView target) {
    // The view is its own source, since TopBannerView inflates the banner layout into itself
    // before binding.
    this(target, target);
  }

  @UiThread
  public TopBannerView_ViewBinding(TopBannerView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewPager'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", InfiniteCirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBannerView target = this.target;
    // target is nulled on the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mIndicator = null;
  }
}
