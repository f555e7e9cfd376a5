/*
 * Finds the banner pager and the page indicator by id in the source and assigns them to the
 * TopBannerView fields; unbind sets both back to null.
 */
package cn.cyrilin.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import com.renvazo.magic.widget.AutoScrollViewPager;
import com.renvazo.banner.widget.InfiniteCirclePageIndicator;

public class TopBannerView$$ViewBinder<T extends TopBannerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails through findRequiredView if the id is absent, and castView converts the
    // found view to the field's type.
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_banner, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.mIndicator = null;
  }
}
