/*
 * Assigns the four bound views of PostCommentSimpleItemView by looking up their ids in the source
 * view, failing if any is missing, and clears them again in unbind.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class PostCommentSimpleItemView_ViewBinding implements Unbinder {
  private PostCommentSimpleItemView target;

  @UiThread
  public PostCommentSimpleItemView_ViewBinding(PostCommentSimpleItemView target) {
    // The target is also the view searched, because it holds its own inflated layout.
    this(target, target);
  }

  @UiThread
  public PostCommentSimpleItemView_ViewBinding(PostCommentSimpleItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.ivCommentEdit = Utils.findRequiredViewAsType(source, R.id.iv_comment_edit, "field 'ivCommentEdit'", ImageView.class);
    target.tvCommentUserNick = Utils.findRequiredViewAsType(source, R.id.tv_comment_user_nick, "field 'tvCommentUserNick'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentSimpleItemView target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommentEdit = null;
    target.tvCommentUserNick = null;
    target.tvCommentTime = null;
    target.tvCommentContent = null;
  }
}
