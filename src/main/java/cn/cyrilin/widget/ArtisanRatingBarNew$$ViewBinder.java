/*
 * Wires the rating bar's seven package-private view fields to views found by id under a source,
 * for ButterKnife.bind to call on the widget. bind must run before the widget uses any of those
 * fields, and unbind clears them so the widget no longer holds the views.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ArtisanRatingBarNew$$ViewBinder<T extends cn.cyrilin.widget.ArtisanRatingBarNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up as required, with the quoted field name used in the failure
    // message if the id is absent, then casts it to the field's type.
    view = finder.findRequiredView(source, R.id.tv_rb_name, "field 'tvRbName'");
    target.tvRbName = finder.castView(view, R.id.tv_rb_name, "field 'tvRbName'");
    view = finder.findRequiredView(source, R.id.iv_rat_bar_1, "field 'ivRatBar1'");
    target.ivRatBar1 = finder.castView(view, R.id.iv_rat_bar_1, "field 'ivRatBar1'");
    view = finder.findRequiredView(source, R.id.iv_rat_bar_2, "field 'ivRatBar2'");
    target.ivRatBar2 = finder.castView(view, R.id.iv_rat_bar_2, "field 'ivRatBar2'");
    view = finder.findRequiredView(source, R.id.iv_rat_bar_3, "field 'ivRatBar3'");
    target.ivRatBar3 = finder.castView(view, R.id.iv_rat_bar_3, "field 'ivRatBar3'");
    view = finder.findRequiredView(source, R.id.iv_rat_bar_4, "field 'ivRatBar4'");
    target.ivRatBar4 = finder.castView(view, R.id.iv_rat_bar_4, "field 'ivRatBar4'");
    view = finder.findRequiredView(source, R.id.iv_rat_bar_5, "field 'ivRatBar5'");
    target.ivRatBar5 = finder.castView(view, R.id.iv_rat_bar_5, "field 'ivRatBar5'");
    view = finder.findRequiredView(source, R.id.tv_rb_value, "field 'tvRbValue'");
    target.tvRbValue = finder.castView(view, R.id.tv_rb_value, "field 'tvRbValue'");
  }

  @Override
  public void unbind(T target) {
    // After this the fields are null, so any widget method that uses them would throw a
    // NullPointerException.
    target.tvRbName = null;
    target.ivRatBar1 = null;
    target.ivRatBar2 = null;
    target.ivRatBar3 = null;
    target.ivRatBar4 = null;
    target.ivRatBar5 = null;
    target.tvRbValue = null;
  }
}
