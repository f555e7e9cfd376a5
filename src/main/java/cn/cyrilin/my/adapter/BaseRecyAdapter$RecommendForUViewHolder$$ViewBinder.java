/*
 * Binds the single header layout of a RecommendForUViewHolder by id and clears it on unbind;
 * binding fails if the inflated layout lacks that id.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class BaseRecyAdapter$RecommendForUViewHolder$$ViewBinder<T extends BaseRecyAdapter.RecommendForUViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_header, "field 'lyHeader'");
    target.lyHeader = finder.castView(view, R.id.ly_header, "field 'lyHeader'");
  }

  @Override public void unbind(T target) {
    target.lyHeader = null;
  }
}
