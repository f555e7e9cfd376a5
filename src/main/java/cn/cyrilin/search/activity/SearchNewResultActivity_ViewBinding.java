/*
 * Connects SearchNewResultActivity's searchview field to the R.id.searchview view and clears it
 * again on unbind.
 */
package cn.cyrilin.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;
import cn.cyrilin.SearchEditTextView;

public class SearchNewResultActivity_ViewBinding implements Unbinder {
  private SearchNewResultActivity target;

  @UiThread
  public SearchNewResultActivity_ViewBinding(SearchNewResultActivity target) {
    // Looks the view up in the window's decor view, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchNewResultActivity_ViewBinding(SearchNewResultActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the view is absent or is not a SearchEditTextView.
    target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchEditTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNewResultActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchview = null;
  }
}
