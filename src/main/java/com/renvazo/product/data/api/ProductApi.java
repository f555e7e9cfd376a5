/*
 * Declares the product pages' calls for the Retrofit 1 package retrofit.http, each returning an
 * RxJava 1 Observable. Every POST is form-encoded: the map's entries and any named @Field go into
 * one request body. Most replies come wrapped in BaseResp with a typed data part. The two detail
 * calls return the body as a String, and the magic-config call is the only GET, so its parameters
 * travel in the URL query instead.
 */
package com.renvazo.product.data.api;

import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.base.product.model.PictureSkuInfo;
import com.renvazo.base.product.model.ProductSkuCheckBuyData;
import com.renvazo.base.product.model.StoreListData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.magic.product.model.ProductAdBannerData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.product.data.protocol.ProductAttributeData;
import com.renvazo.product.data.protocol.ProductPictureGroupData;
import com.renvazo.product.data.protocol.ProductShareData;
import com.renvazo.product.data.protocol.SkuAfterCouponData;
import com.renvazo.product.net.model.AssistantData;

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
 * Retrofit endpoints of the product pages (detail, sku, pictures, stores, favorite, checks). Each
 * caller picks the host; the maps carry the common parameters plus the named fields.
 */
public interface ProductApi {

    /**
     * Asks whether the product is among the user's favourites; data is a Boolean.
     */
    @FormUrlEncoded
    @POST("/mine/collect/product/status")
    Observable<BaseResp<Boolean>> getProductFavorite(@FieldMap Map<String, String> options,
                                                     @Field("productId") String productId);

    /**
     * Sends the favourite operation for one product; unlike the status call, its data is a plain
     * String.
     */
    @FormUrlEncoded
    @POST("/mine/collect/product/operation")
    Observable<BaseResp<String>> setProductFavorite(@FieldMap Map<String, String> options,
                                                    @Field("productId") String productId);

    /**
     * Every parameter of this call comes from the map alone.
     */
    @FormUrlEncoded
    @POST("/assistant/showIcon")
    Observable<BaseResp<AssistantData>> assistantSwitch(@FieldMap Map<String, String> params);

    /**
     * The checkCika result comes back as ProductCikaData, with all inputs taken from the map.
     */
    @FormUrlEncoded
    @POST("/guide/product/checkCika")
    Observable<BaseResp<ProductCikaData>> checkCika(@FieldMap Map<String, String> params);

    /**
     * The product's group-buy info; productId is sent next to the map's fields.
     */
    @FormUrlEncoded
    @POST("/guide/product/getProductGrouponInfo")
    Observable<BaseResp<GrouponProductResultModel>> getProductGrouponInfo(@FieldMap Map<String, String> options,
                                                                         @Field("productId") String productId);

    /**
     * BaseResp has no type argument here, so the reply's data is not mapped and callers read only
     * the envelope.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/checkGroupon")
    Observable<BaseResp> checkProductGroupon(@FieldMap Map<String, String> queries);

    /**
     * Shares ProductCheckNumData with checkBuyProduct, but takes every parameter, the product
     * included, from the map.
     */
    @FormUrlEncoded
    @POST("/guide/product/checkProductNum")
    Observable<BaseResp<ProductCheckNumData>> checkProductNum(@FieldMap Map<String, String> params);

    /**
     * Same result type as checkProductNum, with the product passed as a named field.
     */
    @FormUrlEncoded
    @POST("/guide/product/checkBuyProduct")
    Observable<BaseResp<ProductCheckNumData>> checkBuyProduct(@FieldMap Map<String, String> options,
                                                              @Field("productId") String productId);

    /**
     * Comments on objectId, chosen by the given strategy string.
     */
    @FormUrlEncoded
    @POST("/comment/queryCommentListByStrategy")
    Observable<BaseResp<CommentForProductData>> queryCommentListByStrategy(@FieldMap Map<String, String> options,
                                                                          @Field("objectId") String objectId,
                                                                          @Field("strategy") String strategy);

    /**
     * The ad banner of the product detail page for one product.
     */
    @FormUrlEncoded
    @POST("/ad/adBanner/productDetail")
    Observable<BaseResp<ProductAdBannerData>> adBanner(@FieldMap Map<String, String> options,
                                                       @Field("productId") String productId);

    /**
     * Returns ProductShareData, as loadProductShareData does, but from a different path.
     */
    @FormUrlEncoded
    @POST("/product/shareInfo")
    Observable<BaseResp<ProductShareData>> getProductShareInfo(@FieldMap Map<String, String> params);

    /** The raw body {success, apiCode, apiMessage, data}; the repository unwraps it. */
    @FormUrlEncoded
    @POST("/product/detail")
    Observable<String> loadProductDetailString(@FieldMap Map<String, String> params);

    /** The raw body of the product detail magic page; the repository parses it. */
    @GET("/api/magic/v2/pages/product-detail")
    Observable<String> loadProductDetailMagicConfig(@QueryMap Map<String, String> params);

    /**
     * Reply data is SearchProductData, the search listing type.
     */
    @FormUrlEncoded
    @POST("/product/queryArtisanItemsByProduct")
    Observable<BaseResp<SearchProductData>> queryArtisanItemsByProduct(@FieldMap Map<String, String> params);

    /**
     * Buy check for the chosen SKU, whose identifiers come from the map.
     */
    @FormUrlEncoded
    @POST("/product/sku/checkBuy")
    Observable<BaseResp<ProductSkuCheckBuyData>> checkSkuBuy(@FieldMap Map<String, String> params);

    /**
     * Second source of ProductShareData, posted to a different path from getProductShareInfo.
     */
    @FormUrlEncoded
    @POST("/product/share")
    Observable<BaseResp<ProductShareData>> loadProductShareData(@FieldMap Map<String, String> params);

    /**
     * The SKU's data after coupons.
     */
    @FormUrlEncoded
    @POST("/product/sku/afterCoupon")
    Observable<BaseResp<SkuAfterCouponData>> requestSkuAfterCouponData(@FieldMap Map<String, String> params);

    /**
     * The product's picture groups.
     */
    @FormUrlEncoded
    @POST("/product/picture/groups")
    Observable<BaseResp<ProductPictureGroupData>> getPictureGroups(@FieldMap Map<String, String> params);

    /** skuIds is sent as one form field per id. */
    @FormUrlEncoded
    @POST("/product/picture/skuInfoList")
    Observable<BaseResp<List<PictureSkuInfo>>> getPictureSkuInfoList(@FieldMap Map<String, String> params,
                                                                     @Field("skuIds") List<String> skuIds);

    /**
     * The product's attributes.
     */
    @FormUrlEncoded
    @POST("/product/attribute")
    Observable<BaseResp<ProductAttributeData>> getAttributeInfo(@FieldMap Map<String, String> params);

    /**
     * Stores for the product, as StoreListData.
     */
    @FormUrlEncoded
    @POST("/product/storeList")
    Observable<BaseResp<StoreListData>> getStoreList(@FieldMap Map<String, String> params);
}
