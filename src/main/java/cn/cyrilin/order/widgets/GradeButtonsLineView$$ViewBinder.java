/*
 * Fills the two line views and the centre image of a GradeButtonsLineView from its inflated
 * layout, and clears them again on unbind. Each lookup is required, so the layout must hold all
 * three ids; the lines are kept as plain views while the centre view is cast to ImageView.
 */
package cn.cyrilin.order.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class GradeButtonsLineView$$ViewBinder<T extends cn.cyrilin.order.widgets.GradeButtonsLineView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.grade_buttons_line_left, "field 'leftLine'");
    target.leftLine = view;
    view = (View) finder.findRequiredView(source, R.id.grade_buttons_line_center_img, "field 'centerImg'");
    target.centerImg = (ImageView) finder.castView(view, R.id.grade_buttons_line_center_img, "field 'centerImg'");
    view = (View) finder.findRequiredView(source, R.id.grade_buttons_line_right, "field 'rightLine'");
    target.rightLine = view;
  }

  @Override public void unbind(T target) {
    target.leftLine = null;
    target.centerImg = null;
    target.rightLine = null;
  }
}
