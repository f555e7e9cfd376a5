/*
 * Connects AddProfileNewCustomerActivity's fields and click methods to the views in its layout,
 * and undoes that on unbind. The two-argument constructor looks up each required view by id,
 * stores it in the target's field, and attaches a DebouncingOnClickListener that calls the
 * matching method. The four clickable views are kept in fields so that unbind can remove their
 * listeners.
 */
package com.renvazo.profile.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class AddProfileNewCustomerActivity_ViewBinding implements Unbinder {
  private AddProfileNewCustomerActivity target;

  private View submitBtnView;

  private View brithLayoutView;

  private View sexLayoutView;

  private View exitView;

  @UiThread
  public AddProfileNewCustomerActivity_ViewBinding(AddProfileNewCustomerActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the root to
    // search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProfileNewCustomerActivity_ViewBinding(final AddProfileNewCustomerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is not in the layout; here one view
    // serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'submitBtnClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not run
    // submitBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBtnClick();
      }
    });
    // These two views only display values and get no listener.
    target.brithContent = Utils.findRequiredViewAsType(source, R.id.brith_layout_content, "field 'brithContent'", TextView.class);
    target.sexContent = Utils.findRequiredViewAsType(source, R.id.sex_layout_content, "field 'sexContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.brith_layout, "method 'brithLayoutClick'");
    brithLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brithLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout, "method 'sexLayoutClick'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.i_dont_like_this, "method 'exitClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProfileNewCustomerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitBtn = null;
    target.brithContent = null;
    target.sexContent = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the released activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    brithLayoutView.setOnClickListener(null);
    brithLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
