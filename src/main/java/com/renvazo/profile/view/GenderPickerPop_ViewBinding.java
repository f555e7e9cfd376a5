/*
 * Connects a GenderPickerPop to views inside source: the constructor looks up each required view
 * by id, stores it in the target's fields and attaches debounced click listeners that call
 * onClickBackground and onConfirm on the target. unbind undoes this and may run only once.
 */
package com.renvazo.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;
import com.weigan.loopview.LoopView;

public class GenderPickerPop_ViewBinding implements Unbinder {
  private GenderPickerPop target;

  /**
   * Background view, kept so unbind can detach its click listener.
   */
  private View view2131624281;

  /**
   * Confirm view, kept only for its listener, since the target has no field for it.
   */
  private View view2131624284;

  @UiThread
  public GenderPickerPop_ViewBinding(final GenderPickerPop target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.gender_picker_pop_bg, "field 'bgView' and method 'onClickBackground'");
    target.bgView = view;
    view2131624281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackground();
      }
    });
    target.lContainer = Utils.findRequiredViewAsType(source, R.id.gender_picker_pop_container, "field 'lContainer'", LinearLayout.class);
    target.lvGender = Utils.findRequiredViewAsType(source, R.id.gender_picker_pop_gender_lv, "field 'lvGender'", LoopView.class);
    // The confirm view is looked up only to attach onConfirm; nothing on the target stores it.
    view = Utils.findRequiredView(source, R.id.gender_picker_pop_confirm, "method 'onConfirm'");
    view2131624284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    GenderPickerPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields makes a second unbind throw instead of running
    // against nulls.
    this.target = null;

    target.bgView = null;
    target.lContainer = null;
    target.lvGender = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the popup is not
    // kept reachable through its views.
    view2131624281.setOnClickListener(null);
    view2131624281 = null;
    view2131624284.setOnClickListener(null);
    view2131624284 = null;
  }
}
