/*
 * Fetches the data behind the chat screen's extension tabs (shop coupons, new or hot products),
 * claims a coupon, and requests the auto-reply card, each through a Retrofit/Rx call to its own
 * host. Each fetch method builds the common parameter map, adds its own keys, normalizes a null
 * result to an empty list, and hands it to a private builder. The builder either serializes the
 * list with Gson and sends it as a chat message through HLJIMManager, or sends an empty-list
 * notice. Failures are only logged, except coupon claiming, which reports its outcome in toasts.
 */
package com.renvazo.im;

import android.text.TextUtils;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.netease.nim.uikit.HLJIMManager;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天回话页面，customer扩展列表内容获取
 */
public class ExtensionInfoUtils {

    /**
     * Returns without a request when artisanId is empty; artisanImId is only the chat target of
     * the message that is built afterwards.
     */
    public static void getCouponListMessage(final String artisanId, final String artisanImId) {
        if (TextUtils.isEmpty(artisanId)) {
            return;
        }
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("artisanId", artisanId);

        RTHttpClient.create(ImRelateInfoRequest.class, Config.ROOT_V3_URL).getArtisanCoupons(params)
            .compose(RxUtil.rxSchedulerHelperBack())
            .compose(RxUtil.<List<ArtisanCoupon>>handleMyResult())
            .subscribe(new RxSubscriber<List<ArtisanCoupon>>() {
                @Override
                protected void doNext(List<ArtisanCoupon> couponList) {
                    // A null payload becomes an empty list, so createCouponMessage sends the "no
                    // coupons" notice instead of failing on size().
                    if (couponList == null) {
                        couponList = new ArrayList<>();
                    }
                    createCouponMessage(couponList, artisanImId);
                }

                @Override
                protected void onComplete() {
                }

                @Override
                public void errorCall(RxException ex) {
                    // Errors are only logged, so the user sees no message when the coupon fetch
                    // fails.
                    LogUtils.e(ex.getReportMessage());
                }
            });
    }

    /**
     * Unlike the fetch methods, this one does no empty check on couponId; the caller in the IM
     * callback handler filters empty ids before calling.
     */
    public static void receiveCoupon(final String couponId) {

        Map<String, String> params = NetUtils.getCommonMap();
        params.put("couponId", couponId);
        // Every claim made from chat is tagged with the fixed source "product".
        params.put("source", "product");

        RTHttpClient.create(ImRelateInfoRequest.class, Config.ROOT_V3_URL).receiveArtisanCoupons(params)
            .compose(RxUtil.<BaseResp>rxSchedulerHelperBack())
            .subscribe(new RxSubscriber<BaseResp>() {
                @Override
                protected void doNext(BaseResp result) {
                    // A null body and a body with success false both count as failure; only the
                    // second shows the server's own apiMessage.
                    if (result == null) {
                        ToastUtil.show("领取失败，请稍后再试~");
                        return;
                    }
                    if (!result.success) {
                        ToastUtil.show(result.apiMessage);
                        return;
                    }
                    ToastUtil.show("领取成功，快去店铺下单吧~");

                }

                @Override
                protected void onComplete() {
                }

                @Override
                public void errorCall(RxException ex) {
                    ToastUtil.show("领取失败，请稍后再试~");
                }
            });
    }

    /**
     * Expects a non-null list, which both call sites ensure. An empty list turns into a plain text
     * notice rather than an empty card.
     */
    private static void createCouponMessage(List<ArtisanCoupon> coupons, String artisanImId) {

        if (coupons.size() == 0) {
            HLJIMManager.sendEmptyListMessage("店铺暂未设置优惠券，欢迎进店逛逛", artisanImId);
            return;
        }

        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson writes each element with the
        // ArtisanCoupon fields.
        String couponsJson = gson.toJson(coupons, new TypeToken<List<ArtisanCoupon>>() {
        }.getType());
        HLJIMManager.sendCouponListMessage(couponsJson, artisanImId);
    }

    /**
     * The type is sent as queryType. The handler's tab clicks pass "1" for new items and "2" for
     * hot sellers, and the same value later picks the empty-list text.
     */
    public static void getProductListMessage(String type, final String artisanId, final String artisanImId) {

        Map<String, String> params = NetUtils.getCommonMap();
        params.put("queryType", type);
        params.put("artisanId", artisanId);

        RTHttpClient.create(ImRelateInfoRequest.class, Config.SEARCH_URL)
            .getArtisanProductWithType(params).compose(RxUtil.rxSchedulerHelperBack())
            .compose(RxUtil.<SearchProductData>handleMyResult())
            .subscribe(new RxSubscriber<SearchProductData>() {
                @Override
                protected void doNext(SearchProductData searchProductData) {
                    // Both a null payload and a null resultList are replaced with empty data, so
                    // createProductMessage may read resultList.size() without a check.
                    if (searchProductData == null) {
                        searchProductData = new SearchProductData();
                        searchProductData.resultList = new ArrayList<>();
                    }
                    if (searchProductData.resultList == null) {
                        searchProductData.resultList = new ArrayList<>();
                    }
                    createProductMessage(searchProductData, artisanId, artisanImId, type);
                }

                @Override
                protected void onComplete() {
                }

                @Override
                public void errorCall(RxException ex) {
                    LogUtils.e(ex.getReportMessage());
                }
            });

    }

    private static void createProductMessage(SearchProductData data, String artisanId, String artisanImId, String type) {
        if (data.resultList.size() == 0) {
            // Type "2" (compared ignoring case) gives the no-hot-sellers notice; any other value
            // gives the no-new-items notice.
            HLJIMManager.sendEmptyListMessage(type.equalsIgnoreCase("2") ? "店铺暂无热销作品，欢迎进店逛逛" : "店铺暂无新品，欢迎进店逛逛",
                artisanImId);
            return;
        }


        Gson gson = new Gson();
        String productsJson = gson.toJson(data.resultList, new TypeToken<List<SearchProductEntity>>() {
        }.getType());

        // artisanId and type travel with the product list message; the handler's
        // productListMoreClick later receives an artisanId and a type to choose the matching shop
        // page.
        HLJIMManager.sendProductListMessage(productsJson, artisanId, artisanImId, type);
    }

    /**
     * Returns without a request when artisanId is empty. code is optional and is added only when
     * non-empty.
     */
    public static void fetchAutoReplyMessage(final String code, final String artisanId) {
        if (EmptyUtils.isEmpty(artisanId)) {
            return;
        }
        Map<String, String> params = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(code)) {
            params.put("code", code);
        }
        params.put("artisanId", artisanId);

        RTHttpClient.create(ImRelateInfoRequest.class, Config.IM_APP_HOST_URL).fetchAutoReply(params)
            .compose(RxUtil.<BaseResp>rxSchedulerHelperBack())
            .subscribe(new RxSubscriber<BaseResp>() {
                @Override
                protected void doNext(BaseResp baseResp) {
                    // On success the artisan is recorded through the IM callback's
                    // saveFetchAutoReplyCard, so needFetchAutoReplyCard answers false for that
                    // artisan until local midnight.
                    if (baseResp.success) {
                        LogUtils.e("fetchAutoReply success");
                        HLJIMManager.manager().imCallBack.saveFetchAutoReplyCard(artisanId);
                    } else {
                        LogUtils.e(baseResp.apiMessage);
                    }
                }

                @Override
                protected void onComplete() {
                }

                @Override
                public void errorCall(RxException ex) {
                    LogUtils.e(ex.getReportMessage());
                }
            });
    }
}
