/*
 * Connects the fragment's rcyContent and mPlaceHolder fields to views in its layout and releases
 * them again. The constructor looks up each id in source as a required view of the given type;
 * unbind nulls both fields and refuses a second call by throwing IllegalStateException.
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

public class CollectProductFragment_ViewBinding implements Unbinder {
  private CollectProductFragment target;

  @UiThread
  public CollectProductFragment_ViewBinding(CollectProductFragment target, View source) {
    this.target = target;

    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.mPlaceHolder, "field 'mPlaceHolder'", PlaceHolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the null check above.
    this.target = null;

    target.rcyContent = null;
    target.mPlaceHolder = null;
  }
}
