/*
 * Connects DatePickerPop's annotated fields and click handlers to views in its inflated layout,
 * and unbind undoes this; ButterKnife.bind finds this class by the target's class name.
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

public class DatePickerPop_ViewBinding implements Unbinder {
  private DatePickerPop target;

  private View bgView;

  private View confirmView;

  @UiThread
  public DatePickerPop_ViewBinding(final DatePickerPop target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when its id is missing from source, so the
    // layout must contain all six ids.
    view = Utils.findRequiredView(source, R.id.date_picker_pop_bg, "field 'bgView' and method 'onClickBackground'");
    target.bgView = view;
    // The backdrop view is also kept here so that unbind can detach its listener after the target
    // fields are cleared.
    bgView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackground();
      }
    });
    target.lContainer = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_container, "field 'lContainer'", LinearLayout.class);
    target.lvYear = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_year_lv, "field 'lvYear'", LoopView.class);
    target.lvMonth = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_month_lv, "field 'lvMonth'", LoopView.class);
    target.lvDay = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_day_lv, "field 'lvDay'", LoopView.class);
    view = Utils.findRequiredView(source, R.id.date_picker_pop_confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerPop target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.lContainer = null;
    target.lvYear = null;
    target.lvMonth = null;
    target.lvDay = null;

    bgView.setOnClickListener(null);
    bgView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
