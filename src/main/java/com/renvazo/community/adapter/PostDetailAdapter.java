/*
 * Feeds a RecyclerView that shows one post's detail followed by its comments: position 0 is a
 * header row and each later position is the comment at index position - 1. No rows appear until
 * setPostDetailData supplies the post. setEvaluator picks which of two header layouts row 0 uses;
 * it does not notify, so the choice shows on the next rebind. Comment pages arrive through
 * setPostCommentsData, which resets the list on page 0 and appends on later pages. Regular post
 * headers are tracked while attached so stopAll, pauseAll and destroy can reach the
 * VideoPlayItemView children in their content layouts, while startStopVideo goes only to the last
 * bound evaluator header.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.community.R;
import com.renvazo.community.adapter.callback.OnPostCommentOperationListener;
import com.renvazo.community.adapter.viewholder.PostDetailCommentItemViewHolder;
import com.renvazo.community.adapter.viewholder.PostDetailEvaluatorHeaderViewHolder;
import com.renvazo.community.adapter.viewholder.PostDetailHeaderViewHolder;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.widget.VideoPlayItemView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 帖子详情adapter
 */

public class PostDetailAdapter extends BaseRecyAdapter<PostCommentItemEntity, BaseViewHolder> {

    /**
     * The three view-type ids only need to differ from each other, since getItemViewType returns
     * them and onCreateViewHolder switches on them.
     */
    private static final int POST_DETAIL_HEADER = 17;
    private static final int POST_DETAIL_POST_ITEM = 18;
    private static final int POST_DETAIL_EVALUATOR_HEADER = 19;
    private OnPostCommentOperationListener mOnPostCommentOperationListener;
    private PostDetailEntity mPostDetailEntity;
    /**
     * Regular post headers now attached to the window, added and removed by the attach and detach
     * callbacks; the video control methods loop over this list.
     */
    private List<PostDetailHeaderViewHolder> mVideoHolderList = new ArrayList<>();
    /**
     * Last evaluator header passed through updateData, kept so startStopVideo can reach it;
     * detaching does not clear it.
     */
    private PostDetailEvaluatorHeaderViewHolder postDetailEvaluatorHeaderViewHolder;
    /**
     * When true, row 0 uses the evaluator header layout instead of the regular post header.
     */
    private boolean isEvaluator = false;

    public PostDetailAdapter(RecyclerView recyclerView, List<PostCommentItemEntity> datas) {
        super(recyclerView, datas, -1);
    }

