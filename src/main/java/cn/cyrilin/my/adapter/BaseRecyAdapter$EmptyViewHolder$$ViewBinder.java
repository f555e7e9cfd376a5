/*
 * Binds an EmptyViewHolder's image, text and layout fields to the views with matching ids in the
 * holder's item view, and clears them again on unbind.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class BaseRecyAdapter$EmptyViewHolder$$ViewBinder<T extends BaseRecyAdapter.EmptyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the layout;
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_default_state, "field 'ivDefaultState'");
    target.ivDefaultState = finder.castView(view, R.id.iv_default_state, "field 'ivDefaultState'");
    view = finder.findRequiredView(source, R.id.tv_default_state, "field 'tvDefaultState'");
    target.tvDefaultState = finder.castView(view, R.id.tv_default_state, "field 'tvDefaultState'");
    view = finder.findRequiredView(source, R.id.order_default_state, "field 'orderDefaultState'");
    target.orderDefaultState = finder.castView(view, R.id.order_default_state, "field 'orderDefaultState'");
  }

  @Override public void unbind(T target) {
    target.ivDefaultState = null;
    target.tvDefaultState = null;
    target.orderDefaultState = null;
  }
}
