/*
 * Binds a FooterLoadingViewHolder's progress bar, progress label and footer layout by id, and
 * releases all three on unbind.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class BaseRecyAdapter$FooterLoadingViewHolder$$ViewBinder<T extends BaseRecyAdapter.FooterLoadingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar01, "field 'progressBar01'");
    target.progressBar01 = finder.castView(view, R.id.progressBar01, "field 'progressBar01'");
    view = finder.findRequiredView(source, R.id.txtProgressName, "field 'txtProgressName'");
    target.txtProgressName = finder.castView(view, R.id.txtProgressName, "field 'txtProgressName'");
    view = finder.findRequiredView(source, R.id.layout_footer, "field 'layoutFooter'");
    target.layoutFooter = finder.castView(view, R.id.layout_footer, "field 'layoutFooter'");
  }

  /**
   * Nulling the fields drops the holder's references to the views; the holder must be bound again
   * before these fields are used.
   */
  @Override public void unbind(T target) {
    target.progressBar01 = null;
    target.txtProgressName = null;
    target.layoutFooter = null;
  }
}
