/*
 * Binds the view with id root_view from the inflated layout to PhotoChooseGroup.rootView;
 * findRequiredView throws if that id is missing. unbind clears the reference again.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class PhotoChooseGroup$$ViewBinder<T extends PhotoChooseGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
  }
}
