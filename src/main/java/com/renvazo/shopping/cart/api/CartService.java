/*
 * Declares the Retrofit endpoints for the shopping cart, each returning an rx Observable that
 * emits the parsed server reply. Queries use GET with a query map. Selecting, changing counts,
 * deleting and exchanging post form-encoded field maps. Adding sends its map with Object values as
 * the request body through the configured converter. The select, count and delete calls reply with
 * the full cart list data, so the caller can redraw from the reply; adding replies with only the
 * SKU count.
 */
package com.renvazo.shopping.cart.api;

import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponseV3;
import com.renvazo.shopping.cart.api.model.CartDataListInfo;
import com.renvazo.shopping.cart.api.model.CartSkuCountInfo;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations, and each path is resolved against the
 * adapter's endpoint.
 */
public interface CartService {
    /**
     * 查看购物车
     */
    @GET("/gateway/dinvoker/shoppingCart!query")
    Observable<BaseResp<CartDataListInfo>> list(@QueryMap Map<String, String> options);

    /**
     * 商品数量
     */
    @GET("/gateway/dinvoker/shoppingCart!skuCount")
    Observable<BaseResp<CartSkuCountInfo>> skuCount(@QueryMap Map<String, String> options);

    /**
     * 选择/取消选择商品
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/shoppingCart!changeSkuSelect")
    Observable<BaseResp<CartDataListInfo>> updateSelect(@FieldMap Map<String, String> params);

    /**
     * 更新购物车商品数量/服务人数
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/shoppingCart!updateNum")
    Observable<BaseResp<CartDataListInfo>> updateAmount(@FieldMap Map<String, String> params);

    /**
     * 删除购物车商品
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/shoppingCart!deleteSku")
    Observable<BaseResp<CartDataListInfo>> delete(@FieldMap Map<String, String> params);

    /**
     * 加入购物车
     */
    @POST("/gateway/dinvoker/shoppingCart!addShopCard")
    Observable<BaseResp<CartSkuCountInfo>> add(@Body Map<String, Object> params);

    /**
     * 砖石兑换
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/shoppingCart!exchange")
    Observable<BaseResponseV3> exchange(@FieldMap Map<String, String> options);

}
