/*
 * Declares the community data calls as reactive operations: posts and their comments, likes,
 * follows, collections, sharing, the message center, diaries, notebooks, and lookups for tags,
 * orders and artisans. Most methods take an RxSubscriber that receives the result and return the
 * rx Subscription, which the caller keeps in order to cancel the request. A few return an
 * Observable instead, leaving subscription and threading to the caller. Several operations come in
 * both forms with matching parameters, for example addPostComment and saveNotebook, so a caller
 * can pick whichever style suits it.
 */
package com.renvazo.community.service;

import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.community.data.protocol.BbsMsgCenterData;
import com.renvazo.community.data.protocol.BbsMsgListData;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.CommentAddData;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.CommunityTagEntry;
import com.renvazo.community.data.protocol.ExtraArtisanData;
import com.renvazo.community.data.protocol.ExtraOrderData;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.NoteBookListItem;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;
import com.renvazo.community.data.protocol.NoteLabelEntity;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.PostCommentEntity;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.data.protocol.PostShareData;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.data.protocol.SnsRemindData;
import com.renvazo.community.widget.editor.EditData;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadVideoData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;

public interface PostService {
    /**
     * Observable form of the subscriber-based addPostComment below, with the same content id, text
     * and attachment ids.
     */
    Observable<CommentAddData> addPostComment(String contentId, String content, List<String> attachmentIds);

    /**
     * Artisan search is paged by offset, and the filter criteria travel as a SerializableMap
     * rather than as separate arguments.
     */
    Subscription loadArtisanList(int offset, SerializableMap filters, RxSubscriber<SearchArtisanData> subscriber);

    Subscription addPostComment(String contentId, String content, List<String> attachmentIds, RxSubscriber<CommentAddData> subscriber);

    //点赞
    Subscription setCommunityLike(int postId, int isLike, RxSubscriber<BaseResp> subscriber);

    //获取社区列表
    Subscription getCommunityList(int offset, int menuId, RxSubscriber<List<CommunityItemEntry>> subscriber);

    /**
     * Shares by content id, and the subscriber receives a PostShareData for the share action.
     */
    Subscription postShare(String contentId, RxSubscriber<PostShareData> subscriber);

    /**
     * focusStatus is passed to the service as an int flag alongside the user id and type.
     */
    Subscription focusUser(String userId, String userType, int focusStatus, RxSubscriber<FocusStatusData> subscriber);

    /**
     * handlerType is an int flag passed alongside the post id, and the outcome comes back as a
     * CollectStatusData.
     */
    Subscription collectPost(String postId, int handlerType, RxSubscriber<CollectStatusData> subscriber);

    Subscription getCommunityTag(RxSubscriber<List<CommunityTagEntry>> subscriber);

    Subscription getPostDetail(String postId, RxSubscriber<PostDetailEntity> subscriber);

    /**
     * Comment pages are addressed by pageIndex here, while the feed methods use an offset.
     */
    Subscription getPostCommentList(String contentId, int pageIndex, RxSubscriber<List<PostCommentItemEntity>> subscriber);

    Subscription starPostComment(String commentId, RxSubscriber<BaseResp> subscriber);

    Subscription postCommentReport(String commentId, String reasonText, RxSubscriber<BaseResp> subscriber);

    Subscription deletePostCommentReply(String replyId, RxSubscriber<BaseResp> subscriber);

    Subscription addReComment(String postId, String commentId, String inputStr, RxSubscriber<CommentAddData> subscriber);

    Subscription starPost(String contentId, RxSubscriber<BaseResp> subscriber);

    /**
     * Looks up reminder data for a share code.
     */
    Subscription snsRemind(String shareCode,RxSubscriber<SnsRemindData> subscriber);

    /**
     * Pages through the posts of the menuId feed from offset, starting at lastDate.
     */
    Subscription snsPostList(int offset, int menuId, String lastDate,RxSubscriber<PostData> subscriber);
    /**
     * Same as the previous method with one extra boolean actionType flag that is passed through
     * as it is.
     */
    Subscription snsPostList(int offset, int menuId, String lastDate,boolean actionType,RxSubscriber<PostData> subscriber);
    /**
     * Lists the current user's own posts, paged by offset and split by an int type.
     */
    Subscription requestMyPostList(int offset,int type,RxSubscriber<PostData> subscriber);

