/*
 * Binds the two views a RecommendProductView needs, a CenterTagView and a LinearLayout, into its
 * fields from a source view, and clears them again on unbind. The one-argument constructor looks
 * them up inside the target itself.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.widget.CenterTagView;

public class RecommendProductView_ViewBinding implements Unbinder {
  private RecommendProductView target;

  @UiThread
  public RecommendProductView_ViewBinding(RecommendProductView target) {
    this(target, target);
  }

  @UiThread
  public RecommendProductView_ViewBinding(RecommendProductView target, View source) {
    this.target = target;

    target.ctvRecommend = Utils.findRequiredViewAsType(source, R.id.ctv_recommend,
        "field 'ctvRecommend'", CenterTagView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'",
        LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendProductView target = this.target;
    // A second unbind fails here because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctvRecommend = null;
    target.lyContent = null;
  }
}
