/*
 * Binds the two LinearLayout fields of a CommentHeaderTagViewHolder to views found in its item
 * view by id, and clears them again on unbind. Binding happens in the constructor, so a binder
 * must be unbound at most once.
 */
package com.renvazo.comment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.comment.R;

public class CommentsAdapter$CommentHeaderTagViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentHeaderTagViewHolder target;

  @UiThread
  public CommentsAdapter$CommentHeaderTagViewHolder_ViewBinding(CommentsAdapter.CommentHeaderTagViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has the wrong type, so the layout must contain both ids.
    target.lyTags = Utils.findRequiredViewAsType(source, R.id.ly_tags, "field 'lyTags'", LinearLayout.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentHeaderTagViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyTags = null;
    target.lyContent = null;
  }
}
