/*
 * Declares the community's HTTP calls as Retrofit annotations. Each call returns an RxJava
 * Observable that emits the BaseResp wrapper, typed by its payload, or raw when only the outcome
 * matters. Callers pass the shared request parameters as a map. Most methods add named form fields
 * beside it, and both go into one form body. The bbs-top-config call is a GET instead, and its map
 * becomes the query string. Nothing is sent until the returned Observable is subscribed.
 */
package com.renvazo.community.data.api;

import com.renvazo.community.data.protocol.BbsMsgCenterItem;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.CommentAddData;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.CommunityLiveData;
import com.renvazo.community.data.protocol.CommunityTagEntry;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.HaveLivingData;
import com.renvazo.community.data.protocol.MessageEntity;
import com.renvazo.community.data.protocol.NoteBookListItem;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.data.protocol.PostShareData;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.data.protocol.SnsRemindData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.widget.model.HomePageData;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * Retrofit endpoints of the community (posts, diaries, notebooks, comments, messages, live rooms).
 * Every call is a form POST of the common parameters plus its own fields, answered in BaseResp.
 */
public interface PostApi {

    /** 社区顶部标签 */
    @FormUrlEncoded
    @POST("/sns/menu/list")
    Observable<BaseResp<List<CommunityTagEntry>>> getCommunityTag(@FieldMap Map<String, String> params);

    /** 评论信息流 */
    @FormUrlEncoded
    @POST("/sns/comment/feed")
    Observable<BaseResp<List<CommunityItemEntry>>> getCommunity(@FieldMap Map<String, String> params);

    /** 帖子信息流（按 menuId 分栏） */
    @FormUrlEncoded
    @POST("/sns/post/list")
    Observable<BaseResp<PostData>> snsPostList(@FieldMap Map<String, String> params);

    /**
     * postCode is sent as its own form field. If the map also carried a postCode key, the value
     * would be sent twice.
     */
    @FormUrlEncoded
    @POST("/sns/post/detail")
    Observable<BaseResp<PostDetailEntity>> getPostDetail(@FieldMap Map<String, String> params,
                                                         @Field("postCode") String postCode);

    /**
     * No named field is declared, so the post and the page to list must be in the map.
     */
    @FormUrlEncoded
    @POST("/sns/post/comment/list")
    Observable<BaseResp<List<PostCommentItemEntity>>> getPostCommentsList(@FieldMap Map<String, String> params);

    /**
     * Deletes the comment or reply named by replyCode. The response is a raw BaseResp with no
     * typed payload.
     */
    @FormUrlEncoded
    @POST("/sns/post/comment/delete")
    Observable<BaseResp> deletePostCommentReply(@FieldMap Map<String, String> params,
                                                @Field("replyCode") String replyCode);

    /**
     * Reports the comment or reply named by replyCode. The free-text reason goes as a second form
     * field beside the map.
     */
    @FormUrlEncoded
    @POST("/sns/post/comment/report")
    Observable<BaseResp> postCommentReport(@FieldMap Map<String, String> params,
                                           @Field("replyCode") String replyCode,
                                           @Field("reason") String reason);

    /** 点赞：type 1 帖子，2 评论 */
    @FormUrlEncoded
    @POST("/sns/star")
    Observable<BaseResp> starPostComment(@FieldMap Map<String, String> params,
                                         @Field("type") int type,
                                         @Field("code") String code);

    /** 评论点赞（postId、like） */
    @FormUrlEncoded
    @POST("/sns/comment/like")
    Observable<BaseResp> setCommunityLike(@FieldMap Map<String, String> params);

    /**
     * offset and pageSize are ints that Retrofit sends as their decimal text. The order here is
     * offset, then pageSize.
     */
    @FormUrlEncoded
    @POST("/sns/notebook/list")
    Observable<BaseResp<List<NoteBookListItem>>> loadNoteBookList(@FieldMap Map<String, String> params,
                                                                  @Field("offset") int offset,
                                                                  @Field("pageSize") int pageSize);

    /** 发帖时可关联的订单 */
    @FormUrlEncoded
    @POST("/sns/order/list")
    Observable<BaseResp<List<OrderListItemEntity>>> loadOrderList(@FieldMap Map<String, String> params,
                                                                  @Field("offset") int offset);

    /** 发帖时可关联的艺匠（艺匠搜索） */
    @FormUrlEncoded
    @POST("/search/artisan_query")
    Observable<BaseResp<SearchArtisanData>> loadArtisanList(@FieldMap Map<String, String> params,
                                                            @Field("offset") int offset);

