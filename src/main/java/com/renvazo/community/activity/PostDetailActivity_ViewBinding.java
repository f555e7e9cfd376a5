/*
 * Binds PostDetailActivity's annotated views and clicks through ButterKnife. The constructor looks
 * up each view in source, casts it to the field's type and stores it in the activity. Each click
 * view gets a DebouncingOnClickListener, which drops rapid repeat taps, and that listener calls
 * the activity's handler. unbind undoes both steps, clearing the activity's fields and removing
 * the listeners. unbind can run only once per binding.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.renvazo.community.widget.AboutProductView;
import com.renvazo.community.widget.CommentReplyView;
import com.renvazo.community.widget.FocusStatusView;

/**
 * Binds the post detail page's annotated views (activity_community_post_detail) and its clicks:
 * follow, the top avatar and nick, back, share, write a comment, like and keep.
 */
public class PostDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  private PostDetailActivity target;

  /**
   * These click views are kept only so unbind can remove their listeners; views bound only to
   * fields need no such copy.
   */
  private View user_attentionClickView;
  private View user_avatarClickView;
  private View senderNickTvClickView;
  private View backClickView;
  private View iv_share_postClickView;
  private View publishCommentClickView;
  private View iv_post_bottom_supportClickView;
  private View llyt_post_detail_collectClickView;

  @UiThread
  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has another class, so a layout change that drops or retypes one of these views fails at bind
    // time.
    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rcyContent'", RecyclerView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
    target.mPostAboutProductView = Utils.findRequiredViewAsType(source, R.id.about_product_view, "field 'mPostAboutProductView'", AboutProductView.class);
    target.mCollectCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_post_collect_count, "field 'mCollectCountTextView'", TextView.class);
    target.mCollectImageView = Utils.findRequiredViewAsType(source, R.id.iv_post_bottom_collect, "field 'mCollectImageView'", ImageView.class);
    target.mCommentCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_post_comment_count, "field 'mCommentCountTextView'", TextView.class);
    target.mStarCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_post_star_count, "field 'mStarCountTextView'", TextView.class);
    target.commentReplyView = Utils.findRequiredViewAsType(source, R.id.commentReplyView, "field 'commentReplyView'", CommentReplyView.class);
    // This one is bound as a plain View, so no cast is checked.
    target.mRootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'mRootLayout'");
    // This view serves both a field and a click, and the description names both, so a lookup error
    // points at each.
    view = Utils.findRequiredView(source, R.id.user_attention, "field 'mFocusTitleTv' and method 'focusUser'");
    // castView checks that the found view is a FocusStatusView before it is stored.
    target.mFocusTitleTv = Utils.castView(view, R.id.user_attention, "field 'mFocusTitleTv'", FocusStatusView.class);
    user_attentionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusUser();
      }
    });
    // The avatar is both a field and a tap target that opens clickTopAvatar.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatarTitleImageView' and method 'clickTopAvatar'");
    target.mUserAvatarTitleImageView = Utils.castView(view, R.id.user_avatar, "field 'mUserAvatarTitleImageView'", ImageView.class);
    user_avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopAvatar();
      }
    });
    // The nick uses the same handler as the avatar, so tapping either one does the same thing.
    view = Utils.findRequiredView(source, R.id.senderNickTv, "field 'mUserNameTitleTv' and method 'clickTopAvatar'");
    target.mUserNameTitleTv = Utils.castView(view, R.id.senderNickTv, "field 'mUserNameTitleTv'", TextView.class);
    senderNickTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopAvatar();
      }
    });
    // Back is routed through the activity's back method rather than the system's default handling.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackTitleIv' and method 'back'");
    target.mBackTitleIv = Utils.castView(view, R.id.back, "field 'mBackTitleIv'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The share button has no field: it is looked up only to take the click, and the clicked view
    // is passed on to doShare as p0.
    view = Utils.findRequiredView(source, R.id.iv_share_post, "method 'doShare'");
    iv_share_postClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare(p0);
      }
    });
    // The write-a-comment entry has no field either; publishComment takes no argument.
    view = Utils.findRequiredView(source, R.id.publishComment, "method 'publishComment'");
    publishCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishComment();
      }
    });
    // The like icon is kept as mStarImageView so the activity can redraw it, and starPost also
    // receives the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_post_bottom_support, "field 'mStarImageView' and method 'starPost'");
    target.mStarImageView = Utils.castView(view, R.id.iv_post_bottom_support, "field 'mStarImageView'", ImageView.class);
    iv_post_bottom_supportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.starPost(p0);
      }
    });
    // The collect row itself is not kept; only its icon and count are held, as mCollectImageView
    // and mCollectCountTextView.
    view = Utils.findRequiredView(source, R.id.llyt_post_detail_collect, "method 'collectPost'");
    llyt_post_detail_collectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectPost();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the guard and the field clearing below work on the
    // same reference.
    PostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before anything else is cleared, so any later unbind fails at the
    // guard.
    this.target = null;

    // The fields are set to null so the activity stops holding views from the layout it is
    // leaving.
    target.rcyContent = null;
    target.mActionBar = null;
    target.mBackTitleIv = null;
    target.mUserAvatarTitleImageView = null;
    target.mUserNameTitleTv = null;
    target.mFocusTitleTv = null;
    target.mPostAboutProductView = null;
    target.mCollectCountTextView = null;
    target.mCollectImageView = null;
    target.mCommentCountTextView = null;
    target.mStarCountTextView = null;
    target.mStarImageView = null;
    target.commentReplyView = null;
    target.mRootLayout = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener captures the activity as target.
    user_attentionClickView.setOnClickListener(null);
    user_attentionClickView = null;
    user_avatarClickView.setOnClickListener(null);
    user_avatarClickView = null;
    senderNickTvClickView.setOnClickListener(null);
    senderNickTvClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    iv_share_postClickView.setOnClickListener(null);
    iv_share_postClickView = null;
    publishCommentClickView.setOnClickListener(null);
    publishCommentClickView = null;
    iv_post_bottom_supportClickView.setOnClickListener(null);
    iv_post_bottom_supportClickView = null;
    llyt_post_detail_collectClickView.setOnClickListener(null);
    llyt_post_detail_collectClickView = null;
  }
}
