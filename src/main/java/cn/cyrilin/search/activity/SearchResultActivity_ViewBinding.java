/*
 * Looks up SearchResultActivity's back and title in the source view the caller passes, and clears
 * both on unbind, which may run only once.
 */
package cn.cyrilin.search.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/** Binds the back button and the title of SearchResultActivity (its @BindView fields). */
public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;
    // back is bound as a plain View with no type check, while title must be a TextView.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.back = null;
    target.title = null;
  }
}
