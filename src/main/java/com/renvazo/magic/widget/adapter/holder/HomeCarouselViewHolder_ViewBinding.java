/*
 * Binds the Banner view with id vp_banner to a HomeCarouselViewHolder and clears it again on
 * unbind, which works only once.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.banner.Banner;

public class HomeCarouselViewHolder_ViewBinding implements Unbinder {
  private HomeCarouselViewHolder target;

  @UiThread
  public HomeCarouselViewHolder_ViewBinding(HomeCarouselViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCarouselViewHolder target = this.target;
    // A repeated unbind throws here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
