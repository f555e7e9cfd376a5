/*
 * Static wrappers for product-detail network calls. Each call builds a fresh ProductApi for a host
 * from Config, then either returns the composed Observable or subscribes the caller's RxSubscriber
 * and returns the Subscription so the caller can unsubscribe. Three result chains are used:
 * combineSchedulerResult, rxSchedulerHelper followed by handleMyResult, and rxSchedulerHelper
 * followed by handleBaseResponseResult.
 */
package com.renvazo.product.net;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.magic.product.model.ProductAdBannerData;
import com.renvazo.product.data.api.ProductApi;
import com.renvazo.product.net.model.AssistantData;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class ProductHelper {
  /**
   * 是否收藏
   *
   * @param targe
   */
  public static Observable<Boolean> getProductFavorite(String targe) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.USER_CENTER_URL);
    // This is the only method that returns the Observable without subscribing, so the caller
    // decides when and how to subscribe.
    return api.getProductFavorite(NetUtils.getCommonMap(), targe)
      .compose(RxUtil.combineSchedulerResult());
  }

  /**
   * 设置收藏
   *
   * @param targe
   */
  public static Subscription setProductFavorite(String targe, RxSubscriber<String> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.USER_CENTER_URL);
    // Sends the same common map and target as getProductFavorite, but subscribes the given
    // subscriber at once.
    return api.setProductFavorite(NetUtils.getCommonMap(), targe)
      .compose(RxUtil.combineSchedulerResult())
      .subscribe(subscriber);
  }

  /**
   * 商品详情-- 小助手
   */
  public static Subscription assistantSwitch(Map params, RxSubscriber<AssistantData> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.ROOT_V3_URL);
    // The caller's params map is sent as it is; unlike the methods that take an id, no common map
    // is added here.
    return api.assistantSwitch(params)
      .compose(RxUtil.combineSchedulerResult())
      .subscribe(subscriber);
  }

  /**
   * 商品详情--检查是否需要showass
   *
   * @param paramMap
   */
  public static Subscription checkCika(Map paramMap, RxSubscriber<ProductCikaData> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.GUIDE_API_HOST);
    // Only the caller's map is sent. Schedulers are applied before handleMyResult, and every
    // handleMyResult chain in this class keeps that order.
    return api.checkCika(paramMap)
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleMyResult())
      .subscribe(subscriber);
  }

  /**
   * 商品详情--(优惠券)拉取订单信息
   */
  public static Subscription getProductGrouponInfo(String productId, RxSubscriber<GrouponProductResultModel> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.GUIDE_API_HOST);
    return api.getProductGrouponInfo(NetUtils.getCommonMap(), productId)
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleMyResult())
      .subscribe(subscriber);
  }

  /**
   * 商品详情--(拼团)拉取订单信息
   */
  public static Subscription checkProductGroupon(Map queries, RxSubscriber subscriber) {
    // This is the only call that uses GROUP_API_HOST and handleBaseResponseResult. Its subscriber
    // is untyped, so the result type is not checked at compile time.
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.GROUP_API_HOST);
    return api.checkProductGroupon(queries)
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleBaseResponseResult())
      .subscribe(subscriber);
  }

  /**
   * 商品详情--检查库存
   *
   * @param map
   */
  public static Subscription checkProductNum(Map<String, String> map, RxSubscriber<ProductCheckNumData> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.GUIDE_API_HOST);
    // checkProductNum and checkBuyProduct both deliver ProductCheckNumData. The first takes a
    // caller-built map, and the second takes the common map plus a product id.
    return api.checkProductNum(map)
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleMyResult())
      .subscribe(subscriber);
  }

  /**
   * 商品详情--购买商品检查
   *
   * @param productId
   */
  public static Subscription checkBuyProduct(String productId, RxSubscriber<ProductCheckNumData> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.GUIDE_API_HOST);
    return api.checkBuyProduct(NetUtils.getCommonMap(), productId)
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleMyResult())
      .subscribe(subscriber);
  }

  /**
   * 客户评论 -- 对商品 (根据策略拉取最新一条好评)
   */
  public static Subscription queryCommentListByStrategy(String objectId, RxSubscriber<CommentForProductData> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.ROOT_V3_URL);
    // The strategy argument is fixed to "goodTwo", so callers choose only the objectId.
    return api.queryCommentListByStrategy(NetUtils.getCommonMap(), objectId, "goodTwo")
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleMyResult())
      .subscribe(subscriber);
  }

  /**
   * 广告Banner
   */
  public static Subscription adBanner(String code, RxSubscriber<ProductAdBannerData> subscriber) {
    ProductApi api =
      RTHttpClient.create(ProductApi.class, Config.ROOT_V3_URL);
    // The code argument selects which banner the server returns.
    return api.adBanner(NetUtils.getCommonMap(), code)
      .compose(RxUtil.rxSchedulerHelper())
      .compose(RxUtil.handleMyResult())
      .subscribe(subscriber);
  }
}
