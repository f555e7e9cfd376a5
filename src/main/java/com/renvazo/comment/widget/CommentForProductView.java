/*
 * Shows a product's comment summary: a count header, artisan tag chips, the supplied comment items
 * and a "load all" entry. Callers pass data through setCommentData, which hides the spinner,
 * clears isRetry, records the product id and runs updateViewData. That method rebuilds the chips
 * from whatever setArtisanTags last stored, so tags must be set before the data for them to
 * appear. Tapping the header or the load-all text reloads through OnReFreshComment when isRetry is
 * set; otherwise, with a positive total, it logs a click and opens the comment list for
 * mProductId. Null data hides the whole view.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.domain.ProductArtisanTag;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.comment.R;
import com.renvazo.comment.R2;
import com.renvazo.comment.adapter.CommentsAdapter;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.comment.domain.PictureWithComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：产品的评论
 * 所属包：com.renvazo.comment.widget
 */

public class CommentForProductView extends LinearLayout {

    @BindView(R2.id.ly_content)
    LinearLayout lyContent;

    @BindView(R2.id.tv_load_all_comment)
    TextView tvLoadAllComment;

    @BindView(R2.id.tv_comment_count)
    TextView tvCommentCount;

    @BindView(R2.id.tv_no_comment)
    TextView tvNoComment;

    @BindView(R2.id.v_line_full)
    View vLineFull;

    @BindView(R2.id.v_line_half)
    View vLineHalf;

    @BindView(R2.id.pb_load)
    ProgressBar pbLoad;

    @BindView(R2.id.iv_more)
    ImageView ivMore;

    @BindView(R2.id.ctv_comment_tag)
    FixGridLayout ctvCommentTag;

    /**
     * Public so the host can set it, for example after a failed load. While true, a tap asks for a
     * reload instead of navigating; setCommentData resets it to false.
     */
    public boolean isRetry = false;
    /**
     * Total count from the last data. Navigation is gated on it, so a product with zero comments
     * ignores taps.
     */
    private int mAllAccount;
    /**
     * Set only through setCommentData. It is sent both with the click event and as "productId" in
     * the route bundle, and stays null until the first call.
     */
    private String mProductId;
    private OnReFreshComment mOnReFreshComment;
    /**
     * Read only when updateCommentTag runs. Replacing the list does not redraw the chips until the
     * next updateViewData or a direct updateCommentTag call.
     */
    private List<ProductArtisanTag> mArtisanTags;

    public CommentForProductView(Context context) {
        this(context, null);
    }

