/*
 * Retrofit service that declares the comment endpoints: form-encoded POSTs plus one GET that sends
 * its map as query parameters. Its methods come in two styles. Void methods deliver results
 * through an AbstractCallback, while Observable methods return data wrapped in BaseResp for RxJava
 * chains, as CommentListPresenter composes them. Submitting and appending a comment post to the
 * same submit path and both return CommentResponse, so only the params map tells the two apart.
 * Several methods take a raw Map, so their keys and values are not type-checked at compile time.
 */
package com.renvazo.comment.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.comment.domain.CommentAppend;
import com.renvazo.comment.domain.CommentConfigItem;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.comment.domain.CommentInfo;
import com.renvazo.comment.domain.CommentProInfo;
import com.renvazo.comment.domain.CommentResponse;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.net.utils.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * 评价相关
 */
public interface CommentRequest {

    // 提交服务评价
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    void submitArtisanComment(@FieldMap Map params, AbstractCallback<CommentResponse> callback);

    // 获取评价标签统计
    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentCountNew")
    Observable<BaseResp<CommentTagData>> queryArtisanOrProductCommentCountNew(@FieldMap Map<String, String> params);

    // 查询手艺人或商品的评价列表
    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentList")
    Observable<BaseResp<List<CommentData>>> getCommentsForProduct(@FieldMap Map params);

    // 获取评价配置项
    @FormUrlEncoded
    @POST("/comment/queryCommentLengthLimit")
    Observable<BaseResp<List<CommentConfigItem>>> queryArtisanOrProductCommentConfig(@FieldMap Map<String, String> params);

    // 获取商品详情时的评价
    @FormUrlEncoded
    @POST("/comment/queryCommentListByStrategy")
    Observable<BaseResp<CommentForProductData>> queryCommentListByStrategy(@FieldMap Map<String, String> params);

    // 修改评价
    @FormUrlEncoded
    @POST("/comment/modifyArtisanComment")
    void modifyArtisanComment(@FieldMap Map params, AbstractCallback<BaseResponseV3> callback);

    // 追加评价，使用新增评价接口
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    void appendComment(@FieldMap Map params, AbstractCallback<CommentResponse> callback);

    // 查询评价详情
    @GET("/comment/queryArtisanCommentDetail")
    void queryArtisanCommentDetail(@QueryMap Map params, AbstractCallback<CommentInfo> callback);


    /**
     * Posts to the user-order comment list path and returns the result through the callback as
     * CommentAppend.
     */
    @FormUrlEncoded
    @POST("/comment/getUserOrderCommentList")
    void getCommentByOrderId(@FieldMap Map params, AbstractCallback<CommentAppend> callback);


    /**
     * 获取订单评价前置信息
     */
    @FormUrlEncoded
    @POST("/comment/getCommentPreInfo")
    void getCommentPreInfo(@FieldMap Map<String, String> getParams, AbstractCallback<CommentProInfo> callback);

    /**
     * 追加评价图片
     */
    @FormUrlEncoded
    @POST("/comment/photo/append")
    void linkUploadImg(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);


}
