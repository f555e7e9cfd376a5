/*
 * Binds PostCommentAddActivity's comment editor and image grid fields, and its cancel and submit
 * buttons, to views under a root view. The constructor stores the two fields in the activity and
 * wires the buttons to cancelAddPost and addPostComment through debouncing listeners kept here.
 * unbind may run only once; it nulls the fields and detaches both listeners.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class PostCommentAddActivity_ViewBinding implements Unbinder {
  private PostCommentAddActivity target;

  private View cancelPostBtnView;

  private View addPostCommentBtnView;

  @UiThread
  public PostCommentAddActivity_ViewBinding(PostCommentAddActivity target) {
    // Uses the decor view as root, so both ids must already be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostCommentAddActivity_ViewBinding(final PostCommentAddActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.add_post_comment_editview, "field 'editText'", EditText.class);
    target.mImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.images_recycler_view, "field 'mImagesRecyclerView'", RecyclerView.class);
    // The two buttons have no activity field; only this binder holds them, so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.cancel_post_btn, "method 'cancelAddPost'");
    cancelPostBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAddPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_post_comment_btn, "method 'addPostComment'");
    addPostCommentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPostComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentAddActivity target = this.target;
    // A second unbind throws here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.mImagesRecyclerView = null;

    cancelPostBtnView.setOnClickListener(null);
    cancelPostBtnView = null;
    addPostCommentBtnView.setOnClickListener(null);
    addPostCommentBtnView = null;
  }
}
