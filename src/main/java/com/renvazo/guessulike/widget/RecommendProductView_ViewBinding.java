/*
 * Looks up the title view and the row container of a RecommendProductView by id, assigns them to
 * its fields, and nulls them on unbind.
 */
package com.renvazo.guessulike.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.guessulike.R;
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

    // Each lookup throws if the id is missing or the view has another type.
    target.ctvRecommend = Utils.findRequiredViewAsType(source, R.id.ctv_recommend, "field 'ctvRecommend'", CenterTagView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendProductView target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctvRecommend = null;
    target.lyContent = null;
  }
}
