/*
 * Looks up the page's title text and wiki view under a root view and stores them in the activity's
 * fields. unbind nulls both fields and marks the binding as used, so the activity keeps no view
 * references afterwards.
 */
package com.renvazo.search.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;
import com.renvazo.search.widgets.YimeiWikiHomeView;

/**
 * Binds the title text and the wiki home view of the page; a layout without one of them throws
 * when binding.
 */
public class YimeiWikiHomeActivity_ViewBinding implements Unbinder {
  private YimeiWikiHomeActivity target;

  @UiThread
  public YimeiWikiHomeActivity_ViewBinding(YimeiWikiHomeActivity target) {
    // Takes the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YimeiWikiHomeActivity_ViewBinding(YimeiWikiHomeActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_txt, "field 'mTitle'", TextView.class);
    target.yimeiWikiHomeView = Utils.findRequiredViewAsType(source, R.id.yimei_wiki_home_view, "field 'yimeiWikiHomeView'", YimeiWikiHomeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YimeiWikiHomeActivity target = this.target;
    // A second unbind throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.yimeiWikiHomeView = null;
  }
}
