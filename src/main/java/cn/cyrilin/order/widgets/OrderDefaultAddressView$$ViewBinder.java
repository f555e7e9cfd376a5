/*
 * Connects an OrderDefaultAddressView to its location text, store-name text and location icon.
 * bind looks each one up by id in the source and casts it into the matching field. unbind sets
 * those fields back to null.
 */
package cn.cyrilin.order.widgets;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class OrderDefaultAddressView$$ViewBinder<T extends OrderDefaultAddressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field if the id is absent. castView
    // fails the same way if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.img_location, "field 'imgLocation'");
    target.imgLocation = finder.castView(view, R.id.img_location, "field 'imgLocation'");
  }

  @Override public void unbind(T target) {
    target.tvLocation = null;
    target.tvStoreName = null;
    target.imgLocation = null;
  }
}
