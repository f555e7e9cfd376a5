/*
 * Connects the recommendation view's four fields to the views of its layout: the content and
 * header containers, a text view and the bottom area. bind requires each id to exist and casts the
 * view to the field's type. unbind clears all four fields.
 */
package cn.cyrilin.product.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class RecommendProductView$$ViewBinder<T extends RecommendProductView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.ly_header, "field 'lyHeader'");
    target.lyHeader = finder.castView(view, R.id.ly_header, "field 'lyHeader'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.bottom_recommend, "field 'bottomRecommend'");
    target.bottomRecommend = finder.castView(view, R.id.bottom_recommend, "field 'bottomRecommend'");
  }

  /**
   * Only the references are dropped; the views, and any rows added to lyContent, stay as they are.
   */
  @Override public void unbind(T target) {
    target.lyContent = null;
    target.lyHeader = null;
    target.tvContent = null;
    target.bottomRecommend = null;
  }
}
