/*
 * Connects a ProfileBrowseViewHolder to its inflated row. The constructor finds the history header
 * and the browse list inside source, stores them on the holder, and sends header taps to
 * goMyHistory. unbind reverses all of this. The header view is also kept in this object so that
 * its listener can still be removed after the holder's fields are cleared.
 */
package com.renvazo.profile.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileAdapter$ProfileBrowseViewHolder_ViewBinding implements Unbinder {
  private ProfileAdapter.ProfileBrowseViewHolder target;

  private View historyHeadView;

  @UiThread
  public ProfileAdapter$ProfileBrowseViewHolder_ViewBinding(final ProfileAdapter.ProfileBrowseViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ly_my_history, "field 'historyHead' and method 'goMyHistory'");
    target.historyHead = Utils.castView(view, R.id.ly_my_history, "field 'historyHead'", LinearLayout.class);
    historyHeadView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so rapid taps
    // call goMyHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyHistory();
      }
    });
    target.browseProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.ly_my_browses, "field 'browseProductRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAdapter.ProfileBrowseViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyHead = null;
    target.browseProductRecyclerView = null;

    historyHeadView.setOnClickListener(null);
    historyHeadView = null;
  }
}
