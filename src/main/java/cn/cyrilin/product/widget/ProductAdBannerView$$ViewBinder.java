/*
 * Wires the banner view's one image field: bind finds R.id.iv_ad_banner in source, which must
 * exist, and casts it into ivAdBanner. unbind clears that field.
 */
package cn.cyrilin.product.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ProductAdBannerView$$ViewBinder<T extends ProductAdBannerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ad_banner, "field 'ivAdBanner'");
    target.ivAdBanner = finder.castView(view, R.id.iv_ad_banner, "field 'ivAdBanner'");
  }

  @Override public void unbind(T target) {
    target.ivAdBanner = null;
  }
}
