/*
 * After the parent binder's bindings, looks up the required view tv_order_detail and assigns it to
 * the fragment's tvOrderDetail. unbind clears that field so the fragment keeps no reference to a
 * destroyed view.
 */
package cn.cyrilin.order.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment$$ViewBinder;

public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_order_detail, "field 'tvOrderDetail'");
    target.tvOrderDetail = finder.castView(view, R.id.tv_order_detail, "field 'tvOrderDetail'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    
    target.tvOrderDetail = null;
  }
}
