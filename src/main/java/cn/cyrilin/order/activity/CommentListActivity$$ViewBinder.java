/*
 * Connects CommentListActivity to its layout. bind lets the base binder run first, then finds the
 * title, comment list and tag bar views by id, casts each one and stores it in the matching field.
 * It also sends clicks on the back view to the activity's back method. unbind runs the base
 * unbind, then clears the three view fields so the activity keeps no references to views that are
 * gone.
 */
package cn.cyrilin.order.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.order.widgets.CommentTypesNewView;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rcy_comments, "field 'rcyComments'");
    target.rcyComments = (RecyclerView) finder.castView(view, R.id.rcy_comments, "field 'rcyComments'");
    view = finder.findRequiredView(source, R.id.cttnv_comment_tags, "field 'cttnvCommentTags'");
    target.cttnvCommentTags = (CommentTypesNewView) finder.castView(view, R.id.cttnv_comment_tags, "field 'cttnvCommentTags'");
    // Only a click handler is attached here and no field is filled, so unbind has nothing to clear
    // for the back view.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.title = null;
    target.rcyComments = null;
    target.cttnvCommentTags = null;
  }
}
