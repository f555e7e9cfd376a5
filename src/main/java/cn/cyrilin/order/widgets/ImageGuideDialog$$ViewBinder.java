/*
 * Assigns the guide image of an ImageGuideDialog on bind and clears it on unbind; the lookup is
 * required, so the dialog's content must contain iv_guide as an ImageView.
 */
package cn.cyrilin.order.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ImageGuideDialog$$ViewBinder<T extends cn.cyrilin.order.widgets.ImageGuideDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_guide, "field 'ivGuide'");
    target.ivGuide = (ImageView) finder.castView(view, R.id.iv_guide, "field 'ivGuide'");
  }

  @Override public void unbind(T target) {
    target.ivGuide = null;
  }
}
