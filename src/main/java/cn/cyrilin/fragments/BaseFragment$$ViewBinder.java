/*
 * Binds BaseFragment's views: bind looks up the optional notice view into the target's field and,
 * if an imgFunction view exists, sends its debounced clicks to openMessage; unbind clears notice.
 */
package cn.cyrilin.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class BaseFragment$$ViewBinder<T extends cn.cyrilin.fragments.BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.notice, null);
    target.notice = view;
    view = finder.findOptionalView(source, R.id.imgFunction, null);
    // The view is optional, so a layout without imgFunction gets no click handler.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openMessage(p0);
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.notice = null;
  }
}
