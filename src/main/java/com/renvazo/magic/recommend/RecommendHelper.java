/*
 * Converts recommendation responses into RecommendResultData lists for the feed, and converts one
 * response into a SearchResultProductData list. Each transformData overload copies a page offset
 * and wraps every source entry in a RecommendResultModel. The model's type tells the row kind: the
 * index feed keeps the server's type, shops get 11, posts 12 and choice products 1. Null handling
 * differs. The two index-feed conversions return a container on null input, while the shop, post
 * and choice overloads return null, so callers must check.
 */
package com.renvazo.magic.recommend;

import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.magic.recommend.model.RecommendBBS;
import com.renvazo.magic.recommend.model.RecommendBBSData;
import com.renvazo.magic.recommend.model.RecommendChoiceData;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.magic.recommend.model.RecommendForIndexItem;
import com.renvazo.magic.recommend.model.RecommendResultData;
import com.renvazo.magic.recommend.model.RecommendResultModel;
import com.renvazo.search.data.SearchLabel;
import com.renvazo.search.data.SearchResultProduct;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShop;
import com.renvazo.search.data.SearchResultShopData;

import java.util.ArrayList;
import java.util.List;

public class RecommendHelper {
    public static boolean horizontalSwap;

    /**
     * Always returns a container. Offset and result are assigned only when resultList has at least
     * one entry; otherwise both keep the container's defaults.
     */
    public static RecommendResultData transformData(RecommendForIndexData data) {
        RecommendResultData productsData = new RecommendResultData();

        if (data != null && data.resultList != null && data.resultList.size() > 0) {
            List<RecommendResultModel> list = new ArrayList<>();
            productsData.offset = data.nextOffset;

            // Each entry becomes one model, so the result has the same size and order as
            // resultList.
            for (RecommendForIndexItem recommendItemData : data.resultList) {
                RecommendResultModel model = new RecommendResultModel();
                // The row type comes from the item itself; the nested data's own type is stored
                // separately as themeType below.
                model.type = recommendItemData.type;

                // An item without data is still added, carrying only its type.
                if (recommendItemData.data != null) {
                    model.productId = recommendItemData.data.getId();
                    model.coverPic = recommendItemData.data.getCoverPic();
                    model.price = recommendItemData.data.getPrice();
                    model.cardType = recommendItemData.data.getCardType();
                    model.activeTagDictType = recommendItemData.data.getActiveTagDictType();
                    model.leaderPrice = recommendItemData.data.getLeaderPrice();
                    model.activePrice = recommendItemData.data.getActivePrice();
                    model.promotionState = recommendItemData.data.getPromotionState();
                    model.promotionName = recommendItemData.data.getPromotionName();
                    model.name = recommendItemData.data.getName();
                    model.dist = recommendItemData.data.getDist();
                    model.shopDistrict = recommendItemData.data.getShopDistrict();
                    model.explain = recommendItemData.data.getExplain();
                    model.openUrl = recommendItemData.data.getOpenUrl();
                    model.subTitle = recommendItemData.data.getSubTitle();
                    model.title = recommendItemData.data.getTitle();
                    model.tags = recommendItemData.data.getTags();
                    model.artisanGlory = recommendItemData.data.getArtisanGlory();
                    model.artisanLevel = recommendItemData.data.getArtisanLevel();
                    model.artisanAvatar = recommendItemData.data.getArtisanAvatar();
                    model.artisanNick = recommendItemData.data.getArtisanNick();
                    model.category = recommendItemData.data.getCategory();
                    model.activeTagName = recommendItemData.data.getActiveTagName();
                    // The artisan id is taken from refId and likeCount from likeNum, because the
                    // field names differ between the two models.
                    model.artisanId = recommendItemData.data.getRefId();
                    model.likeCount = recommendItemData.data.getLikeNum();
                    model.marketPrice = recommendItemData.data.getMarketPrice();
                    model.code = recommendItemData.data.getCode();
                    model.themeType = recommendItemData.data.getType();
                    model.orderType = recommendItemData.data.getOrderType();
                    model.orderName = recommendItemData.data.getOrderName();
                    model.studioCode = recommendItemData.data.getStudioCode();

                    // These fields are read directly from the data object rather than through
                    // getters.
                    model.storeType = recommendItemData.data.storeType;

                    model.moreItemUrl = recommendItemData.data.getMoreItemUrl();
                    model.viewActiveImg = recommendItemData.data.viewActiveImg;

                    model.boardId = recommendItemData.data.boardId;
                    model.boardName = recommendItemData.data.boardName;
                    model.boardRank = recommendItemData.data.boardRank;
                    model.boardType = recommendItemData.data.boardType;
                    model.boardPeriod = recommendItemData.data.boardPeriod;
                    model.boardCategory = recommendItemData.data.boardCategory;
                    model.artisanBoardName = recommendItemData.data.artisanBoardName;
                    model.serviceType = recommendItemData.data.serviceType;
                    model.reserveRecommendExplain = recommendItemData.data.reserveRecommendExplain;
                    model.userLevels = recommendItemData.data.userLevels;
                }
                list.add(model);
            }

            productsData.result = list;
        }

        return productsData;
    }

