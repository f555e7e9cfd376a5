/*
 * Wires ServiceProcessViewHolder's five view fields to the ids in a list item: bind finds each
 * required view in source, casts it to the field's type and assigns it, and unbind sets all five
 * back to null.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ServiceProcessViewHolder$$ViewBinder<T extends ServiceProcessViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If any of the five ids is missing from the item layout, findRequiredView fails with a message
   * naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.step, "field 'step'");
    target.step = finder.castView(view, R.id.step, "field 'step'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = finder.castView(view, R.id.line2, "field 'line2'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
  }

  @Override public void unbind(T target) {
    target.step = null;
    target.name = null;
    target.time = null;
    target.line2 = null;
    target.background = null;
  }
}
