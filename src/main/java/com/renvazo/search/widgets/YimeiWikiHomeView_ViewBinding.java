/*
 * Puts the wiki home view's recycler view into its mRecyclerView field and later clears it;
 * construction must follow the inflation of the view's children, and unbind may run only once.
 */
package com.renvazo.search.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

/**
 * Binds the wiki home's list; a layout without it throws when binding.
 */
public class YimeiWikiHomeView_ViewBinding implements Unbinder {
  private YimeiWikiHomeView target;

  @UiThread
  public YimeiWikiHomeView_ViewBinding(YimeiWikiHomeView target) {
    // The view is its own search root, so recycler_view has to be one of its descendants.
    this(target, target);
  }

  @UiThread
  public YimeiWikiHomeView_ViewBinding(YimeiWikiHomeView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YimeiWikiHomeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
