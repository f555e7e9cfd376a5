package com.renvazo.profile.service;

import com.renvazo.base.profile.model.CollectEnterpriseEntity;
import com.renvazo.base.search.model.CollectArtisanEntity;
import com.renvazo.community.data.protocol.BbsUserEntity;
import com.renvazo.community.data.protocol.PostCommentEntity;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageWidget;

import java.util.List;

import rx.Subscription;

/**
 * The user's collections (artisans, studios, enterprises, products, community posts), their
 * unfavoriting, the browsing history, the follow and fan lists and the mine-tab magic page. Each
 * call returns its Subscription so the presenter can drop it when the screen goes away.
 */
public interface CollectionService {

    Subscription loadCollectionArtisan(int start, RxSubscriber<List<CollectArtisanEntity>> subscriber);

    Subscription loadCollectionStudio(int start, RxSubscriber<List<SearchStudioEntity>> subscriber);

    Subscription loadCollectionEnterprise(int start, RxSubscriber<List<CollectEnterpriseEntity>> subscriber);

    Subscription loadCollectionProduct(int start, RxSubscriber<List<SearchProductEntity>> subscriber);

    Subscription collectBbsList(int offset, RxSubscriber<List<PostCommentEntity>> subscriber);

    Subscription unFravoriteArtisan(String artisanId, RxSubscriber<String> subscriber);

    Subscription unFravoriteStudio(String studioCode, RxSubscriber<String> subscriber);

    Subscription unFravoriteProduct(String productId, RxSubscriber<String> subscriber);

    Subscription loadHistoryData(RxSubscriber<ScanProductHistoryEntry> subscriber);

    Subscription mineTab(RxSubscriber<List<HomePageWidget>> subscriber);

    Subscription focusUserList(String userId, int start, RxSubscriber<List<BbsUserEntity>> subscriber);

    Subscription fansUserList(String userId, int start, RxSubscriber<List<BbsUserEntity>> subscriber);
}
