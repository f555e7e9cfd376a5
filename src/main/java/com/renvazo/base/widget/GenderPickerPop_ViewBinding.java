/*
 * ButterKnife binder for GenderPickerPop. It looks up the popup's views in the inflated content,
 * stores them in the target's fields and routes clicks on the background and confirm views to the
 * target's handlers. unbind() undoes all of this once.
 */
package com.renvazo.base.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.weigan.loopview.LoopView;

public class GenderPickerPop_ViewBinding implements Unbinder {
  private GenderPickerPop target;

  private View bgClickView;
  private View confirmView;

  /**
   * findRequiredView throws if an id is missing from source. The background view serves as both a
   * field and a click target, while the confirm view is only wired for clicks. Debouncing
   * listeners ignore rapid repeat taps.
   */
  @UiThread
  public GenderPickerPop_ViewBinding(GenderPickerPop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gender_picker_pop_bg, "field 'bgView' and method 'onClickBackground'");
    target.bgView = view;
    bgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackground();
      }
    });
    target.lContainer = Utils.findRequiredViewAsType(source, R.id.gender_picker_pop_container, "field 'lContainer'", LinearLayout.class);
    target.lvGender = Utils.findRequiredViewAsType(source, R.id.gender_picker_pop_gender_lv, "field 'lvGender'", LoopView.class);
    view = Utils.findRequiredView(source, R.id.gender_picker_pop_confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  /**
   * Clears the target's fields and both click listeners; a second call finds target null and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    GenderPickerPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.lContainer = null;
    target.lvGender = null;

    bgClickView.setOnClickListener(null);
    bgClickView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
