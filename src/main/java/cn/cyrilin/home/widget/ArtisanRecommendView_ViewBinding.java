/*
 * ButterKnife binder that looks up the module's two artisan cards by id and assigns them to the
 * target, clearing them on unbind.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

public class ArtisanRecommendView_ViewBinding implements Unbinder {
  private ArtisanRecommendView target;

  @UiThread
  public ArtisanRecommendView_ViewBinding(ArtisanRecommendView target) {
    this(target, target);
  }

  @UiThread
  public ArtisanRecommendView_ViewBinding(ArtisanRecommendView target, View source) {
    this.target = target;

    // Throws if either card id is missing from source or is not an ArtisanRecommendItemView.
    target.arivDailyBrand = Utils.findRequiredViewAsType(source, R.id.ariv_daily_brand, "field 'arivDailyBrand'", ArtisanRecommendItemView.class);
    target.arivNewlyArtisan = Utils.findRequiredViewAsType(source, R.id.ariv_newly_artisan, "field 'arivNewlyArtisan'", ArtisanRecommendItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtisanRecommendView target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arivDailyBrand = null;
    target.arivNewlyArtisan = null;
  }
}
