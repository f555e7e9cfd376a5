/*
 * Binds the one content layout of a SpaceViewHolder by id and clears it on unbind; binding fails
 * if the layout lacks that id.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class BaseRecyAdapter$SpaceViewHolder$$ViewBinder<T extends BaseRecyAdapter.SpaceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
  }

  @Override public void unbind(T target) {
    target.lyContent = null;
  }
}
