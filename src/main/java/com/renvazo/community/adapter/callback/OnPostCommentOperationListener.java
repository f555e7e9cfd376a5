/*
 * Callback contract through which post-detail views pass user actions on comments, replies, post
 * content and linked products to a host that carries them out. In the shown code, the comment item
 * view holder calls four of these methods: for avatar, star, reply and delete taps. Each call is
 * made only after checking that the listener is non-null.
 */
package com.renvazo.community.adapter.callback;

import android.view.View;

import com.renvazo.community.data.protocol.PostAboutProduct;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;
import com.renvazo.community.data.protocol.PostContentItem;
import com.renvazo.community.data.protocol.PostDetailEntity;

public interface OnPostCommentOperationListener {

    public void clickCommentAvatar(int postion, String senderId, String senderType);

    public void onPostCommentStar(int position, PostCommentItemEntity itemEntity);

    /**
     * When the comment item holder calls this, the view argument is its comment count text view.
     */
    public void onReplyComment(int position, PostCommentItemEntity itemEntity, View view);

    public void onReply(int position, PostCommentItemEntity itemEntity, PostCommentReplyEntity replyEntry, View view);

    public void onReport(PostCommentItemEntity itemEntity, PostCommentReplyEntity replyEntry);

    public void onDeleteReply(int position, PostCommentItemEntity itemEntity, PostCommentReplyEntity replyEntry);

    public void onDeleteComment(int position, PostCommentItemEntity itemEntity);

    public void clickGoComment();

    public void onFocusClick(PostDetailEntity detail);

    public void startPlayVideo(PostContentItem item);

    public void clickContentAvatar(int position, String senderId, String senderType);

    public void onProductClick(int position, PostAboutProduct item);

    public void onListProductClick(int position, PostAboutProduct item);
    void onImageClick(int position);

    void onBannerImageClick(PostContentItem item, int contentPosition);
}
