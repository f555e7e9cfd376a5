/*
 * Feeds a RecyclerView with comment rows, plus an optional tag-filter header at position 0 and an
 * optional loading footer at the end. showTag() and needMore together decide the item count, the
 * view type of each position and the offset into mCommentDatas, so those three must agree. A
 * scroll listener asks the load-more listener for another page once the list idles near its end.
 * addData() appends the page, clears loading, sets needMore from the batch size and rebuilds the
 * flat picture list that the gallery opens on. Holders are inner classes, so they read the
 * adapter's activity, selected tag and picture list directly.
 */
package com.renvazo.comment.adapter;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.comment.R;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentItem;
import com.renvazo.comment.domain.CommentTagItem;
import com.renvazo.comment.domain.PictureWithComment;
import com.renvazo.comment.widget.CommentTabView;
import com.renvazo.comment.widget.LinearImagesView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The raw Adapter type is used, so onBindViewHolder tells the three holder kinds apart with
 * instanceof, not with the view type.
 */
public class CommentsAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * that is not footer or header inflates a comment row.
     */
    private static final int BODY_ITEM_TYPE = 1;
    private static final int FOOTER_ITEM_TYPE = 2;
    private static final int HEADER_ITEM_TYPE = 3;

    private Activity mActivity;
    private List<CommentData> mCommentDatas;
    private boolean isShowProduct;

    /**
     * Every picture of every loaded comment, in list order; it is rebuilt by addCommentPics after
     * each addData and is the default gallery list.
     */
    private ArrayList<PictureWithComment> mAllPics;

    /**
     * Set when a load-more request fires and cleared by addData, so one idle scroll at the bottom
     * cannot fire a second request before the page arrives.
     */
    private boolean loading;
    /**
     * True only after addData gets a batch of exactly 20; it adds the footer row and allows the
     * scroll listener to request more.
     */
    private boolean needMore = false;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Rows from the end that count as the bottom: with the last fully visible row at 15 and 20
     * items, 15 + 5 >= 20 triggers a load.
     */
    private int visibleCount = 5;
    private OnRvLoadMoreListener mOnLoadMoreListener;

    private CommentTabView.OnCommentTagClickListener mOnTagClickListener;

    private List<CommentTagItem> mTags;
    private String mTag;

    public CommentsAdapter() {
        this.mAllPics = new ArrayList<>();
    }

    /**
     * The list is kept, not copied, and addData appends to it in place. The load-more listener is
     * installed only when the RecyclerView already has a LinearLayoutManager; with any other
     * manager, or with the no-argument constructor, load more never fires.
     */
    public CommentsAdapter(RecyclerView recyclerView, List<CommentData> commentDatas, Activity activity, boolean isShowProducts) {
        this.mAllPics = new ArrayList<>();
        this.mCommentDatas = commentDatas;
        this.mActivity = activity;
        this.isShowProduct = isShowProducts;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            this.mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int lastCompletelyVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    // getItemCount includes the header and footer rows, so the threshold is
                    // measured against the adapter's full count.
                    boolean isBottom = (lastCompletelyVisibleItemPosition + visibleCount >= totalItemCount);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && isBottom
                            && !loading
                            && needMore) {
                        // The flag is set even when no load-more listener is registered, so
                        // nothing else fires until addData resets it.
                        loading = true;
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });

        }
    }

    /**
     * A null list is ignored and the previous tags are kept.
     */
    public void setCommentTags(List<CommentTagItem> tags) {
        if (tags != null) {
            this.mTags = tags;
        }
    }

    public void setLoadMoreListener(OnRvLoadMoreListener onRvLoadMoreListener) {
        this.mOnLoadMoreListener = onRvLoadMoreListener;
    }

    /**
     * Header takes precedence at position 0, then the footer at the last position; e.g. 10
     * comments with header and footer gives 12 items, header at 0, footer at 11.
     */
    @Override
    public int getItemViewType(int position) {
        if (showTag() && position == 0) {
            return this.HEADER_ITEM_TYPE;
        } else {
            // Checked after the header test, so with no comments and needMore true, position 0 is
            // the footer unless a header is shown.
            if (needMore && position == getItemCount() - 1) {
                return this.FOOTER_ITEM_TYPE;
            } else {
                return this.BODY_ITEM_TYPE;

            }
        }
    }

    /**
     * The comment row gets the activity and product flag but no picture list, so its gallery
     * clicks fall back to the adapter's mAllPics.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FOOTER_ITEM_TYPE:
                holder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_loading, parent, false));
                break;
            case HEADER_ITEM_TYPE:
                holder = new CommentHeaderTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_header_tag, parent, false));
                break;
            default:
                holder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_new, parent, false), mActivity, isShowProduct);
                break;
        }
        return holder;
    }

    /**
     * The product listener is copied onto each comment holder at bind time, so a listener set
     * later applies to rows bound afterwards.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder vh = (FooterViewHolder) holder;
            vh.layoutFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof CommentHeaderTagViewHolder) {
            CommentHeaderTagViewHolder viewHolder = (CommentHeaderTagViewHolder) holder;
            viewHolder.setData(mTags, mOnTagClickListener);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            if (mOnProductClickListener != null) {
                commentViewHolder.listener = mOnProductClickListener;
            }
            // With a header at position 0, adapter position 1 maps to comment index 0; this must
            // use the same showTag() result as getItemCount.
            if (showTag()) {
                commentViewHolder.setData(mCommentDatas.get(position - 1));
            } else {
                commentViewHolder.setData(mCommentDatas.get(position));
            }
        }
    }

    /**
     * The header shows only when tags exist, a tag is selected and that selection has comments:
     * for "tag_all" any tag with count above 0, otherwise the tag whose name matches ignoring case
     * and has count above 0.
     */
    private boolean showTag() {
        boolean hasTag = false;
        if (mTags != null && !mTags.isEmpty() && !StringUtil.isEmpty(mTag)) {
            // The match ignores case, so "TAG_ALL" also selects the any-tag rule.
            if (mTag.equalsIgnoreCase("tag_all")) {
                for (CommentTagItem tagItem : mTags) {
                    if (tagItem.count > 0) {
                        hasTag = true;
                    }
                }
            } else {
                for (CommentTagItem tagItem : mTags) {
                    if (mTag.equalsIgnoreCase(tagItem.name)) {
                        if (tagItem.count > 0) {
                            hasTag = true;
                        }
                    }
                }
            }
        }
        return hasTag;
    }

    /**
     * Count = comments + 1 for the header when showTag() holds + 1 for the footer when needMore
     * holds.
     */
    @Override
    public int getItemCount() {
        int num = needMore ? 1 : 0;
        if (showTag()) {
            return mCommentDatas.size() + 1 + num;
        } else {
            return mCommentDatas.size() + num;
        }
    }

    /**
     * loading and needMore are reset before the null check, so a null batch ends loading and
     * removes the footer without adding rows.
     */
    public void addData(List<CommentData> commentDatas) {
        this.loading = false;
        this.needMore = false;
        if (commentDatas != null) {
            // Only a batch of exactly 20 keeps paging; 19 or 21 items both stop it.
            if (commentDatas.size() == 20) {
                needMore = true;
            }
            this.mCommentDatas.addAll(commentDatas);
            this.addCommentPics();
        }
        // A full refresh is used because the header and footer rows can appear or disappear
        // together with the new rows.
        notifyDataSetChanged();
    }

    /**
     * The list is cleared and rebuilt from every loaded comment rather than appended to, so its
     * order always follows mCommentDatas; comments with a null or empty comments list add nothing.
     */
    private void addCommentPics() {
        mAllPics.clear();
        for (CommentData commentData : this.mCommentDatas) {
            if (commentData.comments != null && !commentData.comments.isEmpty()) {
                mAllPics.addAll(PictureWithComment.getAllPictureComment(commentData.comments));
            }
        }
    }

    /**
     * Loading row shown at the end while needMore is true; binding only forces its layout visible.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_progress_name)
        TextView txtProgressName;
        @BindView(R.id.progressBar01)
        ProgressBar progressBar01;
        @BindView(R.id.layout_footer)
        LinearLayout layoutFooter;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills one comment row: author, score, optional product link, the first comment with its
     * photos and reply, and an optional appended second comment with its own photos and reply.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public OnProductClickListener listener;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_nickname)
        TextView tvUserNickname;
        @BindView(R.id.iv_customer_level)
        ImageView ivCustomerLevel;
        @BindView(R.id.tv_comment_evaluate)
        TextView tvCommentEvaluate;
        @BindView(R.id.tv_artisan_comment)
        TextView tvArtisanComment;
        @BindView(R.id.tv_product_label)
        TextView tvProductLabel;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_comment_time)
        TextView tvCommentTime;
        @BindView(R.id.vs_comment_pic)
        LinearImagesView vsCommentPic;
        @BindView(R.id.tv_artisan_reply_comment)
        TextView tvArtisanReplyComment;
        @BindView(R.id.tv_append_comment_label)
        TextView tvAppendCommentLabel;
        @BindView(R.id.tv_append_comment)
        TextView tvAppendComment;
        @BindView(R.id.vs_reply_comment_pic)
        LinearImagesView vsReplyCommentPic;

        private boolean isShowProduct = false;
        private Context mActivity;
        /**
         * When non-null, setData appends each bound comment's pictures here and gallery clicks use
         * it instead of the adapter's mAllPics.
         */
        private ArrayList<PictureWithComment> pics;

        public CommentViewHolder(View view, Context activity, boolean showProduct) {
            super(view);
            ButterKnife.bind(this, view);
            this.mActivity = activity;
            this.isShowProduct = showProduct;
        }

        public CommentViewHolder(View view, Context activity, boolean showProduct, ArrayList<PictureWithComment> pictureWithComments) {
            this(view, activity, showProduct);
            this.pics = pictureWithComments;
        }

        /**
         * Each view is set to both its shown and hidden state across the branches because
         * RecyclerView reuses holders, and a view left untouched would keep the previous row's
         * content.
         */
        public void setData(final CommentData item) {
            // This appends on every bind, so rebinding the same row adds its pictures again.
            if (pics != null && item.comments != null) {
                pics.addAll(PictureWithComment.getAllPictureComment(item.comments));
            }
            if (item.user != null) {
                tvUserNickname.setText(item.user.nick);
                // An anonymous user, marked "1", still shows a non-empty nickname, but the comment
                // time and real avatar are hidden in favour of a fixed icon.
                if ("1".equals(item.user.anonymouse)) {
                    if(TextUtils.isEmpty(item.user.nick)){
                        tvUserNickname.setText(R.string.anonymous);
                    }

                    tvCommentTime.setVisibility(View.GONE);
                    Glide.with(mActivity)
                            .load(R.drawable.icon_niming)
                            .transform(new GlideCircleTransform(mActivity))
                            .into(ivAvatar);
                } else {
                    // Non-anonymous rows restore the time that an earlier anonymous row on this
                    // holder may have hidden.
                    if (tvCommentTime.getVisibility() == View.GONE) {
                        tvCommentTime.setVisibility(View.VISIBLE);
                    }
                    Glide.with(mActivity)
                            .load(NetUtils.urlString(item.user.avatar, ivAvatar))
                            .placeholder(R.drawable.img_head_default)
                            .transform(new GlideCircleTransform(mActivity))
                            .into(ivAvatar);
                }
                ivCustomerLevel.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(NetUtils.urlString(item.user.levelImageUrl, ivCustomerLevel))
                        .into(ivCustomerLevel);
            } else {
                tvUserNickname.setText("");
                tvCommentTime.setVisibility(View.VISIBLE);
                ivCustomerLevel.setVisibility(View.GONE);
                Glide.with(mActivity).load(R.drawable.img_head_default).transform(new GlideCircleTransform(mActivity)).into(ivAvatar);
            }

            tvCommentEvaluate.setText(item.score.desc);

            // The product is hidden for anonymous users even when the adapter shows products; a
            // row with no user still shows it.
            if (item.product != null
                    && isShowProduct
                    && (item.user == null || !"1".equals(item.user.anonymouse))) {
                tvProductLabel.setVisibility(View.VISIBLE);
                tvProductName.setVisibility(View.VISIBLE);
                tvProductName.setText(item.product.name);
                if (listener != null) {
                    tvProductName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onClick(item.product.productId);
                        }
                    });
                }

            } else {
                tvProductLabel.setVisibility(View.GONE);
                tvProductName.setVisibility(View.GONE);
            }

            // comments[0] is the main comment and comments[1] the appended one; an empty list
            // hides the main parts, and the appended parts are then hidden by the size > 1 branch
            // below.
            if (item.comments != null) {
                if (item.comments.size() > 0) {
                    CommentItem commentItem = item.comments.get(0);
                    if (StringUtil.isEmpty(commentItem.contents)) {
                        if (tvComment.getVisibility() != View.GONE) {
                            tvComment.setVisibility(View.GONE);
                        }
                    } else {
                        if (tvComment.getVisibility() == View.GONE) {
                            tvComment.setVisibility(View.VISIBLE);
                        }
                        tvComment.setText(StringUtil.removeEnter(commentItem.contents));
                    }
                    // createAt is passed to Date as epoch milliseconds.
                    tvCommentTime.setText(TimeUtils._yyyy_mm_dd_hh_mm.format(new Date(commentItem.createAt)));


                    if (commentItem.photos != null
                            && commentItem.photos.size() > 0) {
                        vsCommentPic.setVisibility(View.VISIBLE);
                        vsCommentPic.setData(commentItem.photos, commentItem.largePhotos);
                        // The gallery opens on the combined list of all loaded pictures, not just
                        // this row's, starting at the clicked photo's position in it.
                        vsCommentPic.setOnImgClickListener(new LinearImagesView.OnImgClickListener() {
                            @Override
                            public void onClick(int position, ArrayList<String> photos) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("_img_download", true);
                                // The holder's own list wins when it was supplied; otherwise the
                                // adapter-wide list is used.
                                if (pics != null) {
                                    bundle.putParcelableArrayList("image_comment_list", pics);
                                    bundle.putInt("current_page", getImgIndex(pics, photos.get(position)));
                                } else {
                                    bundle.putParcelableArrayList("image_comment_list", mAllPics);
                                    bundle.putInt("current_page", getImgIndex(mAllPics, photos.get(position)));
                                }
                                HRouter.open(mActivity, "hljclient://app/gallery", bundle);
                            }
                        });

                    } else {
                        vsCommentPic.setVisibility(View.GONE);
                    }

                    // An empty reply text hides the reply line just as a missing reply does.
                    if (commentItem.reply != null
                            && !StringUtil.isEmpty(commentItem.reply.contents)) {
                        tvArtisanComment.setText(mActivity.getString(R.string.artisan_comment, commentItem.reply.contents));
                        if (tvArtisanComment.getVisibility() == View.GONE) {
                            tvArtisanComment.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvArtisanComment.setVisibility(View.GONE);
                    }
                } else {
                    tvComment.setVisibility(View.GONE);
                    vsCommentPic.setVisibility(View.GONE);
                    tvArtisanComment.setVisibility(View.GONE);
                }


                // The appended comment shows no time of its own; its label states how many days
                // after the first comment it was added.
                if (item.comments.size() > 1) {
                    CommentItem commentItem = item.comments.get(1);
                    if (tvAppendComment.getVisibility() == View.GONE) {
                        tvAppendComment.setVisibility(View.VISIBLE);
                    }
                    tvAppendComment.setText(StringUtil.removeEnter(commentItem.contents));

                    // Days are counted from the first comment's createAt to the appended one's; 0
                    // selects the same-day label, any other count is formatted into the days
                    // label.
                    int days = TimeUtils.getBetweenDays(item.comments.get(0).createAt, commentItem.createAt);
                    String labelInfo;
                    if (days == 0) {
                        labelInfo = mActivity.getString(R.string.comment_current_day_append);
                    } else {
                        labelInfo = mActivity.getString(R.string.comment_after_days_append, days);
                    }
                    if (tvAppendCommentLabel.getVisibility() == View.GONE) {
                        tvAppendCommentLabel.setVisibility(View.VISIBLE);
                    }
                    tvAppendCommentLabel.setText(labelInfo);


                    // Same gallery behaviour as the main comment's photos, with the index looked
                    // up by the clicked appended photo.
                    if (commentItem.photos != null
                            && commentItem.photos.size() > 0) {
                        if (vsReplyCommentPic.getVisibility() == View.GONE) {
                            vsReplyCommentPic.setVisibility(View.VISIBLE);
                        }
                        vsReplyCommentPic.setData(commentItem.photos, commentItem.largePhotos);
                        vsReplyCommentPic.setOnImgClickListener(new LinearImagesView.OnImgClickListener() {
                            @Override
                            public void onClick(int position, ArrayList<String> photos) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("_img_download", true);
                                if (pics != null) {
                                    bundle.putParcelableArrayList("image_comment_list", pics);
                                    bundle.putInt("current_page", getImgIndex(pics, photos.get(position)));
                                } else {
                                    bundle.putParcelableArrayList("image_comment_list", mAllPics);
                                    bundle.putInt("current_page", getImgIndex(mAllPics, photos.get(position)));
                                }
                                HRouter.open(mActivity, "hljclient://app/gallery", bundle);
                            }
                        });

                    } else {
                        vsReplyCommentPic.setVisibility(View.GONE);
                    }

                    if (commentItem.reply != null
                            && !StringUtil.isEmpty(commentItem.reply.contents)) {
                        if (tvArtisanReplyComment.getVisibility() == View.GONE) {
                            tvArtisanReplyComment.setVisibility(View.VISIBLE);
                        }
                        tvArtisanReplyComment.setText(mActivity.getString(R.string.artisan_comment, commentItem.reply.contents));
                    } else {
                        tvArtisanReplyComment.setVisibility(View.GONE);
                    }
                } else {
                    // With only one comment, every appended-comment view is hidden so a reused
                    // holder shows none from a previous row.
                    tvAppendComment.setVisibility(View.GONE);
                    vsReplyCommentPic.setVisibility(View.GONE);
                    tvAppendCommentLabel.setVisibility(View.GONE);
                    tvArtisanReplyComment.setVisibility(View.GONE);
                }
            } else {
                // A null comments list clears the time text and hides all comment, photo and reply
                // views.
                tvComment.setVisibility(View.GONE);
                tvCommentTime.setText(null);
                vsCommentPic.setVisibility(View.GONE);
                tvArtisanComment.setVisibility(View.GONE);
                tvAppendComment.setVisibility(View.GONE);
                vsReplyCommentPic.setVisibility(View.GONE);
                tvAppendCommentLabel.setVisibility(View.GONE);
                tvArtisanReplyComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the selection; callers must refresh the adapter for the header and item count to
     * reflect it.
     */
    public void setCommentTag(String tag) {
        this.mTag = tag;
    }

    /**
     * Linear search returning the first picture whose getImgUrl equals the clicked URL exactly; a
     * missing match, empty list or empty URL all give 0, so the gallery then opens on its first
     * picture. The parameter shadows the field of the same name.
     */
    private int getImgIndex(ArrayList<PictureWithComment> mAllPics, String originalImgUrl) {
        if (mAllPics != null && !mAllPics.isEmpty() && !StringUtil.isEmpty(originalImgUrl)) {
            for (int i = 0; i < mAllPics.size(); i++) {
                if (mAllPics.get(i).getImgUrl().equals(originalImgUrl)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Receives the product id when a comment's product name is tapped.
     */
    public interface OnProductClickListener {
        void onClick(String productId);
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.mOnProductClickListener = onProductClickListener;
    }

    public void setOnTagClickListener(CommentTabView.OnCommentTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    private OnProductClickListener mOnProductClickListener;

    /**
     * Header row showing one tappable chip per tag with comments; the chip matching the adapter's
     * selected tag is drawn highlighted.
     */
    public class CommentHeaderTagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ly_tags)
        LinearLayout lyTags;
        @BindView(R.id.ly_content)
        LinearLayout lyContent;

        private List<CommentTagItem> tags;
        private CommentTabView.OnCommentTagClickListener mOnTagClickListener;

        public CommentHeaderTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null or empty tag list only hides the chip row; otherwise chips are rebuilt from
         * scratch on each bind, and the list and listener are kept for updateCheckedTag.
         */
        public void setData(List<CommentTagItem> tags, CommentTabView.OnCommentTagClickListener tagClickListener) {
            if (tags != null && !tags.isEmpty()) {
                this.tags = tags;

                lyTags.removeAllViews();
                lyTags.setVisibility(View.VISIBLE);

                mOnTagClickListener = tagClickListener;

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // One shared LayoutParams gives each chip the same 10dp right margin.
                lp.setMargins(0, 0, Utils.dip2px(mActivity, 10), 0);

                for (final CommentTagItem tag : tags) {

                    // Tags with no comments get no chip, so chip positions need not match list
                    // positions; each chip carries its tag instead.
                    if (tag.count > 0) {
                        TextView tv = new TextView(mActivity);
                        tv.setPadding(Utils.dip2px(mActivity, 8), Utils.dip2px(mActivity, 5), Utils.dip2px(mActivity, 8), Utils.dip2px(mActivity, 5));
                        tv.setTextColor(Color.parseColor("#FF1A1A1A"));
                        tv.setBackgroundResource(R.drawable.bg_bd9d62_radius);

                        // The cast relies on bg_bd9d62_radius being a shape drawable; it is
                        // mutated first, so the colour set per chip does not reach the others.
                        GradientDrawable gd = (GradientDrawable) tv.getBackground().mutate();
                        // mTag is the adapter's field and is non-null here because the header is
                        // bound only when showTag() holds.
                        if (mTag.equalsIgnoreCase(tag.name)) {
                            gd.setColor(Color.parseColor("#FFDEBB76"));
                            gd.setCornerRadius(Utils.dip2px(mActivity, 2));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            gd.setColor(Color.parseColor("#FFF7F7F7"));
                            gd.setCornerRadius(Utils.dip2px(mActivity, 2));
                            tv.setTextColor(Color.parseColor("#FF1A1A1A"));
                        }
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        tv.setText(tag.desc + "  " + tag.count);
                        // A tap only restyles the chips and reports the tag; mTag is not changed
                        // here, so it is up to the listener to change the selection.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateCheckedTag(tag);
                            }
                        });
                        // The tag object stored on the view is how updateCheckedTag finds which
                        // chip was tapped.
                        tv.setTag(tag);
                        lyTags.addView(tv, lp);
                    }
                }


                // When every tag has count 0 no chip is added, and the parent of the chip row is
                // hidden, not just the row.
                if (lyTags.getChildCount() == 0) {
                    ((LinearLayout) lyTags.getParent()).setVisibility(View.GONE);
                }
            } else {
                lyTags.setVisibility(View.GONE);
            }
        }

        /**
         * Walks all chips, styling the one whose tag name matches ignoring case as selected and
         * all others as unselected; the listener is called once per matching chip.
         */
        private void updateCheckedTag(CommentTagItem tag) {
            if (lyTags.getChildCount() > 0 && tags != null && !tags.isEmpty()) {
                for (int i = 0; i < lyTags.getChildCount(); i++) {
                    TextView tv = (TextView) lyTags.getChildAt(i);
                    CommentTagItem tTag = (CommentTagItem) tv.getTag();
                    if (tTag != null) {

                        // Chips are compared by name, not identity, so any chip with the same name
                        // is treated as selected.
                        if (tTag.name.equalsIgnoreCase(tag.name)) {
                            GradientDrawable gd = (GradientDrawable) tv.getBackground();
                            gd.setColor(Color.parseColor("#FFDEBB76"));
                            gd.setCornerRadius(Utils.dip2px(mActivity, 2));
                            tv.setTextColor(Color.WHITE);
                            if (mOnTagClickListener != null) {
                                mOnTagClickListener.onClick(tag);
                            }
                        } else {

                            GradientDrawable gd = (GradientDrawable) tv.getBackground();
                            gd.setColor(Color.parseColor("#FFF7F7F7"));
                            gd.setCornerRadius(Utils.dip2px(mActivity, 2));
                            tv.setTextColor(Color.parseColor("#FF1A1A1A"));
                        }
                    } else {
                        // A chip without an attached tag is always shown unselected.
                        GradientDrawable gd = (GradientDrawable) tv.getBackground();
                        gd.setColor(Color.parseColor("#FFF7F7F7"));
                        gd.setCornerRadius(Utils.dip2px(mActivity, 2));
                        tv.setTextColor(Color.parseColor("#FF1A1A1A"));
                    }
                }
            }
        }
    }
}
