/*
 * Wires ServiceMaterialViewHolder's five view fields to the ids in a list item: bind finds each
 * required view in source, casts it to the field's type and assigns it, and unbind sets all five
 * back to null.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ServiceMaterialViewHolder$$ViewBinder<T extends ServiceMaterialViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If any of the five ids is missing from the item layout, findRequiredView fails with a message
   * naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.brand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.desc = null;
    target.brand = null;
    target.area = null;
  }
}
