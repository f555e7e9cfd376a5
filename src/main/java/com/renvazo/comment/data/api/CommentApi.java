/*
 * Retrofit declarations of the comment service endpoints, with request parameters passed as raw
 * maps. Most are form-encoded POSTs that return an RxJava Observable of a BaseResp wrapper, so the
 * request starts only when the caller subscribes. queryArtisanCommentDetail, getCommentPreInfo and
 * linkUploadImg instead return void and deliver their result asynchronously through an
 * AbstractCallback, whose type argument is the whole response class.
 */
package com.renvazo.comment.data.api;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.comment.data.protocol.CommentDoData;
import com.renvazo.comment.domain.CommentAppendData;
import com.renvazo.comment.domain.CommentCompletionInfo;
import com.renvazo.comment.domain.CommentConfigItem;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentInfo;
import com.renvazo.comment.domain.CommentProInfo;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.comment.domain.PerformanceReport;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponseV3;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface CommentApi {

    /**
     * GET request, so map entries become URL query parameters rather than form fields.
     */
    @GET("/comment/queryArtisanCommentDetail")
    void queryArtisanCommentDetail(@QueryMap Map map, AbstractCallback<CommentInfo> callback);

    /**
     * The result carries the tag counts behind the comment list filter, as CommentTagData.
     */
    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentCountNew")
    Observable<BaseResp<CommentTagData>> queryArtisanOrProductCommentCountNew(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentList")
    Observable<BaseResp<List<CommentData>>> getCommentsForProduct(@FieldMap Map map);

    @FormUrlEncoded
    @POST("/comment/queryCommentLengthLimit")
    Observable<BaseResp<List<CommentConfigItem>>> queryArtisanOrProductCommentConfig(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/comment/getCommentIntegrity")
    Observable<BaseResp<CommentCompletionInfo>> checkCommentCompletion(@FieldMap Map<String, String> param);

    /**
     * Same path as appendComment; the two calls differ only in the fields the caller puts in the
     * map.
     */
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    Observable<BaseResp<CommentDoData>> submitArtisanComment(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/comment/getCommentPreInfo")
    void getCommentPreInfo(@FieldMap Map<String, String> param, AbstractCallback<CommentProInfo> callback);

    @FormUrlEncoded
    @POST("/comment/getUserOrderCommentList")
    Observable<BaseResp<CommentAppendData>> getCommentByOrderId(@FieldMap Map map);

    /**
     * Posts to the submit path; the map's fields mark this as an appended comment rather than a
     * first one.
     */
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    Observable<BaseResp<CommentDoData>> appendComment(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/performance/artisan/getServiceReportInfo")
    Observable<BaseResp<PerformanceReport>> getServiceReportInfo(@FieldMap Map<String, String> param);

    /**
     * The wrapper is raw with no payload type, so only the wrapper's own fields are usable from
     * the result.
     */
    @FormUrlEncoded
    @POST("/comment/modifyArtisanComment")
    Observable<BaseResp> modifyArtisanComment(@FieldMap Map params);

    /**
     * Form fields are strings only; the answer arrives as the plain BaseResponseV3 wrapper.
     */
    @FormUrlEncoded
    @POST("/comment/photo/append")
    void linkUploadImg(@FieldMap Map<String, String> param, AbstractCallback<BaseResponseV3> callback);
}
