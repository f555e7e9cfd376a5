/*
 * Assigns StarLevelGifView's GIF image, flower image and assessment text from the inflated layout,
 * failing fast on any missing id, and clears the three fields in unbind.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class StarLevelGifView$$ViewBinder<T extends StarLevelGifView> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the fields in the error raised for a missing id.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif, "field 'mGif'");
    target.mGif = finder.castView(view, R.id.gif, "field 'mGif'");
    view = finder.findRequiredView(source, R.id.flower, "field 'mFlower'");
    target.mFlower = finder.castView(view, R.id.flower, "field 'mFlower'");
    view = finder.findRequiredView(source, R.id.assess, "field 'mAssess'");
    target.mAssess = finder.castView(view, R.id.assess, "field 'mAssess'");
  }

  @Override public void unbind(T target) {
    target.mGif = null;
    target.mFlower = null;
    target.mAssess = null;
  }
}
