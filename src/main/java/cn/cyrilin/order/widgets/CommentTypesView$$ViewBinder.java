/*
 * Binds the five tab views of CommentTypesView by id and routes a click on any of them to
 * updateChecked with the clicked view, so the target can tell the tabs apart by id. unbind clears
 * all five references.
 */
package cn.cyrilin.order.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class CommentTypesView$$ViewBinder<T extends cn.cyrilin.order.widgets.CommentTypesView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_comment, "field 'mAllComment' and method 'updateChecked'");
    // Stored as a plain View; the target casts its own lookups when it needs a specific type.
    target.mAllComment = view;
    // Each tab gets its own debouncing listener, so rapid repeat taps on one tab are collapsed
    // into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateChecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verygood_comment, "field 'mVerygoodComment' and method 'updateChecked'");
    target.mVerygoodComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateChecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.good_comment, "field 'mGoodComment' and method 'updateChecked'");
    target.mGoodComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateChecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.normal_comment, "field 'mNormalComment' and method 'updateChecked'");
    target.mNormalComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateChecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bad_comment, "field 'mBadComment' and method 'updateChecked'");
    target.mBadComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateChecked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAllComment = null;
    target.mVerygoodComment = null;
    target.mGoodComment = null;
    target.mNormalComment = null;
    target.mBadComment = null;
  }
}
