/*
 * Fills the fields of one CommentsAdapter.CommentViewHolder from its item view: the reviewer's
 * avatar, nickname and level icon, the rating and artisan texts, the product label and name, the
 * comment and its time, the artisan's reply, the appended comment with its label, and two picture
 * strips. Only fields are bound here, and unbind nulls each one and then the target, so a second
 * unbind throws.
 */
package com.renvazo.comment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.comment.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentItem;
import com.renvazo.comment.domain.CommentTagItem;
import com.renvazo.comment.domain.PictureWithComment;
import com.renvazo.comment.widget.CommentTabView;
import com.renvazo.comment.widget.LinearImagesView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Binds the views and clicks that CommentsAdapter.CommentViewHolder declares with @BindView and @OnClick. */
public class CommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; while it is null, unbind throws.
   */
  private CommentsAdapter.CommentViewHolder target;

  /**
   * There is no constructor that finds a root by itself: the caller passes the item's view, and
   * every id is searched only inside it.
   */
  public CommentsAdapter$CommentViewHolder_ViewBinding(final CommentsAdapter.CommentViewHolder target, View source) {
    this.target = target;
    // A missing id or a view of the wrong type throws, and the message names the holder's field
    // given here.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    target.ivCustomerLevel = Utils.findRequiredViewAsType(source, R.id.iv_customer_level, "field 'ivCustomerLevel'", ImageView.class);
    target.tvCommentEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_comment_evaluate, "field 'tvCommentEvaluate'", TextView.class);
    target.tvArtisanComment = Utils.findRequiredViewAsType(source, R.id.tv_artisan_comment, "field 'tvArtisanComment'", TextView.class);
    target.tvProductLabel = Utils.findRequiredViewAsType(source, R.id.tv_product_label, "field 'tvProductLabel'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    // The first picture strip, bound as a LinearImagesView, so the layout must use that class
    // under this id.
    target.vsCommentPic = Utils.findRequiredViewAsType(source, R.id.vs_comment_pic, "field 'vsCommentPic'", LinearImagesView.class);
    target.tvArtisanReplyComment = Utils.findRequiredViewAsType(source, R.id.tv_artisan_reply_comment, "field 'tvArtisanReplyComment'", TextView.class);
    target.tvAppendCommentLabel = Utils.findRequiredViewAsType(source, R.id.tv_append_comment_label, "field 'tvAppendCommentLabel'", TextView.class);
    target.tvAppendComment = Utils.findRequiredViewAsType(source, R.id.tv_append_comment, "field 'tvAppendComment'", TextView.class);
    // The second picture strip, set apart from the first by its own id.
    target.vsReplyCommentPic = Utils.findRequiredViewAsType(source, R.id.vs_reply_comment_pic, "field 'vsReplyCommentPic'", LinearImagesView.class);
  }

  @Override
  public void unbind() {
    // Checks the field itself; after the nulling at the end, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling each field drops the holder's references to the item's views.
    target.ivAvatar = null;
    target.tvUserNickname = null;
    target.ivCustomerLevel = null;
    target.tvCommentEvaluate = null;
    target.tvArtisanComment = null;
    target.tvProductLabel = null;
    target.tvProductName = null;
    target.tvComment = null;
    target.tvCommentTime = null;
    target.vsCommentPic = null;
    target.tvArtisanReplyComment = null;
    target.tvAppendCommentLabel = null;
    target.tvAppendComment = null;
    target.vsReplyCommentPic = null;
    // Assigns the binding's own field, since no local shadows it, which is what makes the check
    // above throw next time.
    target = null;
  }
}