    /**
     * The returned Subscription is marked nullable, so callers must null-check it before
     * unsubscribing, unlike loadBbsMsgListByType.
     */
    @Nullable
    Subscription loadBbsMsgCenterList(int page, @NotNull RxSubscriber<BbsMsgCenterData> subscriber);

    @NotNull
    Subscription loadBbsMsgListByType(int page, @NotNull String bbsType, @NotNull RxSubscriber<BbsMsgListData> subscriber);

    /**
     * userType is nullable here, so the caller may leave it unset.
     */
    Subscription snsContentPostList(@NotNull String userId, @Nullable String userType, int offset, @NotNull RxSubscriber<List<PostCommentEntity>> subscriber);
    /**
     * Same as snsContentPostList, but for the diary conversation. userType may be null.
     */
    Subscription snsContentDirtyList(@NotNull String userId, @Nullable String userType, int offset, @NotNull RxSubscriber<List<PostCommentEntity>> subscriber);

    /**
     * Overloads that take image and video lists expect uploads that are already finished. The
     * Observable variants take a single contentJson string in their place.
     */
    Subscription savePost(String title, List<OrderListItemEntity> orders, ArrayList<PostTagForSelectEntity> tags, List<EditData> dataList, List<UploadImageData> images, List<UploadVideoData> videos, RxSubscriber<CodeDataEntity> subscriber);

    /**
     * Takes the post body as one ready contentJson string instead of edit blocks and upload
     * results, and leaves subscription to the caller.
     */
    Observable<CodeDataEntity> savePostData(String title, List<OrderListItemEntity> orders, ArrayList<PostTagForSelectEntity> tags, String contentJson);

    /**
     * Same parameter pattern as savePost, with a diary code in place of the title, a date and no
     * orders.
     */
    Subscription saveDiary(String diaryCode, Date date,
                           ArrayList<PostTagForSelectEntity> tags,
                           List<EditData> dataList,
                           List<UploadImageData> images,
                           List<UploadVideoData> videos,
                           RxSubscriber<CodeDataEntity> subscriber);

    /**
     * Observable counterpart of saveDiary, taking contentJson in place of the edit blocks and
     * uploads.
     */
    Observable<CodeDataEntity> saveDiaryData(String diaryCode, Date date, ArrayList<PostTagForSelectEntity> tags, String contentJson);

    /**
     * Takes images as plain strings, unlike saveNoteBook further down, which takes UploadImageData
     * results.
     */
    Observable<CodeDataEntity> saveNotebook(ArrayList<NoteLabelEntity> labels, Date date, ExtraOrderData extraOrderData, ExtraArtisanData extraArtisanData, List<String> images);

    Subscription saveNotebook(ArrayList<NoteLabelEntity> labels, Date date, ExtraOrderData extraOrderData, ExtraArtisanData extraArtisanData, List<String> images, RxSubscriber<CodeDataEntity> subscriber);

    /**
     * Pages the orders that can be attached to a post, starting from offset.
     */
    Subscription loadOrderList(int offset, RxSubscriber<List<OrderListItemEntity>> subscriber);

    Subscription loadPostTags(RxSubscriber<List<PostTagForSelectEntity>> subscriber);

    Subscription loadNoteBookList(int page, RxSubscriber<List<NoteBookListItem>> subscriber);

    /**
     * Loads the right-hand tag list for the type chosen by typeId, where types come from
     * loadNoteBookTypeLeft.
     */
    Subscription loadNoteBookTagsRight(String typeId, RxSubscriber<List<NoteBookTagsRightData>> subscriber);

    Subscription loadNoteBookTypeLeft(RxSubscriber<List<NoteBookTypeLeftData>> subscriber);

    /**
     * The subscriber receives a list of home-page widgets, each carrying single-image data.
     */
    Subscription loadMagicPositonConfig(RxSubscriber<List<HomePageWidget<HomeWidgetSingleImageData>>> subscriber);

    /**
     * Distinct from saveNotebook by letter case only, and takes the tag items, one order product,
     * an artisan and finished image uploads.
     */
    Observable<CodeDataEntity> saveNoteBook(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> tags, Date date, OrderListItemEntity.OrderListProduct product, SearchArtisanEntity artisanEntity, List<UploadImageData> serviceData);

}
