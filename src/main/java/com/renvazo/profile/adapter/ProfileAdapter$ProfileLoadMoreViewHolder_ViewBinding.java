/*
 * Attaches the footer LinearLayout of a ProfileLoadMoreViewHolder from the inflated row and clears
 * it again in unbind. A missing layout_footer id makes the constructor throw, and a second unbind
 * throws because target is already null.
 */
package com.renvazo.profile.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileAdapter$ProfileLoadMoreViewHolder_ViewBinding implements Unbinder {
  private ProfileAdapter.ProfileLoadMoreViewHolder target;

  @UiThread
  public ProfileAdapter$ProfileLoadMoreViewHolder_ViewBinding(ProfileAdapter.ProfileLoadMoreViewHolder target,
      View source) {
    this.target = target;

    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAdapter.ProfileLoadMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFooter = null;
  }
}
