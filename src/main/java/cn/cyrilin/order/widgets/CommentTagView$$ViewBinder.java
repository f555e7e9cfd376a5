/*
 * Finds the label and count text views of a CommentTagView by id and stores them in its fields;
 * unbind clears both references.
 */
package cn.cyrilin.order.widgets;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class CommentTagView$$ViewBinder<T extends cn.cyrilin.order.widgets.CommentTagView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
  }

  @Override
  public void unbind(T target) {
    target.comment = null;
    target.commentCount = null;
  }
}
