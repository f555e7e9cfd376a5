/*
 * Supplies comment entries to an AdapterView, one CommentData per row built from the
 * comment_list_item_new layout. getView inflates a row only when no recycled one is offered, keeps
 * a ViewHolder in the row's tag and hands the item to setData. setData fills the user header,
 * score text, optional product link, the first comment with its photos and reply, and an optional
 * appended second comment. Because rows are recycled, setData sets the visibility of each optional
 * view on every pass, so a branch that skips a view would leave the previous item's state showing.
 * Photo taps open GalleryActivity with the tapped list and index.
 */
package cn.cyrilin.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.GalleryActivity;
import cn.cyrilin.R;
import cn.cyrilin.order.model.CommentDataResponse;
import cn.cyrilin.order.model.CommentItem;
import com.renvazo.comment.widget.LinearImagesView;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    /**
     * Held as passed, not copied; a null list makes getCount report 0.
     */
    private List<CommentDataResponse.CommentData> mCommentDatas;
    private Activity mActivity;
    /**
     * Given to each holder when it is created; when false, the product label and name stay hidden
     * whatever the item holds.
     */
    private boolean isShowProduct;
    /**
     * Copied into a holder during getView only when non-null, so a listener set after rows exist
     * reaches them as they are next bound.
     */
    private OnProductClickListener mOnProductClickListener;

    public CommentListAdapter(List<CommentDataResponse.CommentData> commentDatas, Activity activity,
                              boolean isShowProduct) {
        this.mCommentDatas = commentDatas;
        this.mActivity = activity;
        this.isShowProduct = isShowProduct;
    }

    @Override
    public int getCount() {
        return mCommentDatas == null ? 0 : mCommentDatas.size();
    }

    @Override
    public CommentDataResponse.CommentData getItem(int position) {
        return mCommentDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position, not the comment itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // No recycled row: inflate with attachToRoot false, since the list adds the row to parent
        // itself, then cache a new holder in the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.comment_list_item_new, parent, false);
            holder = new ViewHolder(convertView, mActivity, isShowProduct);
            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder stored at inflation; setData below overwrites what it
            // showed before.
            holder = (ViewHolder) convertView.getTag();
        }
        CommentDataResponse.CommentData item = getItem(position);
        if (mOnProductClickListener != null) {
            holder.listener = mOnProductClickListener;

        }
        holder.setData(item);
        return convertView;
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.mOnProductClickListener = onProductClickListener;
    }

    public interface OnProductClickListener {
        /**
         * Receives item.product.productId from the product-name click handler in setData.
         */
        void onClick(String prdductId);
    }

    /**
     * Holds one row's bound views together with the show-product flag and a context. setData may
     * run many times on the same holder as the row is recycled for other items.
     */
    public static class ViewHolder {
        private boolean isShowProduct = false;
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_user_nickname)
        TextView tvUserNickname;
        @Bind(R.id.iv_customer_level)
        ImageView ivCustomerLevel;
        @Bind(R.id.tv_comment_evaluate)
        TextView tvCommentEvaluate;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.vs_comment_pic)
        LinearImagesView vsCommentPic;
        @Bind(R.id.tv_comment_time)
        TextView tvCommentTime;
        @Bind(R.id.tv_product_label)
        TextView tvProductLabel;
        @Bind(R.id.tv_product_name)
        TextView tvProductName;
        @Bind(R.id.tv_artisan_comment)
        TextView tvArtisanComment;
        @Bind(R.id.tv_append_comment_label)
        TextView tvAppendCommentLabel;
        @Bind(R.id.tv_append_comment)
        TextView tvAppendComment;
        @Bind(R.id.vs_reply_comment_pic)
        LinearImagesView vsReplyCommentPic;
        @Bind(R.id.tv_artisan_reply_comment)
        TextView tvArtisanReplyComment;
        /**
         * Set by the adapter before setData; read when setData decides whether to attach the
         * product-name click handler.
         */
        public OnProductClickListener listener;

        private Context mActivity;

        public ViewHolder(View itemView, Context activity, boolean isShowProduct) {
            // Fills the bound fields from itemView; this must happen before any setData call
            // touches them.
            ButterKnife.bind(this, itemView);
            mActivity = activity;
            this.isShowProduct = isShowProduct;
        }

        /**
         * Binds one item. item and item.score are dereferenced without checks, so both must be
         * non-null.
         */
        public void setData(final CommentDataResponse.CommentData item) {
            if (item.user != null) {
                tvUserNickname.setText(item.user.nick);
                // When anonymouse equals "1", the placeholder icon replaces the avatar, the time
                // view is hidden and the level icon is cleared; the nickname set above stays
                // unless it is empty.
                if ("1".equals(item.user.anonymouse)) {
                    // An empty nickname on the "1" branch shows the anonymous string instead of a
                    // blank name.
                    if (TextUtils.isEmpty(item.user.nick)) {
                        tvUserNickname.setText(R.string.anonymous);
                    }
                    tvCommentTime.setVisibility(View.GONE);
                    Glide.with(mActivity).load(R.drawable.icon_niming).transform(new GlideCircleTransform(mActivity)).into(ivAvatar);
                    // Glide.clear cancels any load still aimed at the level icon from this row's
                    // previous item, so a late result cannot appear after the drawable is nulled.
                    Glide.clear(ivCustomerLevel);
                    ivCustomerLevel.setImageDrawable(null);
                } else {
                    // Restores the time view that an earlier "1" item may have hidden on this
                    // recycled row.
                    if (tvCommentTime.getVisibility() == View.GONE) {
                        tvCommentTime.setVisibility(View.VISIBLE);
                    }
                    // The default head shows while the avatar URL loads; both avatar paths go
                    // through the circle transform.
                    Glide.with(mActivity).load(NetUtils.urlString(item.user.avatar, ivAvatar)).placeholder(R.drawable.img_head_default).transform(new GlideCircleTransform(mActivity)).into(ivAvatar);
                    Glide.with(mActivity).load(
                            NetUtils.urlString(item.user.levelImageUrl)).into(ivCustomerLevel);
                }
            } else {
                // With no user, the avatar is reset to the default, the nickname and level icon are
                // cleared, and the time view is shown.
                Glide.with(mActivity).load(R.drawable.img_head_default).transform(new GlideCircleTransform(mActivity)).into(ivAvatar);
                tvUserNickname.setText("");
                Glide.clear(ivCustomerLevel);
                ivCustomerLevel.setImageDrawable(null);
                tvCommentTime.setVisibility(View.VISIBLE);
            }

            tvCommentEvaluate.setText(item.score.desc);
            // The product shows only when it exists, isShowProduct is true, and the user is
            // missing or not marked "1". For example, a "1" comment never reveals its product even
            // when isShowProduct is true.
            if (item.product != null && isShowProduct && (item.user == null || !"1".equals(item.user.anonymouse))) {
                tvProductLabel.setVisibility(View.VISIBLE);
                tvProductName.setVisibility(View.VISIBLE);
                tvProductName.setText(item.product.name);
                if (listener != null) {
                    tvProductName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click body sits between the trace engine's enter and exit calls;
                            // the product id is read from item at click time.
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            listener.onClick(item.product.productId);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            } else {
                tvProductLabel.setVisibility(View.GONE);
                tvProductName.setVisibility(View.GONE);
            }
            // When comments is null, the comment, picture, reply and append views are hidden.
            if (item.comments != null) {
                // Entry 0 is the original comment: its text, time, photos and reply.
                if (item.comments.size() > 0) {
                    CommentItem originalComment = item.comments.get(0);
                    // Empty contents hide the text view rather than showing a blank line.
                    if (StringUtil.isEmpty(originalComment.contents)) {
                        if (tvComment.getVisibility() != View.GONE) {
                            tvComment.setVisibility(View.GONE);
                        }
                    } else {
                        if (tvComment.getVisibility() == View.GONE) {
                            tvComment.setVisibility(View.VISIBLE);
                        }
                        tvComment.setText(originalComment.contents);
                    }
                    // createAt goes into new Date, so it is read as epoch milliseconds. The text
                    // is set even when the time view is hidden on the "1" branch.
                    tvCommentTime.setText(TimeUtils._yyyy_mm_dd_hh_mm.format(new Date(originalComment.createAt)));
                    if (originalComment.photos != null && originalComment.photos.size() > 0) {
                        vsCommentPic.setVisibility(View.VISIBLE);
                        // Thumbnails and large photos are passed together. The tap handler
                        // receives the image list and tapped index and forwards both to the
                        // gallery.
                        vsCommentPic.setData(originalComment.photos, originalComment.largePhotos);
                        vsCommentPic.setOnImgClickListener(new LinearImagesView.OnImgClickListener() {
                            @Override
                            public void onClick(int position, ArrayList<String> imgs) {
                                Intent intent = new Intent(mActivity, GalleryActivity.class);
                                intent.putExtra("image_list", imgs);
                                intent.putExtra("current_page", position);
                                mActivity.startActivity(intent);
                            }
                        });
                    } else {
                        vsCommentPic.setVisibility(View.GONE);
                    }
                    // The reply is shown through the artisan_comment format string with its
                    // contents as the argument; a missing or empty reply hides the view.
                    if (originalComment.reply != null && !StringUtil.isEmpty(originalComment.reply.contents)) {
                        tvArtisanComment.setText(mActivity.getString(R.string.artisan_comment, originalComment.reply.contents));
                        if (tvArtisanComment.getVisibility() == View.GONE) {
                            tvArtisanComment.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvArtisanComment.setVisibility(View.GONE);
                    }

                } else {
                    // An empty list hides the original comment's text, photos and reply.
                    tvComment.setVisibility(View.GONE);
                    vsCommentPic.setVisibility(View.GONE);
                    tvArtisanComment.setVisibility(View.GONE);

                }
                // Entry 1 is the appended comment; entries after index 1 are never shown.
                if (item.comments.size() > 1) {
                    CommentItem appendCommentItem = item.comments.get(1);
                    if (tvAppendComment.getVisibility() == View.GONE) {
                        tvAppendComment.setVisibility(View.VISIBLE);
                    }
                    tvAppendComment.setText(appendCommentItem.contents);
                    // The label depends on the days between the original and the appended
                    // createAt. For example, 0 selects comment_current_day_append, while 3 formats
                    // comment_after_days_append with 3.
                    int apendDays = TimeUtils.getBetweenDays(item.comments.get(0).createAt, appendCommentItem.createAt);
                    String label = "";
                    if (apendDays == 0) {
                        label = mActivity.getString(R.string.comment_current_day_append);
                    } else {
                        label = mActivity.getString(R.string.comment_after_days_append, apendDays);
                    }
                    if (tvAppendCommentLabel.getVisibility() == View.GONE) {
                        tvAppendCommentLabel.setVisibility(View.VISIBLE);
                    }
                    tvAppendCommentLabel.setText(label);
                    // Appended photos use their own view and the same gallery hand-off as the
                    // original's photos.
                    if (appendCommentItem.photos != null && appendCommentItem.photos.size() > 0) {
                        if (vsReplyCommentPic.getVisibility() == View.GONE) {
                            vsReplyCommentPic.setVisibility(View.VISIBLE);
                        }
                        vsReplyCommentPic.setData(appendCommentItem.photos, appendCommentItem.largePhotos);
                        vsReplyCommentPic.setOnImgClickListener(new LinearImagesView.OnImgClickListener() {
                            @Override
                            public void onClick(int position, ArrayList<String> imgs) {
                                Intent intent = new Intent(mActivity, GalleryActivity.class);
                                intent.putExtra("image_list", imgs);
                                intent.putExtra("current_page", position);
                                mActivity.startActivity(intent);
                            }
                        });
                    } else {
                        vsReplyCommentPic.setVisibility(View.GONE);
                    }
                    if (appendCommentItem.reply != null && !StringUtil.isEmpty(appendCommentItem.reply.contents)) {
                        if (tvArtisanReplyComment.getVisibility() == View.GONE) {
                            tvArtisanReplyComment.setVisibility(View.VISIBLE);
                        }
                        tvArtisanReplyComment.setText(mActivity.getString(R.string.artisan_comment, appendCommentItem.reply.contents));
                    } else {
                        tvArtisanReplyComment.setVisibility(View.GONE);
                    }
                } else {
                    // With one or zero comments, all four append views are hidden so a recycled
                    // row cannot keep an earlier append.
                    tvAppendComment.setVisibility(View.GONE);
                    vsReplyCommentPic.setVisibility(View.GONE);
                    tvAppendCommentLabel.setVisibility(View.GONE);
                    tvArtisanReplyComment.setVisibility(View.GONE);
                }
            } else {
                tvComment.setVisibility(View.GONE);
                // The time text is blanked here because it is otherwise set only from a comment's
                // createAt.
                tvCommentTime.setText("");
                vsCommentPic.setVisibility(View.GONE);
                tvArtisanComment.setVisibility(View.GONE);
                tvAppendComment.setVisibility(View.GONE);
                vsReplyCommentPic.setVisibility(View.GONE);
                tvAppendCommentLabel.setVisibility(View.GONE);
                tvArtisanReplyComment.setVisibility(View.GONE);
            }
        }
    }
}