    /**
     * The notebook types and the notebook tags come from two separate calls, each answered with
     * its own list type.
     */
    @FormUrlEncoded
    @POST("/sns/notebook/types")
    Observable<BaseResp<List<NoteBookTypeLeftData>>> loadNoteBookTypeLeft(@FieldMap Map<String, String> params);

    /**
     * Takes only the shared map, so any filter for the tags must be placed in it.
     */
    @FormUrlEncoded
    @POST("/sns/notebook/tags")
    Observable<BaseResp<List<NoteBookTagsRightData>>> loadNoteBookTagsRight(@FieldMap Map<String, String> params);

    /**
     * Answers the list of PostTagForSelectEntity items offered when a post is written.
     */
    @FormUrlEncoded
    @POST("/sns/post/tags")
    Observable<BaseResp<List<PostTagForSelectEntity>>> loadPostTags(@FieldMap Map<String, String> params);

    /**
     * The returned CodeDataEntity holds the code of the saved notebook.
     */
    @FormUrlEncoded
    @POST("/sns/notebook/save")
    Observable<BaseResp<CodeDataEntity>> saveNotebook(@FieldMap Map<String, String> params);

    /** 发布帖子或日记 */
    @FormUrlEncoded
    @POST("/sns/post/save")
    Observable<BaseResp<CodeDataEntity>> saveDiary(@FieldMap Map<String, String> params);

    /**
     * The argument order here is pageSize, offset, type, unlike loadNoteBookList's offset,
     * pageSize. Two ints swapped by mistake would still compile, so callers must match them by
     * position.
     */
    @FormUrlEncoded
    @POST("/sns/post/mine")
    Observable<BaseResp<PostData>> myPostHistoryList(@FieldMap Map<String, String> params,
                                                     @Field("pageSize") int pageSize,
                                                     @Field("offset") int offset,
                                                     @Field("type") int type);

    /**
     * shareCode is sent as a form field, and the answer is a SnsRemindData.
     */
    @FormUrlEncoded
    @POST("/sns/remind")
    Observable<BaseResp<SnsRemindData>> snsRemind(@FieldMap Map<String, String> params,
                                                  @Field("shareCode") String shareCode);

    /** 发表评论或回复 */
    @FormUrlEncoded
    @POST("/sns/post/comment/add")
    Observable<BaseResp<CommentAddData>> addPostComment(@FieldMap Map<String, String> params);

    /**
     * The answer holds the fields of both share forms, the web page and the mini program.
     */
    @FormUrlEncoded
    @POST("/sns/post/share")
    Observable<BaseResp<PostShareData>> postShare(@FieldMap Map<String, String> params);

    /**
     * The answer's collectStatus gives the state after the call: 2 means collected, 1 means not
     * collected.
     */
    @FormUrlEncoded
    @POST("/sns/post/collect")
    Observable<BaseResp<CollectStatusData>> collectPost(@FieldMap Map<String, String> params);

    /**
     * The user to follow is given in the map, and the answer is a FocusStatusData.
     */
    @FormUrlEncoded
    @POST("/sns/user/focus")
    Observable<BaseResp<FocusStatusData>> focusUser(@FieldMap Map<String, String> params);

    /** 某用户的帖子与评论 */
    @FormUrlEncoded
    @POST("/sns/user/content")
    Observable<BaseResp<PostData>> snsContentList(@FieldMap Map<String, String> params);

    /**
     * Answers one BbsMsgCenterItem per message type, each with its unread state.
     */
    @FormUrlEncoded
    @POST("/sns/message/center")
    Observable<BaseResp<List<BbsMsgCenterItem>>> snsMsgCenterList(@FieldMap Map<String, String> params);

    /**
     * The message type to list is chosen through the map.
     */
    @FormUrlEncoded
    @POST("/sns/message/list")
    Observable<BaseResp<List<MessageEntity>>> loadBbsMsgListByType(@FieldMap Map<String, String> params);

    /** 社区置顶运营位（magic 页面 bbs-top-config，首个 widget 名为 BBSTopConfig） */
    @GET("/api/magic/v2/pages/bbs-top-config")
    Observable<BaseResp<HomePageData>> loadMagicPositonConfig(@QueryMap Map<String, String> params);

    /** 直播间列表 */
    @FormUrlEncoded
    @POST("/live/room/list")
    Observable<BaseResp<CommunityLiveData>> liveRoomList(@FieldMap Map<String, String> params);

    /** 是否有正在进行的直播 */
    @FormUrlEncoded
    @POST("/live/haveLiving")
    Observable<BaseResp<HaveLivingData>> haveLiving(@FieldMap Map<String, String> params);
}
