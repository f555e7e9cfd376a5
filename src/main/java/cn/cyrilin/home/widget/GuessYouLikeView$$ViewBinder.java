/*
 * Looks up the three views of GuessYouLikeView by id in the given source, assigns them to its
 * bound fields, and clears those fields again on unbind.
 */
package cn.cyrilin.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class GuessYouLikeView$$ViewBinder<T extends GuessYouLikeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header is stored as a plain View, so it needs no cast; if the id is missing,
    // findRequiredView fails and reports the quoted field description.
    view = finder.findRequiredView(source, R.id.ly_header, "field 'lyHeader'");
    target.lyHeader = view;
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.lyHeader = null;
    target.lyContent = null;
    target.image = null;
  }
}
