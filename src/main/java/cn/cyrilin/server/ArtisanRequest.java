package cn.cyrilin.server;

import cn.cyrilin.contact.domain.DealContactsResponse;
import cn.cyrilin.contact.domain.InviteMessageTemplateResponse;
import cn.cyrilin.contact.domain.SendInviteSmsResponse;
import cn.cyrilin.my.model.GuessLikeResponse;
import cn.cyrilin.net.model.ArtisanDetailResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.CheckArtisanResponse;
import cn.cyrilin.net.model.GetShareTitleResponse;
import cn.cyrilin.net.model.ServiceAddresssResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.model.CommentAppend;
import cn.cyrilin.order.model.CommentForProductRespose;
import cn.cyrilin.order.model.CommentInfo;
import cn.cyrilin.order.model.CommentProInfo;
import cn.cyrilin.order.model.CommentResponse;
import cn.cyrilin.order.model.CommentTagResponse;
import cn.cyrilin.order.model.CommentsConfigResponse;
import cn.cyrilin.order.model.CommentsResponse;
import cn.cyrilin.order.model.CommonDatasResponse;
import cn.cyrilin.order.model.ProductCommentAccountResponse;
import cn.cyrilin.order.model.UploadCommentPicResponse;
import cn.cyrilin.schedule.model.ArtisanScheduleListV31Response;
import cn.cyrilin.search.model.ArtisanListResponse;
import cn.cyrilin.search.model.SearchProductResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.mime.TypedInput;

public interface ArtisanRequest {

    /**
     * Each map entry becomes one query parameter using its value's string form; the parsed
     * ArtisanDetailResponse reaches the callback on success.
     */
    @GET("/zmw/v2/artisan_detail")
    void getArtisanDetail(
            @QueryMap Map<String, String> param,
            AbstractCallback<ArtisanDetailResponse> callback
    );

    /**
     * 获取评价id
     */
    @GET("/zmw/user/order_detail")
    void getComment(
            @QueryMap Map param,
            AbstractCallback<String> callback
    );

    /**
     * 提交评价内容（文字，订单id，打星）
     */
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    void postComment(
            @FieldMap Map params,
            AbstractCallback<CommentResponse> callback
    );

    /**
     * 追评
     */
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    void appendComment(
            @FieldMap Map params,
            AbstractCallback<CommentResponse> callback
    );

    /**
     * 根据orderId获取其评价内容（文字，打星，评价时间，工匠名称，商品名称，头像）
     */
    @GET("/comment/queryArtisanCommentDetail")
    void queryArtisanCommentDetail(
            @QueryMap Map params,
            AbstractCallback<CommentInfo> callback
    );

    /**
     * 根据orderId获取其评价和追评内容
     */
    @FormUrlEncoded
    @POST("/comment/getUserOrderCommentList")
    void getCommentByOrderId(
            @FieldMap Map params,
            AbstractCallback<CommentAppend> callback
    );

    /**
     * 输入orderId获取需要评价的工匠标签
     */
    @FormUrlEncoded
    @POST("/comment/getCommentPreInfo")
    void getCommentPreInfo(
            @FieldMap Map<String, String> params,
            AbstractCallback<CommentProInfo> callback
    );

    /**
     * 根据productId和artisanId获取商品的评价返回数据，只要有几条就可以了；例如：免责声明，标签，评分不为5分的平均分，用户评价3条
     * 传参artisanId为-1表示只需要商品评价
     */
    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentList")
    void getCommentsForProduct(
            @FieldMap Map params,
            AbstractCallback<CommonDatasResponse> callback
    );

    /**
     * 根据productId和artisanId获取商品的评价数量
     * 传参artisanId为-1表示只需要商品评价
     */
    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentCount")
    void loadProductCommentAccount(
            @FieldMap Map<String, String> params,
            AbstractCallback<ProductCommentAccountResponse> callback
    );

    /**
     * 根据productId和artisanId获取商品的评价标签返回数据，
     * 传参artisanId为-1表示只需要商品评价
     */
    @FormUrlEncoded
    @POST("/comment/queryArtisanOrProductCommentCountNew")
    void queryArtisanOrProductCommentCountNew(
            @FieldMap Map<String, String> params,
            AbstractCallback<CommentTagResponse> callback
    );

    /**
     * 提交评价
     */
    @FormUrlEncoded
    @POST("/comment/submitArtisanComment")
    void submitArtisanComment(
            @FieldMap Map params,
            AbstractCallback<CommentResponse> callback
    );


    /**
     * 修改评价内容
     */
    @FormUrlEncoded
    @POST("/comment/modifyArtisanComment")
    void modifyArtisanComment(
            @FieldMap Map params,
            AbstractCallback<BaseResponseV3> callback
    );

    /**
     * 上传评价图片
     */
    @Multipart
    @POST("/zmw/user/append_comment_pic")
    void append_comment_pic(
            @PartMap Map<String, TypedInput> params,
            AbstractCallback<UploadCommentPicResponse> callback
    );

