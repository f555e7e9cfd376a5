/*
 * Binds CommentListActivity's title, the RecyclerView holding the comments and the comment tag bar
 * into its fields, and sends a click on the back view to back(). unbind clears those fields and
 * the back listener, and a second call throws.
 */
package com.renvazo.comment.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.comment.R;
import com.renvazo.comment.widget.CommentTypesNewView;

/**
 * Binds the older comment list's title, list, tag bar and back button; written for this build,
 * as the sources carry none for this screen.
 */
public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  private View viewBack;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // The decor view is the search root, so these ids may sit anywhere in the window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The RecyclerView here is the support-library one, so the layout must declare that class
    // under this id, or the typed lookup throws.
    target.rcyComments = Utils.findRequiredViewAsType(source, R.id.rcy_comments, "field 'rcyComments'", RecyclerView.class);
    target.cttnvCommentTags = Utils.findRequiredViewAsType(source, R.id.cttnv_comment_tags, "field 'cttnvCommentTags'", CommentTypesNewView.class);
    // The back view is kept in a field only so unbind can detach its listener.
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local before clearing the field keeps it usable for the nulling
    // below.
    CommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rcyComments = null;
    target.cttnvCommentTags = null;

    // Detaching the listener stops the back view from keeping the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
