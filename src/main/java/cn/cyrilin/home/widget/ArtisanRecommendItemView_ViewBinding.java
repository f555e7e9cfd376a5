/*
 * ButterKnife binder for ArtisanRecommendItemView. The constructor finds each required child by id
 * under source and stores it in the target's fields; unbind clears those fields again and may run
 * only once.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.home.R;

public class ArtisanRecommendItemView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ArtisanRecommendItemView target;

  @UiThread
  public ArtisanRecommendItemView_ViewBinding(ArtisanRecommendItemView target) {
    // The one-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public ArtisanRecommendItemView_ViewBinding(ArtisanRecommendItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type; the
    // quoted field name appears in that error.
    target.ivArtisanAvatar = Utils.findRequiredViewAsType(source, R.id.iv_artisan_avatar, "field 'ivArtisanAvatar'", ImageView.class);
    target.ivBigBrandBg = Utils.findRequiredViewAsType(source, R.id.iv_big_brand_bg, "field 'ivBigBrandBg'", ImageView.class);
    target.flArtisan = Utils.findRequiredViewAsType(source, R.id.fl_artisan, "field 'flArtisan'", FrameLayout.class);
    target.tvArtisanName = Utils.findRequiredViewAsType(source, R.id.tv_artisan_name, "field 'tvArtisanName'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.tvArtisanContent = Utils.findRequiredViewAsType(source, R.id.tv_artisan_content, "field 'tvArtisanContent'", TextView.class);
    target.gvStarLevel = Utils.findRequiredViewAsType(source, R.id.gv_star_level, "field 'gvStarLevel'", StarLevelGifView.class);
    target.tvArtisanType = Utils.findRequiredViewAsType(source, R.id.tv_artisan_type, "field 'tvArtisanType'", TextView.class);
    target.lyArtisanNick = Utils.findRequiredViewAsType(source, R.id.ly_artisan_nick, "field 'lyArtisanNick'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtisanRecommendItemView target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the child views be collected even while the item view object is
    // still referenced.
    target.ivArtisanAvatar = null;
    target.ivBigBrandBg = null;
    target.flArtisan = null;
    target.tvArtisanName = null;
    target.ivArtisanCert = null;
    target.tvArtisanContent = null;
    target.gvStarLevel = null;
    target.tvArtisanType = null;
    target.lyArtisanNick = null;
  }
}
