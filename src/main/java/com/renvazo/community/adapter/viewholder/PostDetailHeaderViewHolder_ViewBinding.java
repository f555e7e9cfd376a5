/*
 * Attaches a PostDetailHeaderViewHolder's fields to views inside its source view and wires one
 * click. The constructor looks up each id with a findRequired helper. That helper fails with the
 * quoted field description when the view is missing or, for typed lookups, has the wrong class. A
 * debounced listener on go_comment calls target.goComment. unbind must follow construction exactly
 * once: it nulls every field assigned here, removes the click listener, and throws if it is called
 * again.
 */
package com.renvazo.community.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.renvazo.magic.widget.TopBannerView;

/**
 * Binds the post detail header's annotated views (item_post_header) and its "go to comments"
 * click, as the other holders of the detail list are bound.
 */
public class PostDetailHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards means the bindings are cleared.
   */
  private PostDetailHeaderViewHolder target;

  /**
   * Kept apart from target.goToComment, so unbind can still remove the listener after that field
   * has been nulled.
   */
  private View goCommentClickView;

  @UiThread
  public PostDetailHeaderViewHolder_ViewBinding(final PostDetailHeaderViewHolder target, View source) {
    this.target = target;

    // Used only for go_comment, the one view that is both stored and made clickable.
    View view;
    target.mPostTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_post_detail_post_time, "field 'mPostTimeTv'", TextView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.top_banner_view, "field 'mBannerView'", TopBannerView.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_ll, "field 'mHeaderLayout'", LinearLayout.class);
    target.mPostAfterDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_post_detail_post_after_days, "field 'mPostAfterDaysTv'", TextView.class);
    target.mPostAfterDaysLayout = Utils.findRequiredViewAsType(source, R.id.layout_post_detail_post_after_days, "field 'mPostAfterDaysLayout'", RelativeLayout.class);
    // The separator views and the comment title are found without a type, so they stay plain View.
    target.mPostArtisanNickLine = Utils.findRequiredView(source, R.id.v_post_detail_artisan_nick_line, "field 'mPostArtisanNickLine'");
    target.mPostArtisanNickTv = Utils.findRequiredViewAsType(source, R.id.tv_post_detail_artisan_nick, "field 'mPostArtisanNickTv'", TextView.class);
    target.mPostProductsLayout = Utils.findRequiredViewAsType(source, R.id.layout_post_detail_post_products, "field 'mPostProductsLayout'", LinearLayout.class);
    target.mLabelAboutProductTv = Utils.findRequiredViewAsType(source, R.id.tv_post_detail_label_about_product, "field 'mLabelAboutProductTv'", TextView.class);
    target.mLabelAboutProductLine = Utils.findRequiredView(source, R.id.v_post_detail_label_about_product_line, "field 'mLabelAboutProductLine'");
    target.mPostContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_post_detail_post_content, "field 'mPostContentLayout'", LinearLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'userIcon'", ImageView.class);
    target.tvCommentTitle = Utils.findRequiredView(source, R.id.tvCommentTitle, "field 'tvCommentTitle'");
    // The description names both the field and the click method, so a missing go_comment view
    // reports both.
    view = Utils.findRequiredView(source, R.id.go_comment, "field 'goToComment' and method 'goComment'");
    target.goToComment = view;
    goCommentClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs goComment
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goComment();
      }
    });
    target.mLineComment = Utils.findRequiredView(source, R.id.line_comment, "field 'mLineComment'");
    target.mViewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_tv, "field 'mViewCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PostDetailHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before the fields, so the null check above catches any later call.
    this.target = null;

    // Nulling every field lets the holder drop its view references once it is unbound.
    target.mPostTimeTv = null;
    target.mBannerView = null;
    target.mHeaderLayout = null;
    target.mPostAfterDaysTv = null;
    target.mPostAfterDaysLayout = null;
    target.mPostArtisanNickLine = null;
    target.mPostArtisanNickTv = null;
    target.mPostProductsLayout = null;
    target.mLabelAboutProductTv = null;
    target.mLabelAboutProductLine = null;
    target.mPostContentLayout = null;
    target.userIcon = null;
    target.tvCommentTitle = null;
    target.goToComment = null;
    target.mLineComment = null;
    target.mViewCountTextView = null;

    // The listener captures target, so clearing it stops a later click from reaching an unbound
    // holder.
    goCommentClickView.setOnClickListener(null);
    goCommentClickView = null;
  }
}
