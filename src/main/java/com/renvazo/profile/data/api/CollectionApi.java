/*
 * Declares the profile module's collection and follow endpoints as a Retrofit interface. Each call
 * returns an RxJava Observable that sends its request when subscribed. The form-encoded POST
 * methods send the caller's paramsMap plus any named fields in the body, while the GET methods
 * send the same pieces as query parameters. The paged methods take curPage and pageSize and send
 * them as offset and pageSize. The two follow-list methods share one path, so their results can
 * differ only by what paramsMap carries.
 */
package com.renvazo.profile.data.api;

import com.renvazo.base.profile.model.CollectEnterpriseEntity;
import com.renvazo.base.search.model.CollectArtisanEntity;
import com.renvazo.community.data.protocol.BbsUserEntity;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.net.model.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface CollectionApi {

    /**
     * Returns a list wrapped in BaseResp. The page argument curPage goes out under the field name
     * offset.
     */
    @FormUrlEncoded
    @POST("/mine/collect/artisans")
    Observable<BaseResp<List<CollectArtisanEntity>>> collectArtisans(@FieldMap Map<String, String> paramsMap, @Field("offset") int curPage, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/sns/post/collect/snsContent")
        //收藏BBS帖子
    Observable<BaseResp<PostData>> collectBbsList(@FieldMap Map<String, String> paramsMap);


    @FormUrlEncoded
    @POST("/mine/collect/studios")
    Observable<BaseResp<List<SearchStudioEntity>>> collectStudios(@FieldMap Map<String, String> paramsMap, @Field("offset") int curPage, @Field("pageSize") int pageSize);


    /**
     * Uses GET, so paramsMap and the paging values become URL query parameters instead of form
     * fields.
     */
    @GET("/user/collect/enterPrise/list")
    Observable<BaseResp<List<CollectEnterpriseEntity>>> collectEnterprise(@QueryMap Map<String, String> paramsMap, @Query("offset") int curPage, @Query("pageSize") int pageSize);

    @GET("/user/collect/product/list")
    Observable<BaseResp<List<SearchProductEntity>>> collectProducts(@QueryMap Map<String, String> paramsMap, @Query("offset") int curPage, @Query("pageSize") int pageSize);

    /**
     * The id argument, named userId, is sent as the artisanId field. The studio and product calls
     * below send theirs as studioCode and productId.
     */
    @FormUrlEncoded
    @POST("/mine/collect/artisan/operation")
    Observable<BaseResp<String>> unFavoriteArtisan(@FieldMap Map<String, String> paramsMap, @Field("artisanId") String userId);

    @FormUrlEncoded
    @POST("/mine/collect/studio/operation")
    Observable<BaseResp<String>> unFavoriteStudio(@FieldMap Map<String, String> paramsMap, @Field("studioCode") String userId);


    @FormUrlEncoded
    @POST("/user/collect/product/operation")
    Observable<BaseResp<String>> unFavoriteProduct(@FieldMap Map<String, String> paramsMap, @Field("productId") String userId);

    /**
     * Typed as Observable<String> with no BaseResp wrapper, unlike every other call here.
     */
    @GET("/api/magic/v2/pages/mine-tab")
    Observable<String> mineTab(@QueryMap Map<String, String> paramsMap);

    //用户关注列表
    @FormUrlEncoded
    @POST("/mine/focusUserAndFans/list")
    Observable<BaseResp<List<BbsUserEntity>>> focusUserList(@FieldMap Map<String,String> paramsMap);

    //用户粉丝列表
    @FormUrlEncoded
    @POST("/mine/focusUserAndFans/list")
    Observable<BaseResp<List<BbsUserEntity>>> fansUserList(@FieldMap Map<String,String> paramsMap);
}
