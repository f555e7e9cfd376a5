/*
 * Declares the View and Presenter pair for a post detail screen covering comments, replies, follow
 * and collect status, likes, products and sharing. Most Presenter actions on comments take a list
 * position and comment entities. Most View updates for comments take the same pos and
 * PostCommentItemEntity, plus a PostCommentReplyEntity where a reply is involved.
 */
package com.renvazo.community.presenter.contact;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.PostAboutProduct;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;
import com.renvazo.community.data.protocol.PostDetailEntity;

import java.util.List;
import java.util.Map;

public interface PostDetailContact {
    interface View extends BaseView {
        void updatePostDetailDataView(PostDetailEntity postDetail);

        /**
         * commentCount is passed with the comments so the view can tell the first page from later
         * ones.
         */
        void updatePostCommentsViewData(List<PostCommentItemEntity> commentItems, int commentCount);

        /**
         * The replyPos argument goes with the position; it is -1 when no reply was matched.
         */
        void scrollToCommentPos(int position, int replyPos);

        void updateLoadCommentsError();

        void updateSubmitCommentSuccess(PostCommentItemEntity postCommentItem);

        void updateFocusStatusViewData(FocusStatusData syncData);

        void updateCollectStatusViewData(CollectStatusData syncData);


        void updatePostDisLikeViewData(PostDetailEntity postDetail);

        /**
         * 回复评论成功后的视图更新
         * @param pos
         * @param item
         * @param childItem
         */
        void updateReCommentSuccess(int pos, PostCommentItemEntity item, PostCommentReplyEntity childItem);

        void updateStarComment(int pos, PostCommentItemEntity comItem);

        void updateDeletePostComment(int pos, PostCommentItemEntity comItem);

        void updateDeletePostCommentReply(int pos, PostCommentItemEntity comItem, PostCommentReplyEntity childItem);
    }


    interface Presenter extends BasePresenter<View> {
        /**
         * Returns a map of String keys to String values.
         */
        Map<String, String> getBiExtra();

        void loadPostDetail();

        /**
         * commentCount is the same int the View receives in updatePostCommentsViewData.
         */
        void loadPostComments(int commentCount);

        /**
         * This has the same signature as addPostComment in PostCommentAddContract, but here the
         * result goes to this View's updateSubmitCommentSuccess.
         */
        void addPostComment(EditText content, List<Bitmap> photos);

        void focusUser();

        void collectPost();

        boolean isMineBbs();

        void cleanPhotos();

        void starPost();

        /**
         * Sets the comment and reply to scroll to once the comments have loaded.
         */
        void setReplyCode(String commentCode, String replyCode);

        /**
         * The reply text arrives as a String, whereas addPostComment takes the EditText and a
         * Bitmap list.
         */
        void addReComment(int pos, PostCommentItemEntity postCommentItem, PostCommentReplyEntity childItem, String content);

        void clickAboutProduct(int position, PostAboutProduct product);

        boolean isShowBannerView();

        /**
         * The view parameter is written as android.view.View because the nested interface named
         * View shadows that name here.
         */
        void doPostShare(android.view.View view, String spmPre, String scmPre);

        /**
         * The status is a plain int here, while the View's updateFocusStatusViewData takes a
         * FocusStatusData.
         */
        void updateFocusStatus(int focusStatus);

        void onListProductClick(int position,PostAboutProduct product);

        void onImageClick(int pos);

        void onDeletePostCommentReply(int pos,PostCommentItemEntity comItem,PostCommentReplyEntity childComItem);

        void starPostComment(int pos,PostCommentItemEntity comItem);

        /**
         * Unlike the delete and star methods, this takes no position, and it adds a String type.
         */
        void onReportPostCommentReply(PostCommentItemEntity comment, PostCommentReplyEntity childItem,String type);

        /**
         * Only this avatar click takes an spmPre string; clickCommentAvatar does not.
         */
        void clickTopAvatar(int position, String userId, String userType, String spmPre);

        void clickCommentAvatar(int pos,String userId,String userType);

        void onDeletePostComment(int pos, PostCommentItemEntity comItem);
    }
}
