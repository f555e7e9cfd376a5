/*
 * Finds the views with ids photo and delete in the inflated layout and assigns them to a
 * PhotoChooseView1, throwing if either is missing. unbind sets both fields back to null.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class PhotoChooseView1$$ViewBinder<T extends PhotoChooseView1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  @Override public void unbind(T target) {
    target.photo = null;
    target.delete = null;
  }
}
