package cn.cyrilin;

import butterknife.ButterKnife;

/**
 * The ButterKnife 7 binder of {@link BaseActivity}, which the binders of its subclasses extend and
 * call first. The base screen binds no fields of its own (its back, title and function views are
 * looked up in onResume), so it leaves the target as it is.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
