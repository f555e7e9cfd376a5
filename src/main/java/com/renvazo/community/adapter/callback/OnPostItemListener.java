/*
 * Callback contract for feed list items. It keeps actions on a post (star, add comment, open)
 * separate from the same actions on a generic community item, and adds a request to play a video
 * that may be absent.
 */
package com.renvazo.community.adapter.callback;

import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.PostEntity;
import com.renvazo.community.data.protocol.VideoEntity;

import org.jetbrains.annotations.Nullable;

public interface OnPostItemListener {
    public void onPostStarClick(int position, PostEntity itemEntity);
    /**
     * 点评论
     */
    public void onPostAddCommentClick(int position, PostEntity itemEntity);
    public void onPostClick(int position, PostEntity itemEntity);

    public void onCommentAddClick(int position, CommunityItemEntry itemEntry);
    public void onCommentClick(int position, CommunityItemEntry itemEntry);
    public void onCommentStarClick(int position, CommunityItemEntry itemEntry);

    void onVideoPlayClick(@Nullable VideoEntity videoEntity);
}
