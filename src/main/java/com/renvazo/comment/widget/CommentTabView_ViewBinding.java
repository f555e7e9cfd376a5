/*
 * Looks up the tab's title and count text views in the source view and stores them in
 * CommentTabView's comment and commentCount fields. unbind nulls both fields and the target, and
 * throws if it is called again.
 */
package com.renvazo.comment.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.comment.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvazo.comment.domain.CommentTagItem;

/** Binds the views and clicks that CommentTabView declares with @BindView and @OnClick. */
public class CommentTabView_ViewBinding implements Unbinder {
  private CommentTabView target;

  public CommentTabView_ViewBinding(final CommentTabView target, View source) {
    this.target = target;
    // Throws if R.id.comment is missing from source or is not a TextView, naming the field in the
    // message.
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.comment = null;
    target.commentCount = null;
    target = null;
  }
}
