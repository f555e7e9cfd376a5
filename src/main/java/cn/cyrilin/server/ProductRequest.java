/*
 * Declares the product-related HTTP endpoints as a Retrofit interface, so a client created from it
 * turns each call into a request and hands the parsed reply to the callback passed last. Every
 * method returns void, which in this Retrofit style makes the call asynchronous, so results and
 * errors arrive only through the AbstractCallback. Form-encoded POST methods send the map as form
 * fields, while the two GET methods send it as query parameters.
 */
package cn.cyrilin.server;

import cn.cyrilin.model.FavoriteResponse;
import cn.cyrilin.my.model.CollectArtisanResponse;
import cn.cyrilin.my.model.CollectProductResponse;
import cn.cyrilin.my.model.GuessLikeResponse;
import cn.cyrilin.my.model.ScanProductHistoryResponse;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.GetShareTitleResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.product.domain.ProductAdBannerResponse;
import cn.cyrilin.product.domain.ProductCheckNumResponse;
import cn.cyrilin.product.domain.ProductCikaResponse;
import cn.cyrilin.product.domain.ProductDetailNewResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ProductRequest {

    /**
     * Callers supply every field, including any common parameters, because the interface adds none
     * of its own.
     */
    @FormUrlEncoded
    @POST("/product/getProductDetail")
    public void loadProductDetail(@FieldMap Map<String, String> paramsMap,
                            AbstractCallback<ProductDetailNewResponse> callback);

    //检查库存.
    @FormUrlEncoded
    @POST("/product/checProductNum")
    public void checProductNum(@FieldMap Map<String, String> paramsMap,
                               AbstractCallback<ProductCheckNumResponse> callback);

    //收藏
    @FormUrlEncoded
    @POST("/mine/collect/artisans")
    public void collectArtisans(@FieldMap Map<String, String> params,
                                AbstractCallback<CollectArtisanResponse> callback);

    /**
     * Product collections use this path, while artisan collections use the sibling path above,
     * each with its own response type.
     */
    @FormUrlEncoded
    @POST("/mine/collect/products")
    public void collectProducts(@FieldMap Map<String, String> params,
                                AbstractCallback<CollectProductResponse> callback);

    // 猜你喜欢
    @FormUrlEncoded
    @POST("/product/guessYouLikeForNoSearchResult")
    public void guessYouLikeForNoSearchResult(@FieldMap Map<String, String> paramsMap,
                                              AbstractCallback<GuessLikeResponse> callback);

    @FormUrlEncoded
    @POST("/mine/browsingHistory/products")
    public void scanHistory(@FieldMap Map<String, String> params,
                            AbstractCallback<ScanProductHistoryResponse> callback);

    @FormUrlEncoded
    @POST("/product/checkCika")
    public void checkCika(@FieldMap Map<String, String> params,
                          AbstractCallback<ProductCikaResponse> callback);

    /**
     * Reads favorite status with the map as query parameters. getProductFavorite below parses into
     * the same FavoriteResponse but posts to the collect path, so callers handle one response type
     * whichever endpoint they use.
     */
    @GET("/zmw/v2/favorite_status")
    void getFavorite(@QueryMap Map<String, String> params, AbstractCallback<FavoriteResponse> callback);

    /**
     * Pairs with getFavorite, but the reply is parsed only as a BaseResponse, so nothing beyond
     * the base fields reaches the callback.
     */
    @FormUrlEncoded
    @POST("/zmw/v2/set_favorite")
    void setFavorite(@FieldMap Map<String, String> params, AbstractCallback<BaseResponse> callback);

    /**
     * 商品详情页获取广告请求
     */
    @FormUrlEncoded
    @POST("/ad/adBanner/productDetail")
    void adBanner(@FieldMap Map<String, String> params, AbstractCallback<ProductAdBannerResponse> callback);

    @FormUrlEncoded
    @POST("/mine/collect/product/status")
    void getProductFavorite(@FieldMap Map<String, String> params, AbstractCallback<FavoriteResponse> callback);

    /**
     * Pairs with getProductFavorite on the collect path, and its reply uses BaseResponseV3 instead
     * of the BaseResponse that setFavorite gets.
     */
    @FormUrlEncoded
    @POST("/mine/collect/product/operation")
    void setProductFavorite(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);

    /**
     * Like getFavorite, this sends the map as query parameters rather than a form body, so it has
     * no FormUrlEncoded annotation.
     */
    @GET("/zmw/v2/get_share_info")
    void getShareInfo(@QueryMap Map<String, String> stringStringMap,
                                  final AbstractCallback<GetShareTitleResponse> abstractCallback);

    // 检查该商品是否可以购买
    @FormUrlEncoded
    @POST("/product/checkBuyProduct")
    public void checkBuyProduct(@FieldMap Map<String, String> paramsMap,
                                AbstractCallback<ProductCheckNumResponse> callback);

}
