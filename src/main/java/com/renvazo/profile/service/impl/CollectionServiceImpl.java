/*
 * Builds each collection request by asking RTHttpClient for a CollectionApi (or UserInfoRequest)
 * client on the host that call needs. Each request sends the common parameters plus paging, and
 * the reply runs through RxUtil's scheduler and result transformers before it reaches the caller's
 * subscriber. Paged calls take an offset from the caller and always ask for PAGE_SIZE rows, so the
 * caller moves to the next page by passing the number of rows it already has. Most calls unwrap
 * the reply with handleMyResult; collectBbsList reshapes it afterwards, and mineTab parses the raw
 * text itself. Every method returns the Subscription it started.
 */
package com.renvazo.profile.service.impl;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.profile.model.CollectEnterpriseEntity;
import com.renvazo.base.search.model.CollectArtisanEntity;
import com.renvazo.community.data.protocol.BbsUserEntity;
import com.renvazo.community.data.protocol.PostCommentEntity;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.net.WidgetJsonDeserializer;
import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.data.api.CollectionApi;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.profile.net.UserInfoRequest;
import com.renvazo.profile.service.CollectionService;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Sends the collection requests of CollectionApi: lists page by PAGE_SIZE from the caller's start
 * offset; the user-side lists go to the user center, the mine lists and posts to the v3 root and
 * the mine-tab page to the magic host.
 */
public class CollectionServiceImpl implements CollectionService {

    /**
     * The number of rows requested per page by every paged call here; with 20, the third page
     * starts at offset 40.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Each request asks RTHttpClient for a client bound to the host passed in, and no client is
     * stored in this class.
     */
    private static CollectionApi api(String host) {
        return RTHttpClient.create(CollectionApi.class, host);
    }

