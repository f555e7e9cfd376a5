/*
 * Binds the loading-footer row: bind looks up the progress bar, the progress text and the footer
 * container by id under source, casts each one and stores it on a FooterViewHolder, and unbind
 * sets those three fields back to null.
 */
package cn.cyrilin.order.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class OrdersNewAdapter$FooterViewHolder$$ViewBinder<T extends cn.cyrilin.order.adapter.OrdersNewAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All three ids are required, so the bind fails if any of them is missing from the layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar01, "field 'progressBar01'");
    target.progressBar01 = finder.castView(view, R.id.progressBar01, "field 'progressBar01'");
    view = finder.findRequiredView(source, R.id.txtProgressName, "field 'txtProgressName'");
    target.txtProgressName = finder.castView(view, R.id.txtProgressName, "field 'txtProgressName'");
    view = finder.findRequiredView(source, R.id.layout_footer, "field 'layoutFooter'");
    target.layoutFooter = finder.castView(view, R.id.layout_footer, "field 'layoutFooter'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar01 = null;
    target.txtProgressName = null;
    target.layoutFooter = null;
  }
}