    /**
     * Builds the product-list form of the same response. nextOffset is passed when data exists and
     * null otherwise, and the list stays empty on null or empty input.
     */
    public static SearchResultProductData transform2ProductList(RecommendForIndexData data) {
        List<SearchResultProduct> list = new ArrayList<>();
        SearchResultProductData productListData = new SearchResultProductData(list, data != null ? data.nextOffset : null, 0, null);
        if (data == null || data.resultList == null || data.resultList.size() <= 0) {
            return productListData;
        }
        // Unlike transformData, this skips items without data, so the list can be shorter than
        // resultList.
        for (RecommendForIndexItem item : data.resultList) {
            if (item.data == null) {
                continue;
            }
            // A nonzero enterpriseFlag adds a fixed store label. The shop name falls back to
            // artisanNick when studioName is empty. Price and market price are concatenated into
            // strings, so 199.0 becomes "199.0".
            SearchResultProduct product = new SearchResultProduct(
                    null,
                    0,
                    null,
                    item.data.getCategory(), 0, null,
                    item.data.enterpriseFlag != 0 ? new SearchLabel(1, "", "优选门店", "") : null,
                    TextUtils.isEmpty(item.data.studioName) ? item.data.getArtisanNick() : item.data.studioName,
                    item.data.getCoverPic(),
                    null, item.data.getName(), item.data.getId(),
                    null, null, null, item.data.getDist(),
                    item.data.getShopDistrict(), null, null,
                    item.data.getArtisanLevel(), item.data.getArtisanAvatar(), item.data.getPromotionName(), item.data.promotionState
                    , "" + item.data.getPrice(), null, "" + item.data.getMarketPrice(), null, null, item.data.getPromotionName(),
                    null, item.data.getOpenUrl(), null, null, null, item.data.serviceType
            );
            // Products are appended to list, the same object handed to the constructor above.
            list.add(product);
        }
        return productListData;
    }


    /**
     * 工作室 列表 转换
     */
    public static RecommendResultData transformData(SearchResultShopData data) {
        // Returns null, not an empty container, when data is null or isNotEmpty reports no
        // content.
        if (data == null || !data.isNotEmpty()) {
            return null;
        }
        RecommendResultData productsData = new RecommendResultData();

        productsData.offset = data.getNextOffset();
        List<RecommendResultModel> list = new ArrayList<>();

        // Null shops are skipped. Each remaining shop is wrapped whole in shopData with type 11,
        // and no other model field is filled.
        for (SearchResultShop ssm : data.getResultList()) {
            if (ssm == null) {
                continue;
            }
            RecommendResultModel model = new RecommendResultModel();
            model.shopData = ssm;
            model.type = 11;

            list.add(model);
        }

        productsData.result = list;

        return productsData;
    }

    public static RecommendResultData transformData(RecommendBBSData bbss) {
        // Returns null only for null input. A response with no posts still yields a container
        // holding an empty result list, with the page as its offset.
        if (bbss == null) {
            return null;
        }
        List<RecommendResultModel> postsList = new ArrayList<>();
        RecommendResultData postsData = new RecommendResultData();
        // The response's page number is stored as the next offset.
        postsData.offset = bbss.getPage();
        if (EmptyUtils.isNotEmpty(bbss.getData())) {
            for (RecommendBBS entity : bbss.getData()) {
                if (entity == null) {
                    continue;
                }
                RecommendResultModel model = new RecommendResultModel();
                model.postData = entity;
                // Each post is wrapped whole in postData with type 12; null entries are skipped
                // above.
                model.type = 12;
                postsList.add(model);
            }
        }
        postsData.result = postsList;
        return postsData;
    }

    /**
     * 有内容 转换
     */
    public static RecommendResultData transformData(RecommendChoiceData bs) {
        // Returns null when the response or its product list is null.
        if (bs == null || bs.getData() == null) {
            return null;
        }
        List<RecommendResultModel> shopDataList = new ArrayList<RecommendResultModel>();
        RecommendResultData resultData = new RecommendResultData();
        resultData.offset = bs.getNextPage();
        // Every product becomes a type-1 model. Prices arrive as strings and are parsed with
        // Utils.getDouble.
        for (SearchResultProduct ssb : bs.getData()) {
            RecommendResultModel model = new RecommendResultModel();
            model.type = 1;
            model.productId = ssb.getProductId();
            model.coverPic = ssb.getCoverPic();
            // shoplabel is assigned only when present, and otherwise keeps the model's default.
            if (ssb.getShopLabel() != null) {
                model.shoplabel = ssb.getShopLabel();
            }
            model.price = Utils.getDouble(ssb.getPrice());
            model.promotionName = ssb.getActiveLabel();
            model.name = ssb.getName();
            model.dist = ssb.getDist();
            model.shopDistrict = ssb.getShopDistrict();
            model.explain = ssb.getExplain();
            model.openUrl = ssb.getOpenUrl();
            model.artisanLevel = ssb.getArtisanLevel();
            model.artisanAvatar = ssb.getArtisanAvatar();
            // The shop name and shop id fill the artisan nick and id, and subPrice becomes the
            // market price.
            model.artisanNick = ssb.getShopName();
            model.artisanId = ssb.getShopId();
            model.marketPrice = Utils.getDouble(ssb.getSubPrice());
            model.viewActiveImg = ssb.getViewActiveImg();
            model.category = ssb.getCategory();
            model.serviceType = ssb.getServiceType();
            model.labels = ssb.getLabels();
            // nucleicText is set only when the shop tag text contains either of the two keywords;
            // any other tag text is dropped.
            if (EmptyUtils.isNotEmpty(ssb.getShopTagDesc()) && (ssb.getShopTagDesc().contains("核酸") || ssb.getShopTagDesc().contains("疫苗"))) {
                model.nucleicText = ssb.getShopTagDesc();
            }
            // shopScore likewise keeps its default unless the score is non-empty.
            if (EmptyUtils.isNotEmpty(ssb.getShopScore())) {
                model.shopScore = ssb.getShopScore();
            }

            shopDataList.add(model);
        }
        resultData.result = shopDataList;

        return resultData;
    }
}
