/*
 * Declares the product-detail HTTP endpoints as a Retrofit interface: every method is a
 * form-encoded POST, and Retrofit builds the implementation from these annotations. Most paths are
 * declared twice, once as a void method taking an AbstractCallback, which Retrofit runs
 * asynchronously and reports to the callback, and once returning an RxJava Observable that
 * performs the call when subscribed. Maps passed as @FieldMap are encoded as form fields alongside
 * any @Field values, so callers supply common parameters through the map.
 */
package com.renvazo.product.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.product.ProductDetailNewResponse;
import com.renvazo.product.net.model.AssistantData;
import com.renvazo.product.net.model.AssistantSwitchResponse;
import com.renvazo.product.net.model.ProductAdBannerData;
import com.renvazo.product.net.model.ProductCheckNumResponse;
import com.renvazo.product.net.model.ProductCikaResponse;
import com.renvazo.product.net.model.ProductGrouponInfoResponse;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface ProductRequest {

    //TODO request 仅仅声明，没有任何实现，不应该有传入callback 的方法
    @FormUrlEncoded
    @POST("/guide/product/detail")
    void loadProductDetail(@FieldMap Map<String, String> options, AbstractCallback<ProductDetailNewResponse> callback);

    /**
     * All entries of both maps plus productId go into one form body; despite its name, headers is
     * sent as form fields, not HTTP headers.
     */
    @FormUrlEncoded
    @POST("/guide/product/detail")
    Observable<BaseResp<ProductDetail>> loadProductDetailNew(@FieldMap Map<String, String> options,
                                                             @FieldMap Map<String, String> headers ,
                                                             @Field("productId") String productId
    );


    /**
     * This path has only the Observable form, with no callback overload.
     */
    @FormUrlEncoded
    @POST("/guide/product/checkProductNum")
    Observable<BaseResp<ProductCheckNumData>> checkProductNum(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/guide/product/checkBuyProduct")
    void checkBuyProduct(@FieldMap Map<String, String> options, AbstractCallback<ProductCheckNumResponse> callback);

    //TODO 禁止传入callback，并且RxJava支持
    @FormUrlEncoded
    @POST("/guide/product/checkBuyProduct")
    Observable<BaseResp<ProductCheckNumData>> checkBuyProduct(@FieldMap Map<String, String> options);

    //TODO 禁止传入callback，并且RxJava支持
    @FormUrlEncoded
    @POST("/guide/product/checkCika")
    void checkCika(@FieldMap Map<String, String> options, AbstractCallback<ProductCikaResponse> callback);

    @FormUrlEncoded
    @POST("/guide/product/checkCika")
    Observable<BaseResp<ProductCikaData>> checkCika(@FieldMap Map<String, String> options);

    /**
     * Sends productId as a form field; the reply's data is a String.
     */
    @FormUrlEncoded
    @POST("/mine/collect/product/operation")
    Observable<BaseResp<String>> setProductFavorite(
            @FieldMap Map<String, String> options, @Field("productId") String productId);

    /**
     * Reads the collect status for productId, with the reply's data typed as Boolean.
     */
    @FormUrlEncoded
    @POST("/mine/collect/product/status")
    Observable<BaseResp<Boolean>> getProductFavorite(
            @FieldMap Map<String, String> options ,@Field("productId") String productId);

    //TODO 禁止传入callback，并且RxJava支持
    @FormUrlEncoded
    @POST("/customer/groupon/checkGroupon")
    void checkProductGroupon(@FieldMap Map<String, String> options, AbstractCallback<BaseResponseV3> callback);

    /**
     * BaseResp is used raw, so the reply's data carries no declared type.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/checkGroupon")
    Observable<BaseResp> checkProductGroupon(@FieldMap Map<String, String> options);


    /**
     * The map is named headers here and options in the callback overload, but both are sent as
     * form fields.
     */
    @FormUrlEncoded
    @POST("/guide/product/getProductGrouponInfo")
    Observable<BaseResp<GrouponProductResultModel>> getProductGrouponInfo(
            @FieldMap  Map<String, String> headers,@Field("productId") String productId);

    @FormUrlEncoded
    @POST("/guide/product/getProductGrouponInfo")
    void getProductGrouponInfo(@FieldMap  Map<String, String> options, AbstractCallback<ProductGrouponInfoResponse> callback);

    @FormUrlEncoded
    @POST("/assistant/showIcon")
    Observable<BaseResp<AssistantData>>  assistantSwitch(@FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("/assistant/showIcon")
    void assistantSwitch(@FieldMap Map<String, String> header,AbstractCallback<AssistantSwitchResponse> callback);

    /**
     * Observable only; the reply's data is read as ProductAdBannerData.
     */
    @FormUrlEncoded
    @POST("/ad/adBanner/productDetail")
    Observable<BaseResp<ProductAdBannerData>> adBanner(@FieldMap Map<String, String> header ,@Field("productId") String productId);
}