    /**
     * 指定工匠下单页面
     */
    @GET("/zmw/v2/check_artisan")
    void checkArtisan(
            @QueryMap Map param,
            AbstractCallback<CheckArtisanResponse> callback
    );

    /**
     * 获取服务地址列表
     */
    @GET("/zmw/v2/get_service_addresses")
    void getServiceAddress(
            @QueryMap Map param,
            AbstractCallback<ServiceAddresssResponse> callback
    );

    /**
     * call artisans
     */
    @FormUrlEncoded
    @POST("/zmw/v2/now_artisans")
    void callArtisans(
            @FieldMap Map param,
            AbstractCallback<ArtisanListResponse> callback
    );


    /**
     * 获取分享信息
     */
    @GET("/zmw/v2/get_share_info")
    void getShareInfo(
            @QueryMap Map<String, String> param,
            AbstractCallback<GetShareTitleResponse> callback
    );


    /**
     * 查询评价长度限制
     */
    @FormUrlEncoded
    @POST("/comment/queryCommentLengthLimit")
    void queryArtisanOrProductCommentConfig(
            @FieldMap Map<String, String> params,
            AbstractCallback<CommentsConfigResponse> callback
    );

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("/zmw/user/artisan_common_list")
    void getCommentlist(
            @FieldMap Map params,
            AbstractCallback<CommentsResponse> callback
    );

    /**
     * 订单列表猜你喜欢
     */
    @FormUrlEncoded
    @POST("/product/guessYouLikeForOrderList")
    void guessLikeOrders(
            @FieldMap Map<String, String> params,
            AbstractCallback<GuessLikeResponse> callback
    );

    /**
     * 搜索商品列表
     */
    @FormUrlEncoded
    @POST("/artisanItemSearch/queryArtisanItemsByProduct")
    void queryArtisanItemsByProduct(
            @FieldMap Map params,
            AbstractCallback<SearchProductResponse> callback
    );

    /**
     * 猜你喜欢
     */
    @FormUrlEncoded
    @POST("/product/guessYouLikeForMyTab")
    void guessLikeMyTab(
            @FieldMap Map<String, String> params,
            AbstractCallback<GuessLikeResponse> callback
    );

    /**
     * 发送邀请短信
     */
    @FormUrlEncoded
    @POST("/friendshare/inviteFriend")
    void inviteFriend(
            @FieldMap Map<String, String> params,
            AbstractCallback<SendInviteSmsResponse> callback
    );

    /**
     * 邀请码分享短信模板
     */
    @FormUrlEncoded
    @POST("/friendshare/inviteMessageTemplate")
    void inviteMessageTemplate(
            @FieldMap Map params,
            AbstractCallback<InviteMessageTemplateResponse> callback
    );

    /**
     * 邀请码通过拉取通讯录的方式获取用户的状态
     */
    @FormUrlEncoded
    @POST("/friendshare/userStatus")
    void userStatus(
            @FieldMap Map<String, String> params,
            AbstractCallback<DealContactsResponse> callback
    );

    /**
     * 记录分享
     */
    @FormUrlEncoded
    @POST("/friendshare/recordShare")
    void recordShare(
            @FieldMap Map<String, String> params,
            AbstractCallback<BaseResponseV3> callback
    );

    /**
     * The result's getServerDate reads the server's yyyy-MM-dd date from data.date. It falls back
     * to the device clock when that date is missing or does not parse, so the caller always gets a
     * Date.
     */
    @GET("/stock/artisanDate")
    void getStockArtisanSchedule(
            @QueryMap Map<String, String> param,
            AbstractCallback<ArtisanScheduleListV31Response> callback
    );


    /**
     * Form POST returning a comment list as CommentForProductRespose; unlike the raw-Map methods,
     * its keys and values must be strings.
     */
    @FormUrlEncoded
    @POST("/comment/queryCommentListByStrategy")
    void queryCommentListByStrategy(
            @FieldMap Map<String, String> param,
            AbstractCallback<CommentForProductRespose> callback
    );

    // The same two comment queries read into the models the older review screens show
    // (cn.cyrilin.order ArtisanReviewActivity's edit form, AdditionalReviewActivity's first comment).
    @GET("/comment/queryArtisanCommentDetail")
    void queryArtisanCommentDetailData(
            @QueryMap Map<String, String> options,
            AbstractCallback<cn.cyrilin.order.model.CommentDetailResponse> callback
    );

    /**
     * Posts to the same path as getCommentByOrderId; only the parameter typing and the model the
     * body is parsed into differ.
     */
    @FormUrlEncoded
    @POST("/comment/getUserOrderCommentList")
    void getCommentDataByOrderId(
            @FieldMap Map<String, String> options,
            AbstractCallback<cn.cyrilin.order.model.CommentDataResponse> callback
    );
}
