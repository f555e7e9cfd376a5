/*
 * Finds the title area, the three product cells and the "more" label of a ThwartView by id in a
 * source view and assigns them to its fields, then clears them on unbind. ThwartView's init relies
 * on this step setting the three cell fields before it collects them into its list.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ThwartView_ViewBinding implements Unbinder {
  private ThwartView target;

  @UiThread
  public ThwartView_ViewBinding(ThwartView target) {
    this(target, target);
  }

  /**
   * Each required lookup throws, naming the field, if the id is missing from source or the view
   * found there has a different class.
   */
  @UiThread
  public ThwartView_ViewBinding(ThwartView target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FrameLayout.class);
    target.title_image = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", ThwartCellView.class);
    target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", ThwartCellView.class);
    target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", ThwartCellView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  /**
   * A second call throws, because target is already null after the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThwartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.titleLayout = null;
    target.title_image = null;
    target.composition_left = null;
    target.composition_top = null;
    target.composition_bottom = null;
    target.more = null;
  }
}
