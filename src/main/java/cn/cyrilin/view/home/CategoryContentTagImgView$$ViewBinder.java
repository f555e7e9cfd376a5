/*
 * Connects the nine view fields of a CategoryContentTagImgView to its inflated layout, and clears
 * them again. For each of the three slots, bind fetches the image, text and container views by id
 * with findRequiredView, then castView converts the result to the field's type. The quoted string
 * names the field in the error raised when a view is missing or has the wrong type. unbind nulls
 * the same nine fields so the target stops holding its views. The ids and field types must stay in
 * step with the @Bind fields in CategoryContentTagImgView.
 */
package cn.cyrilin.view.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class CategoryContentTagImgView$$ViewBinder<T extends CategoryContentTagImgView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored before the next lookup
    // overwrites it.
    View view;
    // Slot one first: image, text, then the clickable container; slots two and three repeat the
    // same order.
    view = finder.findRequiredView(source, R.id.iv_category_1, "field 'ivCategory1'");
    target.ivCategory1 = finder.castView(view, R.id.iv_category_1, "field 'ivCategory1'");
    view = finder.findRequiredView(source, R.id.tv_category_1, "field 'tvCategory1'");
    target.tvCategory1 = finder.castView(view, R.id.tv_category_1, "field 'tvCategory1'");
    view = finder.findRequiredView(source, R.id.ly_category_1, "field 'lyCategory1'");
    target.lyCategory1 = finder.castView(view, R.id.ly_category_1, "field 'lyCategory1'");
    view = finder.findRequiredView(source, R.id.iv_category_2, "field 'ivCategory2'");
    target.ivCategory2 = finder.castView(view, R.id.iv_category_2, "field 'ivCategory2'");
    view = finder.findRequiredView(source, R.id.tv_category_2, "field 'tvCategory2'");
    target.tvCategory2 = finder.castView(view, R.id.tv_category_2, "field 'tvCategory2'");
    view = finder.findRequiredView(source, R.id.ly_category_2, "field 'lyCategory2'");
    target.lyCategory2 = finder.castView(view, R.id.ly_category_2, "field 'lyCategory2'");
    view = finder.findRequiredView(source, R.id.iv_category_3, "field 'ivCategory3'");
    target.ivCategory3 = finder.castView(view, R.id.iv_category_3, "field 'ivCategory3'");
    view = finder.findRequiredView(source, R.id.tv_category_3, "field 'tvCategory3'");
    target.tvCategory3 = finder.castView(view, R.id.tv_category_3, "field 'tvCategory3'");
    view = finder.findRequiredView(source, R.id.ly_category_3, "field 'lyCategory3'");
    target.lyCategory3 = finder.castView(view, R.id.ly_category_3, "field 'lyCategory3'");
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind set, so after this the views must not be used until bind runs
    // again.
    target.ivCategory1 = null;
    target.tvCategory1 = null;
    target.lyCategory1 = null;
    target.ivCategory2 = null;
    target.tvCategory2 = null;
    target.lyCategory2 = null;
    target.ivCategory3 = null;
    target.tvCategory3 = null;
    target.lyCategory3 = null;
  }
}
