/*
 * Fills one community post row from a PostEntity. The holder looks up its views once in the
 * constructor, and setData fills them again on each bind. A missing author or nick gives a blank
 * nick and the default head image, and an empty title or summary is hidden. A post with a video
 * shows the inline player instead of the cover. Taps on the like and comment counts go to the
 * caller's listener, along with the position and post given to that bind.
 */
package com.renvazo.community.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.adapter.callback.OnPostItemListener;
import com.renvazo.community.data.protocol.PostEntity;
import com.renvazo.community.widget.VideoPlayItemView;

/**
 * Rows of the community post lists (the post history shows its posts with these rows).
 */
public class CommunityAdapter {

    /**
     * One post row (comminity_fragment_item_new): author, title, summary, a cover picture or an
     * inline video player, and the like and comment counts.
     */
    public static class CommunityViewHolderNew extends BaseViewHolder {
        /**
         * mRootItem and mVideoPlayLayout are public, so code that holds the holder can reach the
         * row root and the player directly.
         */
        public View mRootItem;
        public VideoPlayItemView mVideoPlayLayout;
        private final ImageView mAvatar;
        private final TextView mNick;
        private final TextView mType;
        private final TextView mTitle;
        private final TextView mSummary;
        private final ImageView mCover;
        private final TextView mStarCount;
        private final TextView mCommentCount;

        public CommunityViewHolderNew(View itemView) {
            super(itemView);
            mRootItem = itemView.findViewById(R.id.root_item);
            mVideoPlayLayout = itemView.findViewById(R.id.video_play_layout);
            mAvatar = itemView.findViewById(R.id.user_avatar_image_view);
            mNick = itemView.findViewById(R.id.user_nick_text_view);
            mType = itemView.findViewById(R.id.post_type_tv);
            mTitle = itemView.findViewById(R.id.post_title_tv);
            mSummary = itemView.findViewById(R.id.post_summary_tv);
            mCover = itemView.findViewById(R.id.post_cover_iv);
            mStarCount = itemView.findViewById(R.id.post_star_count_tv);
            mCommentCount = itemView.findViewById(R.id.post_comment_count_tv);
        }

        /**
         * Binds the post; showType shows whether it is a post or a diary (the history lists mix
         * them). The like and comment counts call back the listener with this row's position.
         */
        public void setData(Activity activity, Fragment fragment, final PostEntity post, final int position,
                            final OnPostItemListener listener, boolean showType) {
            // A null user and a null nick both give an empty string, so the nick view is written
            // on every bind.
            mNick.setText(post.getUser() != null && post.getUser().getNick() != null ? post.getUser().getNick() : "");
            // The avatar url goes through NetUtils.urlString before it is loaded. With no user or
            // an empty header url, the default head image is loaded instead, so the avatar is
            // always replaced.
            if (post.getUser() != null && !TextUtils.isEmpty(post.getUser().getHeaderUrl())) {
                HImageLoader.loadCircle(activity, NetUtils.urlString(post.getUser().getHeaderUrl()), R.drawable.img_head_default, mAvatar);
            } else {
                HImageLoader.loadCircle(activity, R.drawable.img_head_default, mAvatar);
            }
            // The type text is set even when showType hides the label.
            mType.setText(post.getType());
            mType.setVisibility(showType ? View.VISIBLE : View.GONE);
            mTitle.setText(post.getTitle());
            mTitle.setVisibility(TextUtils.isEmpty(post.getTitle()) ? View.GONE : View.VISIBLE);
            mSummary.setText(post.getSummary());
            mSummary.setVisibility(TextUtils.isEmpty(post.getSummary()) ? View.GONE : View.VISIBLE);
            // The video takes priority: when a post has both a video and a cover, only the player
            // shows.
            if (post.getVideo() != null) {
                mCover.setVisibility(View.GONE);
                mVideoPlayLayout.setVisibility(View.VISIBLE);
                mVideoPlayLayout.setData(post.getVideo());
            } else {
                mVideoPlayLayout.setVisibility(View.GONE);
                // Each branch sets the cover's visibility explicitly, so a view bound earlier with
                // a cover does not stay visible for a post without one.
                if (post.getCover() != null && !TextUtils.isEmpty(post.getCover().getImage())) {
                    mCover.setVisibility(View.VISIBLE);
                    HImageLoader.load(activity, NetUtils.urlString(post.getCover().getImage()), mCover);
                } else {
                    mCover.setVisibility(View.GONE);
                }
            }
            mStarCount.setText(String.valueOf(post.getStarCount()));
            mStarCount.setSelected(post.getStar());
            mCommentCount.setText(String.valueOf(post.getCommentCount()));
            // Both lambdas capture the position and post of this call, so each setData replaces
            // them. A null listener makes both taps do nothing.
            mStarCount.setOnClickListener(v -> {
                if (listener != null) listener.onPostStarClick(position, post);
            });
            mCommentCount.setOnClickListener(v -> {
                if (listener != null) listener.onPostAddCommentClick(position, post);
            });
        }
    }
}
