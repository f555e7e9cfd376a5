/*
 * Feeds a RecyclerView with a list of history posts, each bound through CommunityAdapter's
 * CommunityViewHolderNew, plus a loading footer row while needMore is set. Tapping a row reports
 * the post to OnPostItemListener. Tapping the video area stops all inline players and routes to a
 * full video screen, while the start and play buttons pause other players and play inline,
 * sometimes after a confirm dialog. Attached item holders are kept in mVideoHolderList so stopAll
 * and pauseAll reach every visible player, and a holder's player is destroyed when it detaches.
 */
package com.renvazo.community.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.R;
import com.renvazo.community.adapter.callback.OnPostItemListener;
import com.renvazo.community.data.protocol.PostEntity;
import com.renvazo.community.data.protocol.VideoEntity;
import com.renvazo.media.VideoPlayTools;

import java.util.ArrayList;
import java.util.List;

public class PostHistoryListAdapter extends BaseRecyAdapter<PostEntity, BaseViewHolder> {
    /**
     * Replaced by the constructor's postList; binding, counting and the footer position all index
     * this list.
     */
    private List<PostEntity> mPostList = new ArrayList<>();
    private OnPostItemListener mOnPostItemListener;
    private List<CommunityAdapter.CommunityViewHolderNew> mVideoHolderList = new ArrayList<>();
    private Activity mActivity;

    public PostHistoryListAdapter(Activity act, RecyclerView recyclerView, List<PostEntity> postList) {
        super(recyclerView, postList, 0);
        mPostList = postList;
        mActivity = act;
    }

    public void setOnPostItemListener(OnPostItemListener listener) {
        mOnPostItemListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (holder instanceof CommunityAdapter.CommunityViewHolderNew) {
            final CommunityAdapter.CommunityViewHolderNew itemViewHolder = (CommunityAdapter.CommunityViewHolderNew) holder;
            // The footer row fails the instanceof check above, so only positions inside mPostList
            // get here.
            final PostEntity postEntity = mPostList.get(position);

            // Listeners are set again on each bind, so a recycled holder reports the post and
            // position it now shows.
            itemViewHolder.setData(mActivity, mFragment, postEntity, position, mOnPostItemListener, true);
            itemViewHolder.mRootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPostItemListener != null) {
                        mOnPostItemListener.onPostClick(position, postEntity);
                    }
                }
            });

            itemViewHolder.mVideoPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inline players are stopped before the full video screen opens.
                    stopAll();
                    VideoEntity videoEntity = postEntity.getVideo();
                    String openUrl = Utils.open("app/video/play");
                    // NetUtils.urlString only trims the video URL and adds the image host; the cover
                    // URL is percent-encoded so that its own '&' cannot split the route's query.
                    HRouter.open(mActivity, openUrl + "?videoUrl=" + NetUtils.urlString(videoEntity.getUrl()) + "&coverUrl=" + Uri.encode(videoEntity.getThumbnail()));
                }
            });

            itemViewHolder.mVideoPlayLayout.mVideoStartImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses every attached player, this one included, so only the one started
                    // here plays.
                    pauseAll();
                    // 需要时先弹窗让用户确认是否播放
                    if (VideoPlayTools.INSTANCE.needShowPlayAlert()) {
                        // Both callbacks must return a value, so they return null; the first
                        // starts playback on confirm and the second does nothing.
                        VideoPlayTools.INSTANCE.showPlayAlert(mContext, () -> {
                            itemViewHolder.mVideoPlayLayout.startPlay();
                            return null;
                        }, () -> null);
                    } else {
                        itemViewHolder.mVideoPlayLayout.startPlay();
                    }
                }
            });


            itemViewHolder.mVideoPlayLayout.mPlayVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles this player: a playing video is paused, otherwise the others are
                    // paused and this one resumes with start rather than startPlay.
                    if (itemViewHolder.mVideoPlayLayout.isPlaying()) {
                        itemViewHolder.mVideoPlayLayout.pause();
                    } else {
                        pauseAll();
                        itemViewHolder.mVideoPlayLayout.start();
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 20 posts and needMore set there are 21 rows; row 20 is the footer (type 1) and rows
        // 0 to 19 are posts (type 3).
        if (needMore && position == mPostList.size()) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only while needMore is true.
        if (mPostList != null) {
            if (needMore) {
                return mPostList.size() + 1;
            } else {
                return mPostList.size();
            }
        } else {
            return mPostList.size();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // Type 1 makes the footer; any other type, including 3, makes a post item holder.
        switch (viewType) {
            case 1:
                holder = new FooterLoadingViewHolder(inflateView(R.layout.list_footer_loading, parent));
                break;
            default:
                holder = new CommunityAdapter.CommunityViewHolderNew(inflateView(R.layout.comminity_fragment_item_new, parent));
                break;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only post item holders are tracked; the footer has no player.
        if (holder instanceof CommunityAdapter.CommunityViewHolderNew) {
            CommunityAdapter.CommunityViewHolderNew cvhn = (CommunityAdapter.CommunityViewHolderNew) holder;
            mVideoHolderList.add(cvhn);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CommunityAdapter.CommunityViewHolderNew) {
            CommunityAdapter.CommunityViewHolderNew cvhn = (CommunityAdapter.CommunityViewHolderNew) holder;
            // The player is destroyed and the holder dropped, so stopAll and pauseAll skip it
            // until it is attached again.
            cvhn.mVideoPlayLayout.destroy();
            mVideoHolderList.remove(cvhn);
        }
    }

    /**
     * Stops every attached player; called before routing to the full video screen.
     */
    private void stopAll() {
        for (CommunityAdapter.CommunityViewHolderNew cvhn : mVideoHolderList) {
            cvhn.mVideoPlayLayout.stopPlayback();
        }
    }

    /**
     * Pauses every attached player through onPause before one starts inline.
     */
    private void pauseAll() {
        for (CommunityAdapter.CommunityViewHolderNew cvhn : mVideoHolderList) {
            cvhn.mVideoPlayLayout.onPause();
        }
    }

}
