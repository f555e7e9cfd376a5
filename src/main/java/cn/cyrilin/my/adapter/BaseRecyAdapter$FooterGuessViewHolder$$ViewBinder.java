/*
 * Binds a FooterGuessViewHolder's footer text and footer container to views in its item view, and
 * nulls both on unbind.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class BaseRecyAdapter$FooterGuessViewHolder$$ViewBinder<T extends BaseRecyAdapter.FooterGuessViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_footer_content, "field 'tvFooterContent'");
    target.tvFooterContent = finder.castView(view, R.id.tv_footer_content, "field 'tvFooterContent'");
    view = finder.findRequiredView(source, R.id.ly_footer, "field 'lyFooter'");
    // No cast step is needed because the field is declared as a plain View.
    target.lyFooter = view;
  }

  @Override public void unbind(T target) {
    target.tvFooterContent = null;
    target.lyFooter = null;
  }
}
