/*
 * Wires the image and title views of a GradeButtonView after its layout is inflated: bind looks
 * each one up by id in the source view and casts it into the target's field, and unbind clears
 * both fields.
 */
package cn.cyrilin.order.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class GradeButtonView$$ViewBinder<T extends cn.cyrilin.order.widgets.GradeButtonView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so the inflated
    // layout must contain both ids.
    view = (View) finder.findRequiredView(source, R.id.grade_button_view, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.grade_button_view, "field 'img'");
    view = (View) finder.findRequiredView(source, R.id.grade_button_title, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.grade_button_title, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.tv = null;
  }
}
