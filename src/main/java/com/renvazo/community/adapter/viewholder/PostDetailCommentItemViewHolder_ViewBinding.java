/*
 * Connects the comment view holder's fields and tap handlers to the views of an inflated row. The
 * constructor looks up each view by id and assigns it to the holder. For clickable views, it
 * installs a debouncing listener that calls the matching holder method. The click views are kept
 * in fields so unbind can detach their listeners and drop every reference to the holder.
 */
package com.renvazo.community.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.renvazo.community.widget.PostCommentContentView;

public class PostDetailCommentItemViewHolder_ViewBinding implements Unbinder {
  private PostDetailCommentItemViewHolder target;

  /**
   * Kept only so unbind can clear the listeners installed on these views.
   */
  private View senderUserClickView;
  private View starImageClickView;
  private View starCountClickView;
  private View commentImageClickView;
  private View commentCountClickView;
  private View postDelImageClickView;
  private View postDelTextClickView;

  /**
   * Each lookup is required, so a layout missing any of these ids makes construction throw instead
   * of leaving a null field. The description string names the field or method for that error.
   */
  @UiThread
  public PostDetailCommentItemViewHolder_ViewBinding(final PostDetailCommentItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mIvUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'mIvUserLevel'", ImageView.class);
    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
    target.mImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.images_recycler_view, "field 'mImagesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comment_image_view, "field 'mCommentImageView' and method 'comment'");
    target.mCommentImageView = Utils.castView(view, R.id.comment_image_view, "field 'mCommentImageView'", ImageView.class);
    commentImageClickView = view;
    // The debouncing listener drops further clicks on any bound view until a re-enable posted to
    // the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    // The image and count views share one handler, so tapping either one starts the same reply
    // action.
    view = Utils.findRequiredView(source, R.id.comment_count_text_view, "field 'mCommentCountTextView' and method 'comment'");
    target.mCommentCountTextView = Utils.castView(view, R.id.comment_count_text_view, "field 'mCommentCountTextView'", TextView.class);
    commentCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.star_image_view, "field 'mStarImageView' and method 'star'");
    target.mStarImageView = Utils.castView(view, R.id.star_image_view, "field 'mStarImageView'", ImageView.class);
    starImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so the holder's shake check can inspect it.
        target.star(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_count_text_view, "field 'mStarCountTextView' and method 'star'");
    target.mStarCountTextView = Utils.castView(view, R.id.star_count_text_view, "field 'mStarCountTextView'", TextView.class);
    starCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star(p0);
      }
    });
    target.mPostCommentContentView = Utils.findRequiredViewAsType(source, R.id.post_comment_content_view, "field 'mPostCommentContentView'", PostCommentContentView.class);
    // The delete views are always bound and wired; the holder decides their visibility on each
    // bind.
    view = Utils.findRequiredView(source, R.id.post_del_image_view, "field 'mPostDelImageView' and method 'deleteComment'");
    target.mPostDelImageView = Utils.castView(view, R.id.post_del_image_view, "field 'mPostDelImageView'", ImageView.class);
    postDelImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_del_text_view, "field 'mPostDelTextView' and method 'deleteComment'");
    target.mPostDelTextView = Utils.castView(view, R.id.post_del_text_view, "field 'mPostDelTextView'", TextView.class);
    postDelTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteComment();
      }
    });
    // The sender layout has no holder field; it is looked up only to attach the tap handler.
    view = Utils.findRequiredView(source, R.id.post_send_user_layout, "method 'senderHome'");
    senderUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.senderHome();
      }
    });
  }

  /**
   * Throws on a second call, because target is cleared the first time. After that check, every
   * holder view field is nulled and each stored click view loses its listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostDetailCommentItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mIvUserLevel = null;
    target.mTvCommentTime = null;
    target.mTvCommentContent = null;
    target.mImagesRecyclerView = null;
    target.mCommentImageView = null;
    target.mCommentCountTextView = null;
    target.mStarImageView = null;
    target.mStarCountTextView = null;
    target.mPostCommentContentView = null;
    target.mPostDelImageView = null;
    target.mPostDelTextView = null;

    // Removing the listeners breaks the link from the views back to this binding and, through it,
    // to the holder.
    commentImageClickView.setOnClickListener(null);
    commentImageClickView = null;
    commentCountClickView.setOnClickListener(null);
    commentCountClickView = null;
    starImageClickView.setOnClickListener(null);
    starImageClickView = null;
    starCountClickView.setOnClickListener(null);
    starCountClickView = null;
    postDelImageClickView.setOnClickListener(null);
    postDelImageClickView = null;
    postDelTextClickView.setOnClickListener(null);
    postDelTextClickView = null;
    senderUserClickView.setOnClickListener(null);
    senderUserClickView = null;
  }
}
