/*
 * Binds the holder's root LinearLayout by id; findRequiredViewAsType fails if that view is missing
 * or of another type. unbind clears the field and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class SearchBannerViewHolder_ViewBinding implements Unbinder {
  private SearchBannerViewHolder target;

  @UiThread
  public SearchBannerViewHolder_ViewBinding(SearchBannerViewHolder target, View source) {
    this.target = target;

    target.mItemRootLayout = Utils.findRequiredViewAsType(source, R.id.item_root_layout, "field 'mItemRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemRootLayout = null;
  }
}
