/*
 * Looks up each of the fourteen views a comment list row needs inside the source view and stores
 * it, cast to the field's declared type, on the holder passed as target; unbind sets the same
 * fields back to null. ButterKnife.bind in the holder's constructor reaches this binder, so every
 * field is filled before setData reads it.
 */
package cn.cyrilin.order.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class CommentListAdapter$ViewHolder$$ViewBinder<T extends CommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view being bound. findRequiredView fails with the quoted field description
   * instead of leaving a field null when the layout lacks that id. castView then converts the
   * plain View to the field's type, for example LinearImagesView for vsCommentPic and
   * vsReplyCommentPic.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the cast result is kept, in the
    // matching target field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.tvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");
    view = finder.findRequiredView(source, R.id.iv_customer_level, "field 'ivCustomerLevel'");
    target.ivCustomerLevel = finder.castView(view, R.id.iv_customer_level, "field 'ivCustomerLevel'");
    view = finder.findRequiredView(source, R.id.tv_comment_evaluate, "field 'tvCommentEvaluate'");
    target.tvCommentEvaluate = finder.castView(view, R.id.tv_comment_evaluate, "field 'tvCommentEvaluate'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.vs_comment_pic, "field 'vsCommentPic'");
    target.vsCommentPic = finder.castView(view, R.id.vs_comment_pic, "field 'vsCommentPic'");
    view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'tvCommentTime'");
    target.tvCommentTime = finder.castView(view, R.id.tv_comment_time, "field 'tvCommentTime'");
    view = finder.findRequiredView(source, R.id.tv_product_label, "field 'tvProductLabel'");
    target.tvProductLabel = finder.castView(view, R.id.tv_product_label, "field 'tvProductLabel'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_artisan_comment, "field 'tvArtisanComment'");
    target.tvArtisanComment = finder.castView(view, R.id.tv_artisan_comment, "field 'tvArtisanComment'");
    view = finder.findRequiredView(source, R.id.tv_append_comment_label, "field 'tvAppendCommentLabel'");
    target.tvAppendCommentLabel = finder.castView(view, R.id.tv_append_comment_label, "field 'tvAppendCommentLabel'");
    view = finder.findRequiredView(source, R.id.tv_append_comment, "field 'tvAppendComment'");
    target.tvAppendComment = finder.castView(view, R.id.tv_append_comment, "field 'tvAppendComment'");
    view = finder.findRequiredView(source, R.id.vs_reply_comment_pic, "field 'vsReplyCommentPic'");
    target.vsReplyCommentPic = finder.castView(view, R.id.vs_reply_comment_pic, "field 'vsReplyCommentPic'");
    view = finder.findRequiredView(source, R.id.tv_artisan_reply_comment, "field 'tvArtisanReplyComment'");
    target.tvArtisanReplyComment = finder.castView(view, R.id.tv_artisan_reply_comment, "field 'tvArtisanReplyComment'");
  }

  /**
   * Clears every field that bind set, in the same order, so the holder stops referencing the row's
   * views. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvUserNickname = null;
    target.ivCustomerLevel = null;
    target.tvCommentEvaluate = null;
    target.tvComment = null;
    target.vsCommentPic = null;
    target.tvCommentTime = null;
    target.tvProductLabel = null;
    target.tvProductName = null;
    target.tvArtisanComment = null;
    target.tvAppendCommentLabel = null;
    target.tvAppendComment = null;
    target.vsReplyCommentPic = null;
    target.tvArtisanReplyComment = null;
  }
}