    public CommentForProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentForProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks the ids up among these children and fails on any that are missing.
        LayoutInflater.from(context).inflate(R.layout.view_comment_for_product, this, true);
        ButterKnife.bind(this);
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.VERTICAL);
    }

    @OnClick({R2.id.tv_load_all_comment, R2.id.ly_comment_count})
    void allComments() {
        if (isRetry) {
            // The spinner shows and the arrow hides while the reload runs; setCommentData reverses
            // both when new data arrives.
            pbLoad.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            if (mOnReFreshComment != null) {
                mOnReFreshComment.refresh();
            }
        } else {
            // With no comments there is no list to open, so the tap does nothing.
            if (mAllAccount > 0) {
                AppClickAgent.onEvent(getContext(), "200366", "product_id=" + mProductId);
                Bundle bundle = new Bundle();
                bundle.putString("productId",mProductId);
                HRouter.open(getContext(), "hljclient://app/comment/list", bundle);
            }
        }
    }

    /**
     * 更新页面数据
     *
     * @param data
     */
    public void updateViewData(CommentForProductData data) {
        if (data == null) {
            if (this.getVisibility() != View.GONE) {
                this.setVisibility(GONE);
            }
        } else {
            // Chips are rebuilt on every non-null update, whatever the comment count is.
            updateCommentTag();
            mAllAccount = data.totalCount;
            if (mAllAccount == 0) {
                tvNoComment.setText(R.string.label_with_no_comment);
                ivMore.setVisibility(View.INVISIBLE);
                tvNoComment.setVisibility(View.GONE);
                vLineHalf.setVisibility(View.GONE);
                tvLoadAllComment.setVisibility(View.GONE);
                // The zero case clears any items left from earlier data, so an old list cannot
                // stay under a "no comment" header.
                lyContent.removeAllViews();
                tvCommentCount.setText(R.string.label_with_no_comment);
            } else {
                String allComment = getContext().getString(R.string.label_comment_account, mAllAccount);
                tvCommentCount.setText(allComment);
                vLineFull.setVisibility(View.VISIBLE);
                tvLoadAllComment.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
                tvLoadAllComment.setText(getContext().getString(R.string.all_account_comment, mAllAccount));
            }

            // Only a non-empty list replaces the items. With a null or empty list and a positive
            // total, the old children of lyContent stay in place.
            if (data.commentInfoList != null && data.commentInfoList.size() > 0) {
                updateLyData(data.commentInfoList);
            } else {
                // Example: totalCount 12 with an empty list leaves the header reading the count,
                // hides the load-all text and shows the full divider.
                if (mAllAccount > 0) {
                    tvNoComment.setVisibility(View.GONE);
                    tvLoadAllComment.setVisibility(View.GONE);
                    vLineFull.setVisibility(View.VISIBLE);
                    vLineHalf.setVisibility(View.GONE);
                }
            }
            // Made visible last, so a view hidden by earlier null data comes back.
            this.setVisibility(VISIBLE);
        }
    }

    public void setArtisanTags(List<ProductArtisanTag> tags) {
        this.mArtisanTags = tags;
    }

    public void updateCommentTag() {
        // A null or empty tag list hides the chip grid and leaves its old children in place.
        if (mArtisanTags == null || mArtisanTags.isEmpty()) {
            ctvCommentTag.setVisibility(GONE);
            return;
        }
        ctvCommentTag.setVisibility(VISIBLE);
        // Clearing first keeps repeated updates from stacking duplicate chips.
        if (ctvCommentTag.getChildCount() > 0) {
            ctvCommentTag.removeAllViews();
        }
        // Caps the chip grid at two rows. Each chip reads as the tag name, two spaces, then the
        // count.
        ctvCommentTag.setMaxLines(2);
        for (ProductArtisanTag tag : mArtisanTags) {
            TextView tvTag = new TextView(getContext());
            tvTag.setText(tag.tagName + "  " + tag.count);

            tvTag.setMinEms(6);
            tvTag.setGravity(Gravity.CENTER);
            tvTag.setTextColor(getResources().getColor(R.color.t1a));
            tvTag.setPadding(Utils.dip2px(getContext(), 8), 0, Utils.dip2px(getContext(), 8), 0);
            // The chip height is a fixed 27dp from the one-argument dip2px; the margins use the
            // Context overload.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(27));
            lp.rightMargin = Utils.dip2px(getContext(), 8);
            lp.bottomMargin = Utils.dip2px(getContext(), 5);
            tvTag.setBackgroundResource(R.drawable.bg_t4_radius);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ctvCommentTag.addView(tvTag, lp);
        }
    }

    /**
     * 存放评论列表数据
     *
     * @param data
     */
    private void updateLyData(List<CommentData> data) {

        // Old items are removed so each update shows only the current list.
        if (lyContent.getChildCount() != 0) {
            lyContent.removeAllViews();
        }
        lyContent.setVisibility(View.VISIBLE);

        // One list is shared by every holder built in this pass; each CommentViewHolder gets the
        // same reference.
        ArrayList<PictureWithComment> allPics = new ArrayList<>();
        for (CommentData commentData : data) {

            // With a null parent, the item's root layout attributes are not applied; addView then
            // gives it the LinearLayout default params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_list_item_new, null);
            // A new CommentsAdapter is made per item only so that its inner CommentViewHolder can
            // be built.
            CommentsAdapter.CommentViewHolder viewHolder = new CommentsAdapter().new CommentViewHolder(view, getContext(), false, allPics);
            viewHolder.setData(commentData);
            lyContent.addView(view);
        }
    }


    /**
     * 为CommentView设置数据
     *
     * @param commentForProductData 请求到的数据结构
     */
    public void setCommentData(String productId, CommentForProductData commentForProductData) {
        // This undoes the loading state set in allComments before the data is drawn.
        if (pbLoad.getVisibility() == View.VISIBLE) {
            pbLoad.setVisibility(View.GONE);
        }

        ivMore.setVisibility(View.VISIBLE);
        isRetry = false;
        mProductId = productId;
        updateViewData(commentForProductData);
    }

    public void setOnReFreshComment(OnReFreshComment onReFreshComment) {
        mOnReFreshComment = onReFreshComment;
    }

    /**
     * The host implements this to reload comments when a tap comes while isRetry is true.
     */
    public interface OnReFreshComment {
        void refresh();
    }
}
