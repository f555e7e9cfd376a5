/*
 * Builds request parameters for the app's community features and sends them through `PostApi`
 * services created by `RTHttpClient`. The features covered are tags, post feeds, post details,
 * comments, likes, collections, follows, notebooks, conversations, message lists, an operations
 * config and live rooms. Most requests start from `NetUtils.getCommonMap()` and add their own
 * keys. The resulting call then goes through `RxUtil.rxSchedulerHelper()` and one of two handlers:
 * `handleMyResult()`, which yields the response's data, or `handleBaseResponseResult()`, which
 * yields the raw `BaseResp`. Some methods subscribe the caller's `RxSubscriber` and return the
 * `Subscription`. Others return the `Observable`, so the request only runs once the caller
 * subscribes. The class keeps no state and creates a fresh service on every call.
 */
package com.renvazo.community.data.repository;

import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.community.data.api.PostApi;
import com.renvazo.community.data.protocol.BbsMsgCenterData;
import com.renvazo.community.data.protocol.BbsMsgCenterItem;
import com.renvazo.community.data.protocol.BbsMsgListData;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.CommentAddData;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.CommunityLiveData;
import com.renvazo.community.data.protocol.CommunityTagEntry;
import com.renvazo.community.data.protocol.ExtraArtisanData;
import com.renvazo.community.data.protocol.ExtraOrderData;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.MessageEntity;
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
import com.renvazo.community.data.protocol.TopConfigEntity;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.FraudMetrixUtil;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class PostRepository {
    /**
     * 社区蓝条数据
     *
     * @param subscriber
     * @return
     */
    public Subscription getCommunityTag(RxSubscriber<List<CommunityTagEntry>> subscriber) {
        // The tag strip is requested for the currently selected city, taken from `Settings` at
        // call time.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("cityCode", Settings.getCurrentCityCode());
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .getCommunityTag(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .map(new Func1<List<CommunityTagEntry>, List<CommunityTagEntry>>() {

                    @Override
                    public List<CommunityTagEntry> call(List<CommunityTagEntry> communityTagEntries) {
                        // While `BaseApplication.isLiving` is set, the list is handed on exactly
                        // as the server sent it, with no reordering or null filtering.
                        if (BaseApplication.isLiving){
                            return communityTagEntries;
                        }

                        // An empty list is returned as received; the reordering below assumes
                        // there is at least one entry to walk.
                        if (EmptyUtils.isEmpty(communityTagEntries)){
                            return communityTagEntries;
                        }

                        List<CommunityTagEntry> newlist = new ArrayList<>();

                        // This first pass moves only the first non-null entry flagged top-select
                        // to the front and then stops.
                        for(CommunityTagEntry entry : communityTagEntries ) {
                            if (entry==null){
                                continue;
                            }

                            if (entry.isTopSelect()){
                                // 置顶
                                newlist.add(entry);
                                break;
                            }
                        }

                        // The second pass appends every non-null entry that is not top-select, in
                        // server order. Any later top-select entries are left out, because the
                        // first pass kept only one. Example: [A, B(top), null, C(top), D] becomes
                        // [B, A, D].
                        for(CommunityTagEntry entry : communityTagEntries ) {
                            if (entry==null) {
                                continue;
                            }

                            if (!entry.isTopSelect()){
                                newlist.add(entry);
                            }
                        }

                        return newlist;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 最新帖子数据
     *
     * @param offset
     * @param subscriber
     * @return
     */
    public Subscription getCommunityList(int offset, int menuId, RxSubscriber<List<CommunityItemEntry>> subscriber) {
        // Fetches one page of 20 posts for a menu, starting at the given offset.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("pageSize", String.valueOf(20));
        maps.put("offset", String.valueOf(offset));
        maps.put("cityCode", Settings.getCurrentCityCode());
        maps.put("menuId", String.valueOf(menuId));
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .getCommunity(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<CommunityItemEntry>>handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription snsPostList(int offset, int menuId, String lastdate, boolean actiontype, RxSubscriber<PostData> subscriber) {
        // Feed paging sends both an offset and a `lastDate` anchor, with a page size of 16, which
        // differs from the 20 used elsewhere in this class.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("pageSize", "16");
        maps.put("offset", offset + "");
        maps.put("cityCode", Settings.getCurrentCityCode());
        maps.put("menuId", menuId + "");
        // An empty `lastdate` or the literal "0" is replaced by the current time in epoch
        // milliseconds, so a first load is anchored at now. Any other value is passed through
        // unchanged.
        maps.put("lastDate", StringUtil.isEmpty(lastdate) || "0".equalsIgnoreCase(lastdate) ? System.currentTimeMillis() + "" : lastdate);
        // The boolean direction flag is sent as "1" for true and "0" for false.
        maps.put("actionType", actiontype ? "1":"0");
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .snsPostList(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<PostData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 帖子详情数据
     *
     * @param postCode
     * @param subscriber
     * @return
     */
    public Subscription getPostDetail(String postCode, RxSubscriber<PostDetailEntity> subscriber) {
        // The post code is passed to the API method as a separate argument, next to the shared
        // common parameters.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .getPostDetail(NetUtils.getCommonMap(), postCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<PostDetailEntity>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 获取帖子评论内容
     *
     * @param postCode
     * @param subscriber
     * @return
     */
    public Subscription getPostCommentList(String postCode, int offset, RxSubscriber<List<PostCommentItemEntity>> subscriber) {
        // When the post code is empty, the `postCode` key is left out entirely rather than sent
        // blank.
        Map<String, String> maps = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(postCode))
            maps.put("postCode", postCode);
        // Comments are requested 100 at a time, far more per page than the other lists here.
        maps.put("pageSize", "100");
        maps.put("offset", String.valueOf(offset));
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .getPostCommentsList(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<PostCommentItemEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription deletePostCommentReply(String replyCode, RxSubscriber<BaseResp> subscriber) {
        // `handleBaseResponseResult` is used here, so the subscriber receives the whole `BaseResp`
        // rather than a data payload.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .deletePostCommentReply(NetUtils.getCommonMap(), replyCode)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    public Subscription postCommentReport(String replyCode, String reason, RxSubscriber<BaseResp> subscriber) {
        // The report sends the reply code and the reason as-is, with no empty check on either.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .postCommentReport(NetUtils.getCommonMap(), replyCode, reason)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    /**
     * 发布评论
     *
     * @param postCode
     * @param content  评论内容
     * @param images   图片列表
     * @param subscriber
     * @return
     */
    public Subscription addPostComment(String postCode, String content, List<String> images, RxSubscriber<CommentAddData> subscriber) {
        // Delegates to the `Observable`-returning overload below and subscribes the caller to it.
        return addPostComment(postCode, content, images).subscribe(subscriber);
    }

    /**
     * 点赞帖子
     *
     * @param postCode
     * @param subscriber
     * @return
     */
    public Subscription starPostComment(String postCode, RxSubscriber<BaseResp> subscriber) {
        // Uses the same API method as `starPost`; the literal 2 passed here is the only thing that
        // distinguishes a comment like from a post like, which passes 1.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .starPostComment(NetUtils.getCommonMap(), 2, postCode)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    /**
     * 赞&取消赞,更新帖子
     *
     * @param postCode
     * @param subscriber
     * @return
     */
    public Subscription starPost(String postCode, RxSubscriber<BaseResp> subscriber) {
        // Passes 1 as the second argument of `starPostComment`, where the comment-like method
        // passes 2.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .starPostComment(NetUtils.getCommonMap(), 1, postCode)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    /**
     * 对社区内容点赞/点赞后取消点赞 (社区的内容（可能是帖子，可能是笔记）点赞)
     *
     * @param postId
     * @param likeStatus
     * @return
     */
    public Subscription setPostLike(int postId, int likeStatus, RxSubscriber<BaseResp> subscriber) {
        // `postId` and the `like` status are sent as decimal strings, with the status forwarded
        // unchanged from the caller.
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("postId", String.valueOf(postId));
        map.put("like", String.valueOf(likeStatus));
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .setCommunityLike(map)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    /**
     * 加载笔记本列表
     *
     * @param offset
     * @param subscriber
     * @return
     */
    public Subscription loadNoteBookList(int offset, RxSubscriber<List<NoteBookListItem>> subscriber) {
        // The page size of 20 is passed as a call argument here rather than as a map entry.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .loadNoteBookList(NetUtils.getCommonMap(), offset, 20)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<NoteBookListItem>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 发帖在添加订单时用到. 获取订单列表(type = 5)
     *
     * @param offset
     * @param subscriber
     * @return
     */
    public Subscription loadOrderList(int offset, RxSubscriber<List<OrderListItemEntity>> subscriber) {
        // This request goes to `Config.ORDER_API_HOST` instead of the v3 root, with `type` fixed
        // to "5".
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("type", "5");
        return RTHttpClient.create(PostApi.class, Config.ORDER_API_HOST)
                .loadOrderList(maps, offset)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<OrderListItemEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 加载技师列表
     */
    public Subscription loadArtisanList(final int offset,
                                        SerializableMap filter, RxSubscriber<SearchArtisanData> subscriber) {
        // Search results are limited through a `num` key rather than `pageSize`.
        Map<String, String> commonParams = NetUtils.getCommonMap();
        commonParams.put("num", "20");
        // `filter` must not be null, because `getMap()` is called on it directly. Its map may be
        // null, in which case only the common parameters and `num` are sent.
        Map<String, String> map = filter.getMap();
        if (map != null) {
            // Filter entries are merged after the defaults, so a filter key such as `num`, or any
            // common-parameter key, overwrites the value already in the map.
            commonParams.putAll(map);
        }
        return RTHttpClient.create(PostApi.class, Config.SEARCH_URL)
                .loadArtisanList(commonParams, offset)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<SearchArtisanData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 加载笔记本创建界面-分类leftList
     *
     * @param subscriber
     * @return
     */
    public Subscription loadNoteBookTypeLeft(RxSubscriber<List<NoteBookTypeLeftData>> subscriber) {
        // The category list is scoped to the current city code.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("cityCode", Settings.getCurrentCityCode());
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .loadNoteBookTypeLeft(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<NoteBookTypeLeftData>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 加载笔记本创建界面-tagRightList(选择标签)
     *
     * @param type 分类
     * @param subscriber
     * @return
     */
    public Subscription loadNoteBookTagsRight(String type, RxSubscriber<List<NoteBookTagsRightData>> subscriber) {
        Map<String, String> maps = NetUtils.getCommonMap();
        // The `type` key is always present; when `StringUtil` reports the type as empty, an empty
        // string is sent instead.
        maps.put("type", StringUtil.isEmpty(type) ? "" : type);
        maps.put("cityCode", Settings.getCurrentCityCode());
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .loadNoteBookTagsRight(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<NoteBookTagsRightData>>handleMyResult())
                .subscribe(subscriber);
    }


    /**
     * 加载发帖-选择标签
     *
     * @param subscriber
     * @return
     */
    public Subscription loadPostTags(RxSubscriber<List<PostTagForSelectEntity>> subscriber) {
        // Only the common parameters are sent; the tag list is not scoped by city, unlike the
        // notebook tag lists.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .loadPostTags(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<PostTagForSelectEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 保存笔记本
     *
     * @param items
     * @param startDate
     * @param extraOrderData
     * @param extraArtisanData
     * @param images
     * @return
     */
    public Observable<CodeDataEntity> saveNotebook(ArrayList<NoteLabelEntity> items, Date startDate, ExtraOrderData extraOrderData, ExtraArtisanData extraArtisanData, List<String> images) {
        // Each optional argument adds its key only when present, so the server can distinguish an
        // omitted field from a blank one.
        Map<String, String> maps = NetUtils.getCommonMap();
        if (items != null && !items.isEmpty()) {
            // Tag names are joined with commas. For example, tags named "x" and "y" are sent as
            // `items` = "x,y".
            List<String> tagNames = new ArrayList<>(items.size());
            for (NoteLabelEntity item : items) {
                tagNames.add(item.getName());
            }
            maps.put("items", TextUtils.join(",", tagNames));
        }
        if (startDate != null) {
            // The start date is sent as epoch milliseconds.
            maps.put("startDate", startDate.getTime() + "");
        }
        if (extraOrderData != null) {
            maps.put("productId", extraOrderData.getProductId());
        }
        if (extraArtisanData != null) {
            maps.put("artisanId", extraArtisanData.getArtisanId());
        }
        if (images != null && !images.isEmpty()) {
            maps.put("images", TextUtils.join(",", images));
        }
        // No subscriber is attached, so nothing is sent until the caller subscribes to the
        // returned `Observable`.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .saveNotebook(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CodeDataEntity>handleMyResult());
    }

    public Subscription saveNotebook(ArrayList<NoteLabelEntity> items, Date startDate, ExtraOrderData extraOrderData, ExtraArtisanData extraArtisanData, List<String> images, RxSubscriber<CodeDataEntity> subscriber) {
        // Subscribing to the built `Observable` is what actually fires the save request.
        return saveNotebook(items, startDate, extraOrderData, extraArtisanData, images)
                .subscribe(subscriber);
    }

    /**
     * 保存笔记本(调保存帖子借口，并将type设置为2)
     *
     * @param diaryCode
     * @param startDate
     * @param content
     * @return
     */
    public Observable<CodeDataEntity> saveDiaryData(String diaryCode, Date startDate, String content, final ArrayList<PostTagForSelectEntity> tagsForSave) {
        // Diary saves share `savePostDiary` with post saves; `type` "2" is what marks this request
        // as a diary rather than a post.
        Map<String, String> maps = NetUtils.getCommonMap();
        // `diaryCode` is only sent when it is non-empty.
        if (StringUtil.isNotEmpty(diaryCode))
            maps.put("diaryCode", diaryCode);
        if (startDate != null)
            maps.put("startDate", String.valueOf(startDate.getTime()));
        maps.put("type", "2");
        return savePostDiary(maps, content, tagsForSave);
    }

    /**
     * 保存帖子(类型type是1)
     *
     * @param title   帖子标题
     * @param content 帖子内容
     * @return
     */
    public Observable<CodeDataEntity> savePostData(String title, List<OrderListItemEntity> postOrderList, final ArrayList<PostTagForSelectEntity> tagsForSave, String content) {
        // The `title` key is only added when the title is non-empty.
        Map<String, String> maps = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(title))
            maps.put("title", title);
        // Product ids come from the selected orders. Orders without a product are skipped, so if
        // every order lacks one, `productIds` is sent as an empty string.
        if (postOrderList != null && !postOrderList.isEmpty()) {
            List<String> productIdsList = new ArrayList<String>();
            for (OrderListItemEntity item : postOrderList) {
                if (item.product != null) {
                    productIdsList.add(item.product.productId);
                }
            }
            maps.put("productIds", TextUtils.join(",", productIdsList));
        }
        // `type` "1" marks this save as a post, where diaries use "2".
        maps.put("type", "1");
        return savePostDiary(maps, content, tagsForSave);
    }

    /**
     * Adds entries to the caller's map in place, so the same map must not be reused expecting its
     * earlier contents.
     */
    public Observable<CodeDataEntity> savePostDiary(Map<String, String> maps, String content, final ArrayList<PostTagForSelectEntity> tagsForSave) {
        if (StringUtil.isNotEmpty(content))
            maps.put("content", content);

        // Tag ids are comma-joined. For example, tags with ids "3" and "7" become `tagIds` =
        // "3,7".
        if (tagsForSave != null && !tagsForSave.isEmpty()) {
            List<String> tagIdsList = new ArrayList<String>();
            for (PostTagForSelectEntity item : tagsForSave) {
                tagIdsList.add(item.tagId);
            }
            maps.put("tagIds", TextUtils.join(",", tagIdsList));
        }
        // The parameters from `FraudMetrixUtil` are merged last, so they replace any earlier entry
        // with the same key.
        maps.putAll(FraudMetrixUtil.getFraudParams());
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .saveDiary(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CodeDataEntity>handleMyResult());
    }

    /**
     * 保存笔记本
     *
     * @param chooseTagList
     * @param startDate
     * @param orderListProduct
     * @param chooseArtisan
     * @param newPicPathList
     * @return
     */
    public Observable<CodeDataEntity> saveNoteBook(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> chooseTagList,
                                                             Date startDate,
                                                             OrderListItemEntity.OrderListProduct orderListProduct,
                                                             SearchArtisanEntity chooseArtisan,
                                                             List<UploadImageData> newPicPathList) {
        // Builds the same `saveNotebook` request as the first overload, but from UI selection
        // types instead of entity wrappers.
        Map<String, String> maps = NetUtils.getCommonMap();
        if (chooseTagList != null && !chooseTagList.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (NoteBookTagsRightData.NoteBookTagsRightItem item : chooseTagList) {
                list.add(item.tagName);
            }
            maps.put("items", TextUtils.join(",", list));
        }
        if (startDate != null) {
            maps.put("startDate", startDate.getTime() + "");
        }
        // The product id is only sent when it is non-empty, unlike the first overload, which sends
        // whatever `getProductId()` returns.
        if (orderListProduct != null && orderListProduct != null && StringUtil.isNotEmpty(orderListProduct.productId)) {
            maps.put("productId", orderListProduct.productId);
        }
        if (chooseArtisan != null && StringUtil.isNotEmpty(chooseArtisan.id)) {
            maps.put("artisanId", chooseArtisan.id);
        }
        // Only each uploaded image's link is sent, comma-joined into the `images` key.
        if (newPicPathList != null && !newPicPathList.isEmpty()) {
            List<String> list = new ArrayList<>();
            for(UploadImageData item: newPicPathList) {
                list.add(item.getImageLink());
            }
            maps.put("images", TextUtils.join(",", list));
        }
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .saveNotebook(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CodeDataEntity>handleMyResult());
    }

    /**
     * 请求我的帖子列表
     *
     * @param offset
     * @param type
     * @param subscriber
     * @return
     */
    public Subscription requestMyPostList(int offset, int type, RxSubscriber<PostData> subscriber) {
        // The page size of 20, the offset and the history type are passed as separate API
        // arguments.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .myPostHistoryList(NetUtils.getCommonMap(), 20, offset, type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<PostData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 分享提醒
     *
     * @param sharecode
     * @param subscriber
     * @return
     */
    public Subscription snsRemind(String sharecode, RxSubscriber<SnsRemindData> subscriber) {
        // The share code goes to the API as its own argument, alongside the common parameters.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .snsRemind(NetUtils.getCommonMap(), sharecode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<SnsRemindData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 发布评论
     *
     * @param postCode
     * @param content
     * @param images
     * @return
     */
    public Observable<CommentAddData> addPostComment(String postCode, String content, List<String> images) {
        // The post code is only sent when non-empty.
        Map<String, String> maps = NetUtils.getCommonMap();
        // 帖子hash
        if (StringUtil.isNotEmpty(postCode))
            maps.put("postCode", postCode);

        // 评论内容
        Map contentMap = new HashMap();
        // The comment body is sent as one JSON string in the `content` key. For example, text "hi"
        // with images ["a.jpg"] becomes {"text":"hi","images":["a.jpg"]}; with neither, the string
        // is "{}".
        if(StringUtil.isNotEmpty(content))
            contentMap.put("text", content);
        if(images != null && !images.isEmpty())
            contentMap.put("images", images);
        Gson gson = new Gson();
        String json2 = gson.toJson(contentMap);
        maps.put("content", json2);
        // The parameters from `FraudMetrixUtil` are merged after `content`, so any key of theirs
        // with the same name replaces it.
        maps.putAll(FraudMetrixUtil.getFraudParams());

        // Returns the unsubscribed `Observable`; the overload that takes a subscriber fires it.
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .addPostComment(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CommentAddData>handleMyResult());

    }

    /**
     * 评论回复
     *
     * @param postCode 冗余评论回复所属帖子的postCode
     * @param replyCode 冗余所回复的评论的reply code
     * @param text
     * @param subscriber
     */
    public Subscription addReComment(String postCode, String replyCode, String text, RxSubscriber<CommentAddData> subscriber) {
        // A reply is sent to the same `addPostComment` endpoint as a top-level comment; the extra
        // `replyCode` key is what ties it to the comment being answered.
        Map<String, String> maps = NetUtils.getCommonMap();
        // 帖子hash
        if (StringUtil.isNotEmpty(postCode)) {
            maps.put("postCode", postCode);
        }
        if (StringUtil.isNotEmpty(replyCode)) {
            maps.put("replyCode", replyCode);
        }

        // 评论内容
        Map contentMap = new HashMap();
        // Only text is encoded, so a reply's `content` JSON never carries images; empty text
        // yields "{}".
        if (StringUtil.isNotEmpty(text)) {
            contentMap.put("text", text);
        }
        Gson gson = new Gson();
        String json2 = gson.toJson(contentMap);
        maps.put("content", json2);
        maps.putAll(FraudMetrixUtil.getFraudParams());

        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .addPostComment(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CommentAddData>handleMyResult())
                .subscribe(subscriber);
    }

    public Observable<PostShareData> postShare(String code) {
        // The share code is put in the map without an empty check.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("code", code);

        // Returned without a subscriber, so the share call runs when the caller subscribes.
        Observable<PostShareData> ob = RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .postShare(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<PostShareData>handleMyResult());
        return ob;
    }

    /**
     * 收藏帖子
     * @param id
     * @param status
     * @param subscriber
     * @return
     */
    public Subscription collectPost(String id, int status, RxSubscriber<CollectStatusData> subscriber) {
        // The collect status is sent as a decimal string, exactly as received.
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("postId", id);
        map.put("collectStatus", String.valueOf(status));

        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .collectPost(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CollectStatusData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 关注/取消关注用户
     *
     * @param sendId
     * @param senderType
     * @param focusStatus
     * @param subscriber
     */
    public Subscription focusUser(String sendId,
                                  String senderType,
                                  int focusStatus,
                                  RxSubscriber<FocusStatusData> subscriber) {
        Map<String, String> map = NetUtils.getCommonMap();
        // The `senderId` and `senderType` keys are sent without empty checks.
        map.put("senderId", sendId); // 被关注的人的唯一标识
        map.put("senderType", senderType);
        // Two incoming statuses are remapped before sending: 3 becomes 2, and 4 becomes 1 on the
        // next line. For example, 3 is sent as "2", 4 as "1", and 0 as "0".
        if (focusStatus == 3) {
            focusStatus = 2;
        }
        map.put("focusStatus", String.valueOf(focusStatus == 4 ? 1 : focusStatus));
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .focusUser(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<FocusStatusData>handleMyResult())
                .map(new Func1<FocusStatusData, FocusStatusData>() {
                    @Override
                    public FocusStatusData call(FocusStatusData focusStatusData) {
                        // When the returned status is 2 or 3, a router action is fired before the
                        // data reaches the subscriber. This is a side effect on the response path,
                        // and it does not run for a null response.
                        if (focusStatusData != null) {
                            int statusCode = focusStatusData.getFocusStatus();
                            if (2 == statusCode
                                    || 3 == statusCode) {
                                HRouter.action(Utils.action("action/bbs/user/focus"));
                            }
                        }
                        return focusStatusData;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取我和某人的对话列表
     *
     * @param otherId
     * @param offset
     * @param subscriber
     * @return
     */
    public Subscription snsContentDirtyList(String otherId, String usertype,
                                            int offset,
                                            RxSubscriber<List<PostCommentEntity>> subscriber) {
        // Delegates to `snsContentList` with `type` "2".
        return snsContentList(otherId, usertype, offset, "2", subscriber);
    }

    /**
     * 获取我和某人的对话列表
     *
     * @param otherId
     * @param offset
     * @param subscriber
     * @return
     */
    public Subscription snsContentPostList(String otherId, String usertype, int offset,
                                           RxSubscriber<List<PostCommentEntity>> subscriber) {
        // Delegates to `snsContentList` with `type` "1".
        return snsContentList(otherId, usertype, offset, "1", subscriber);
    }

    public Subscription snsContentList(String otherId, String usertype, int offset, String type, RxSubscriber<List<PostCommentEntity>> subscriber) {
        // `userType` is optional and left out when empty, while `otherId` is always sent. Pages
        // are 16 items long.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("otherId", otherId);
        if (StringUtil.isNotEmpty(usertype)) {
            maps.put("userType", usertype);
        }
        maps.put("type", type);
        maps.put("offset", offset + "");
        maps.put("pageSize", "16");
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .snsContentList(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<PostData>handleMyResult())
                .map(new Func1<PostData, List<PostCommentEntity>>() {
                    @Override
                    public List<PostCommentEntity> call(PostData postData) {
                        // The server replies with `PostData`, and `PostCommentEntity.build`
                        // flattens it into the list the subscriber expects.
                        return PostCommentEntity.build(postData);
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取消息中心列表
     *
     * @param offset
     * @param subscriber
     * @return
     */
    public Subscription loadBbsMsgCenterList(int offset, RxSubscriber<BbsMsgCenterData> subscriber) {
        // Message center pages are 20 items long and addressed by offset.
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("offset", offset + "");
        maps.put("pageSize", "20");
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .snsMsgCenterList(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<BbsMsgCenterItem>>handleMyResult())
                .map(new Func1<List<BbsMsgCenterItem>, BbsMsgCenterData>() {
                    @Override
                    public BbsMsgCenterData call(List<BbsMsgCenterItem> items) {
                        // A null list is passed on as a null wrapper rather than an empty one, so
                        // the subscriber must handle null.
                        if (items == null)
                            return null;
                        BbsMsgCenterData bbsMsgCenterData = new BbsMsgCenterData();
                        bbsMsgCenterData.setItems(items);
                        return bbsMsgCenterData;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取消息列表数据
     * @param offset
     * @param type
     * @param subscriber
     * @return
     */
    public Subscription loadBbsMsgListByType(int offset, String type, RxSubscriber<BbsMsgListData> subscriber) {
        // This endpoint pages by page number rather than by offset.
        Map<String, String> maps = NetUtils.getCommonMap();
        // 偏移量换算为页码
        maps.put("page", (offset/20) + "");
        maps.put("pageSize", "20");
        maps.put("type", type);
        return RTHttpClient.create(PostApi.class, Config.ROOT_V3_URL)
                .loadBbsMsgListByType(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<MessageEntity>>handleMyResult())
                .map(new Func1<List<MessageEntity>, BbsMsgListData>() {
                    @Override
                    public BbsMsgListData call(List<MessageEntity> items) {
                        // A null list produces a null `BbsMsgListData` for the subscriber.
                        if (items == null)
                            return null;
                        BbsMsgListData bbsMsgListData = new BbsMsgListData();
                        bbsMsgListData.setItems(items);
                        return bbsMsgListData;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取运营配置信息
     *
     * @param subscriber
     * @return
     */
    public Subscription loadMagicPositonConfig(RxSubscriber<List<HomePageWidget<HomeWidgetSingleImageData>>> subscriber) {
        // The config request goes to `Config.MAGIC_API_HOST` with only the common parameters.
        Map<String, String> maps = NetUtils.getCommonMap();
        return RTHttpClient.create(PostApi.class, Config.MAGIC_API_HOST)
                .loadMagicPositonConfig(maps)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<HomePageData>handleMyResult())
                .map(new Func1<HomePageData, List<HomePageWidget<HomeWidgetSingleImageData>>>() {
                    @Override
                    public List<HomePageWidget<HomeWidgetSingleImageData>> call(HomePageData homePageData) {
                        // Null data or an empty widget list yields null rather than an empty list.
                        if (homePageData == null || EmptyUtils.isEmpty(homePageData.widgets)) {
                            return null;
                        }
                        // Only the first widget is examined; its name must equal "BBSTopConfig",
                        // ignoring case, or the result is null.
                        HomePageWidget widget = homePageData.widgets.get(0);
                        if (!widget.name.equalsIgnoreCase("BBSTopConfig")) {
                            return null;
                        }
                        // The widget's untyped data is serialized and then parsed back with Gson
                        // to turn it into a concrete `TopConfigEntity`.
                        Gson gson = new Gson();
                        String json = gson.toJson(widget.data);
                        if (json == null) {
                            return null;
                        }
                        TopConfigEntity config = gson.fromJson(json, new TypeToken<TopConfigEntity>(){}.getType());
                        // The nested widgets are returned only when present; an empty list also
                        // becomes null.
                        if (config != null && !EmptyUtils.isEmpty(config.widgets)) {
                            return config.widgets;
                        }
                        return null;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取直播间列表
     *
     * @param cityCode
     * @return
     */
    public Observable<CommunityLiveData> getLiveRoomList(String cityCode, String liveRoomListType, int pageIndex) {
        // Live rooms are fetched from `Config.NEW_COUPON_HOST`, not the community v3 root.
        final PostApi service = RTHttpClient.create(
                PostApi.class,
                Config.NEW_COUPON_HOST);
        Map<String, String> parameters = NetUtils.getCommonMap();
        // `cityCode` is left out when null; `liveRoomListType` is put as given.
        if (cityCode != null) {
            parameters.put("cityCode", cityCode);
        }
        parameters.put("liveRoomListType", liveRoomListType);
        parameters.put("pageSize", "20");
        // Pages are addressed by `pageIndex`, 20 rooms each, and the `Observable` is returned for
        // the caller to subscribe to.
        parameters.put("pageIndex", "" + pageIndex);
        return service.liveRoomList(parameters)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CommunityLiveData>handleMyResult());
    }
}