    @Override
    public int getItemCount() {
        // Without a post entity the list is empty even if comments are loaded; with a post and 3
        // comments the count is 4, the header plus one row each.
        if (mPostDetailEntity == null) {
            return 0;
        } else if (mDatas == null || mDatas.isEmpty()) {
            return 1;
        } else {
            return mDatas.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, and isEvaluator decides which kind; every other position is
        // a comment row.
        if (position == 0 && isEvaluator) {
            return POST_DETAIL_EVALUATOR_HEADER;
        } else if (position == 0) {
            return POST_DETAIL_HEADER;
        } else {
            return POST_DETAIL_POST_ITEM;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case POST_DETAIL_HEADER:
                viewHolder = new PostDetailHeaderViewHolder(inflateView(parent, R.layout.item_post_header));
                break;
            case POST_DETAIL_POST_ITEM:
                viewHolder = new PostDetailCommentItemViewHolder(this, mContext, inflateView(parent, R.layout.item_view_post_comment));
                break;
            case POST_DETAIL_EVALUATOR_HEADER:
                viewHolder = new PostDetailEvaluatorHeaderViewHolder(inflateView(parent, R.layout.item_post_evaluator_header));
                break;
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        updateData(holder, position, "");
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read and it is cast to String; a full bind passes "" instead.
        updateData(holder, position, payloads != null && payloads.size() > 0 ? ((String) payloads.get(0)) : "");
    }

    private void updateData(BaseViewHolder holder, int position, String what) {
        // The three checks are independent, and each holder matches only the branch for its own
        // class.
        if (holder instanceof PostDetailEvaluatorHeaderViewHolder) {
            postDetailEvaluatorHeaderViewHolder = ((PostDetailEvaluatorHeaderViewHolder) holder);
            // The value named empty is true when at least one comment is loaded, as computed by
            // isCommentEmpty.
            boolean empty = isCommentEmpty();
            // Only the evaluator header learns whether the payload was "noRefreshViewPager"; a
            // full bind passes "", so it gets false.
            postDetailEvaluatorHeaderViewHolder.setViewData(this, mContext, mPostDetailEntity, empty, mOnPostCommentOperationListener, "noRefreshViewPager".equals(what));
        }
        if (holder instanceof PostDetailHeaderViewHolder) {
            PostDetailHeaderViewHolder detailHeaderViewHolder = ((PostDetailHeaderViewHolder) holder);
            boolean empty = isCommentEmpty();
            detailHeaderViewHolder.setViewData(this, mContext, mPostDetailEntity, empty, mOnPostCommentOperationListener);
        }
        if (holder instanceof PostDetailCommentItemViewHolder) {
            PostDetailCommentItemViewHolder detailCommentItemViewHolder = ((PostDetailCommentItemViewHolder) holder);
            // Row 0 is the header, so position 1 shows mDatas.get(0).
            detailCommentItemViewHolder.setViewData(position, mDatas.get(position - 1), mOnPostCommentOperationListener);
        }
    }

    /**
     * Returns true when one or more comments are loaded and false for a null or empty list.
     */
    private boolean isCommentEmpty() {
        return mDatas != null && !mDatas.isEmpty();
    }

    /**
     * Does nothing until an evaluator header has been bound.
     */
    public void startStopVideo(int position) {
        if(postDetailEvaluatorHeaderViewHolder != null){
            postDetailEvaluatorHeaderViewHolder.startStopVideo(position);
        }
    }

    public void setPostDetailData(PostDetailEntity postEntity) {
        mPostDetailEntity = postEntity;
        // A full refresh is needed because the item count can change from 0 to 1 or more once the
        // post is set.
        notifyDataSetChanged();
    }

    public PostDetailEntity getPostDetailData() {
        return mPostDetailEntity;
    }

    public void setEvaluator(boolean evaluator) {
        isEvaluator = evaluator;
    }

    public void setPostCommentsData(List<PostCommentItemEntity> data, int pageIndex) {
        // Both paging flags start cleared; needMore becomes true only if this page has at least
        // one item, so an empty or null page leaves it false.
        loading = false;
        needMore = false;
        if (pageIndex == 0) {
            // Page 0 replaces the comments, and the refresh clears old rows before the new page is
            // inserted; a null page 0 leaves only the header.
            mDatas.clear();
            notifyDataSetChanged();
        }
        if (data != null) {
            if (!data.isEmpty()) {
                needMore = true;
            }
            // For example, 10 shown comments plus a page of 5 give a size of 15, so rows 11 to 15
            // are inserted.
            mDatas.addAll(data);
            // The new rows follow the ones already shown; the 1 skips the header row.
            notifyItemRangeInserted(mDatas.size() - data.size() + 1, data.size());
        }
    }

    public void setOnPostCommentOperationListener(OnPostCommentOperationListener listener) {
        mOnPostCommentOperationListener = listener;
    }

    /**
     * Only regular post headers are tracked, so evaluator headers are never reached by stopAll,
     * pauseAll or destroy.
     */
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof PostDetailHeaderViewHolder) {
            PostDetailHeaderViewHolder postHeaderHolder = (PostDetailHeaderViewHolder) holder;
            mVideoHolderList.add(postHeaderHolder);
        }
    }

    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof PostDetailHeaderViewHolder) {
            PostDetailHeaderViewHolder postHeaderHolder = (PostDetailHeaderViewHolder) holder;
            LinearLayout mPostContentLayout = postHeaderHolder.mPostContentLayout;
            // Each video child of the content layout is destroyed before the holder leaves
            // mVideoHolderList; after that no video method here reaches it.
            int childCount = mPostContentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mPostContentLayout.getChildAt(i);
                if (child instanceof VideoPlayItemView) {
                    VideoPlayItemView videoPlayItemView = (VideoPlayItemView) child;
                    videoPlayItemView.destroy();
                }
            }
            mVideoHolderList.remove(postHeaderHolder);
        }
    }

    /**
     * Stops playback in every tracked header; only direct children of mPostContentLayout are
     * checked.
     */
    public void stopAll() {
        for (PostDetailHeaderViewHolder postHeaderViewHolder : mVideoHolderList) {
            LinearLayout mPostContentLayout = postHeaderViewHolder.mPostContentLayout;
            int childCount = mPostContentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mPostContentLayout.getChildAt(i);
                if (child instanceof VideoPlayItemView) {
                    VideoPlayItemView videoPlayItemView = (VideoPlayItemView) child;
                    videoPlayItemView.stopPlayback();
                }
            }
        }
    }

    /**
     * Destroys each player in the tracked headers but leaves the holders in mVideoHolderList.
     */
    public void destroy() {
        if (mVideoHolderList == null && mVideoHolderList.isEmpty()) return;
        for (PostDetailHeaderViewHolder postHeaderViewHolder : mVideoHolderList) {
            LinearLayout mPostContentLayout = postHeaderViewHolder.mPostContentLayout;
            int childCount = mPostContentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mPostContentLayout.getChildAt(i);
                if (child instanceof VideoPlayItemView) {
                    VideoPlayItemView videoPlayItemView = (VideoPlayItemView) child;
                    videoPlayItemView.destroy();
                }
            }
        }


    }

    /**
     * Same walk as stopAll, but calls pause instead of stopPlayback.
     */
    public void pauseAll() {
        for (PostDetailHeaderViewHolder postHeaderViewHolder : mVideoHolderList) {
            LinearLayout mPostContentLayout = postHeaderViewHolder.mPostContentLayout;
            int childCount = mPostContentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mPostContentLayout.getChildAt(i);
                if (child instanceof VideoPlayItemView) {
                    VideoPlayItemView videoPlayItemView = (VideoPlayItemView) child;
                    videoPlayItemView.pause();
                }
            }
        }
    }

}
