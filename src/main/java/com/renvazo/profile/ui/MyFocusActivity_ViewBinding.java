/*
 * Puts the activity's tab layout into its mFocusTabLayout field and clears it again on unbind. The
 * one-argument constructor searches under the window's decor view. unbind works only once, because
 * a second call finds the stored target already nulled and throws.
 */
package com.renvazo.profile.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.profile.R;

public class MyFocusActivity_ViewBinding implements Unbinder {
  private MyFocusActivity target;

  @UiThread
  public MyFocusActivity_ViewBinding(MyFocusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
    this.target = target;

    target.mFocusTabLayout = Utils.findRequiredViewAsType(source, R.id.focus_tab_layout, "field 'mFocusTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFocusTabLayout = null;
  }
}
