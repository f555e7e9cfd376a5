/*
 * Fills FocusStudioFragment's list and placeholder fields from the inflated view and clears them
 * again on unbind. findRequiredViewAsType fails, naming the quoted field, when a view is missing
 * or has another type. unbind may run only once, because a second call throws.
 */
package com.renvazo.profile.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.base.widget.PlaceHolderView;
import com.renvazo.profile.R;

public class FocusStudioFragment_ViewBinding implements Unbinder {
  private FocusStudioFragment target;

  @UiThread
  public FocusStudioFragment_ViewBinding(FocusStudioFragment target, View source) {
    this.target = target;

    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.mPlaceHolder, "field 'mPlaceHolder'", PlaceHolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusStudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyContent = null;
    target.mPlaceHolder = null;
  }
}