    @Override
    public Subscription loadCollectionArtisan(int start, RxSubscriber<List<CollectArtisanEntity>> subscriber) {
        // Artisan and studio lists go to ROOT_V3_URL while enterprise and product lists go to
        // USER_CENTER_URL, each passing the paging as separate arguments rather than in the
        // parameter map.
        return api(Config.ROOT_V3_URL).collectArtisans(NetUtils.getCommonMap(), start, PAGE_SIZE)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<CollectArtisanEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    @Override
    public Subscription loadCollectionStudio(int start, RxSubscriber<List<SearchStudioEntity>> subscriber) {
        return api(Config.ROOT_V3_URL).collectStudios(NetUtils.getCommonMap(), start, PAGE_SIZE)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<SearchStudioEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    @Override
    public Subscription loadCollectionEnterprise(int start, RxSubscriber<List<CollectEnterpriseEntity>> subscriber) {
        return api(Config.USER_CENTER_URL).collectEnterprise(NetUtils.getCommonMap(), start, PAGE_SIZE)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<CollectEnterpriseEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    @Override
    public Subscription loadCollectionProduct(int start, RxSubscriber<List<SearchProductEntity>> subscriber) {
        return api(Config.USER_CENTER_URL).collectProducts(NetUtils.getCommonMap(), start, PAGE_SIZE)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<SearchProductEntity>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * The server answers posts and comments apart (PostData); they come back as one list, in
     * the form the community screens use.
     */
    @Override
    public Subscription collectBbsList(int offset, RxSubscriber<List<PostCommentEntity>> subscriber) {
        // Unlike the list calls above, the paging travels in the parameter map as strings under
        // offset and pageSize.
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("offset", offset + "");
        params.put("pageSize", PAGE_SIZE + "");
        return api(Config.ROOT_V3_URL).collectBbsList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<PostData>handleMyResult())
                .map(new Func1<PostData, List<PostCommentEntity>>() {
                    @Override
                    public List<PostCommentEntity> call(PostData postData) {
                        // Builds the merged list from the PostData that handleMyResult passed on,
                        // not from the raw response.
                        return PostCommentEntity.build(postData);
                    }
                })
                .subscribe(subscriber);
    }

    @Override
    public Subscription unFravoriteArtisan(String artisanId, RxSubscriber<String> subscriber) {
        // Each unfollow goes to the same host as its list call, and the reply is only a string.
        return api(Config.ROOT_V3_URL).unFavoriteArtisan(NetUtils.getCommonMap(), artisanId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .subscribe(subscriber);
    }

    @Override
    public Subscription unFravoriteStudio(String studioCode, RxSubscriber<String> subscriber) {
        return api(Config.ROOT_V3_URL).unFavoriteStudio(NetUtils.getCommonMap(), studioCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .subscribe(subscriber);
    }

    @Override
    public Subscription unFravoriteProduct(String productId, RxSubscriber<String> subscriber) {
        return api(Config.USER_CENTER_URL).unFavoriteProduct(NetUtils.getCommonMap(), productId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .subscribe(subscriber);
    }

    @Override
    public Subscription loadHistoryData(RxSubscriber<ScanProductHistoryEntry> subscriber) {
        // The browsing history comes from UserInfoRequest rather than CollectionApi, on
        // USER_CENTER_URL, and is not paged.
        return RTHttpClient.create(UserInfoRequest.class, Config.USER_CENTER_URL)
                .scanHistory(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<ScanProductHistoryEntry>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * The page comes back as raw text: its widgets are read with the widget deserializer, so each
     * widget's data gets its own type. An unreadable or unsuccessful page gives an empty list.
     */
    @Override
    public Subscription mineTab(RxSubscriber<List<HomePageWidget>> subscriber) {
        // mineTab does not use handleMyResult: the success flag is checked by hand in the map
        // below, and RxUtil's schedulers are applied after that parsing step.
        return api(Config.MAGIC_API_HOST).mineTab(NetUtils.getCommonMap())
                .map(new Func1<String, List<HomePageWidget>>() {
                    @Override
                    public List<HomePageWidget> call(String body) {
                        List<HomePageWidget> widgets = new ArrayList<>();
                        if (StringUtil.isEmpty(body)) {
                            return widgets;
                        }
                        // The widget deserializer is registered for HomePageWidget, so every
                        // widget in the list is read by it instead of by Gson's field-by-field
                        // default.
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(HomePageWidget.class, new WidgetJsonDeserializer())
                                .create();
                        try {
                            BaseResp<HomePageData> model = gson.fromJson(body, new TypeToken<BaseResp<HomePageData>>() {
                            }.getType());
                            // Any missing level (no model, success false, no data or no widget
                            // list) yields the empty list, and null entries inside the list are
                            // dropped.
                            if (model != null && model.success && model.data != null && model.data.widgets != null) {
                                for (HomePageWidget widget : model.data.widgets) {
                                    if (widget != null) {
                                        widgets.add(widget);
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            // an unreadable page shows no magic widgets
                        }
                        return widgets;
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    @Override
    public Subscription focusUserList(String userId, int start, RxSubscriber<List<BbsUserEntity>> subscriber) {
        // Following pairs type 1 with the focus endpoint, and fansUserList below pairs type 2 with
        // the fans endpoint.
        return userList(userId, start, "1", false, subscriber);
    }

    @Override
    public Subscription fansUserList(String userId, int start, RxSubscriber<List<BbsUserEntity>> subscriber) {
        return userList(userId, start, "2", true, subscriber);
    }

    /** type "1" asks for the users this user follows, "2" for the users following this user. */
    private Subscription userList(String userId, int start, String type, boolean fans, RxSubscriber<List<BbsUserEntity>> subscriber) {
        // For userList("u1", 40, "2", true), the map gets otherId u1, type 2, offset 40 and
        // pageSize 20, and it goes to fansUserList; a null or empty userId leaves otherId out.
        Map<String, String> params = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(userId)) {
            params.put("otherId", userId);
        }
        params.put("type", type);
        params.put("offset", start + "");
        params.put("pageSize", PAGE_SIZE + "");
        CollectionApi api = api(Config.ROOT_V3_URL);
        // The fans flag chooses which endpoint receives the same parameter map.
        return (fans ? api.fansUserList(params) : api.focusUserList(params))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<BbsUserEntity>>handleMyResult())
                .subscribe(subscriber);
    }
}
