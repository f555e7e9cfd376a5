/*
 * Declares the order module's HTTP endpoints as a Retrofit interface, and each method returns an
 * RxJava Observable. Most calls are form-encoded POSTs built from a parameter map the caller
 * supplies. Some also add single fields such as orderSeq beside that map. A few send a JSON body
 * or use GET with query parameters. Responses wrap a protocol entity in BaseResp, except
 * removeRemarkTag, which uses BaseResponseV3, and scenesOrderList, which yields a String. The
 * interface holds no state: Retrofit generates the implementation and callers subscribe to the
 * returned streams.
 */
package com.renvazo.order.data.api;

import com.google.gson.JsonObject;
import com.renvazo.base.model.Bonus;
import com.renvazo.base.order.model.NewOrderListData;
import com.renvazo.base.order.model.OrderCommentListData;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponseV3;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CheckCancelReservationData;
import com.renvazo.order.data.protocol.CommentListTipData;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.GroupOrderDetail;
import com.renvazo.order.data.protocol.GroupOrderPrice;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.order.data.protocol.OrderDetailData;
import com.renvazo.order.data.protocol.OrderRemainPayTimeData;
import com.renvazo.order.data.protocol.OrderRemarkTagsData;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.pay.data.protocol.HbfqConfig;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface OrderApi {

    /**
     * 获取订单列表
     * @param params(deprecated)
     * @return
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/order/list")
    Observable<BaseResp<NewOrderListData>> orderList(@FieldMap Map<String, String> params);

    /**
     * 获取订单列表
     * @param params
     * @return
     */
    @POST("/order/list")
    Observable<BaseResp<NewOrderListData>> orderList(@Body JsonObject params);

    /**
     * 退款订单列表
     * @param params
     * @return
     */
    @GET("/order/refundList")
    Observable<BaseResp<NewOrderListData>> refundOrderList(@QueryMap Map<String, String> params);

    /**
     * 判断订单能否取消预约
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/checkCancelReservation")
    Observable<BaseResp<CheckCancelReservationData>> checkCancelReservation(@FieldMap Map<String, String> params);

    /**
     * 取消预约
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/cancelReservation")
    Observable<BaseResp> cancelReservation(@FieldMap Map<String, String> params);

    /**
     * 获取服务项列表
     * @param params
     */
    @FormUrlEncoded
    @POST("/order/serviceList")
    Observable<BaseResp<List<ServiceItem>>> serviceList(@FieldMap Map<String, String> params);

    /**
     * 用户确认服务完成
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/userFinish")
    Observable<BaseResp> serviceFinish(@FieldMap Map<String, String> params);

    /**
     * 删除订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/delete")
    Observable<BaseResp> orderDelete(@FieldMap Map<String, String> params);

    /**
     * 获取订单详情
     * @param params
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("/order/detail")
    Observable<BaseResp<OrderDetailData>> orderDetail(@FieldMap Map<String, String> params, @Field("orderSeq") String orderId);

    /**
     * 服务申请顺延
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/applyServicePostpone")
    Observable<BaseResp> requestDelay(@FieldMap Map<String, String> params);

    /**
     * 获取可顺延时间
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/getPostponeDate")
    Observable<BaseResp<OrderDelayTimeData>> loadDelayTime(@FieldMap Map<String, String> params);

    /**
     * 取消服务追加费用
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/adjust/cancelExtra")
    Observable<BaseResp> cancelServiceExtraFee(@FieldMap Map<String, String> params, @Field("serviceSeq") String serviceExtraFeeNo);

    /**
     * 获取支付剩余时间
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/prePay")
    Observable<BaseResp<OrderRemainPayTimeData>> loadRemainPayTime(@FieldMap Map<String, String> params);

    /**
     * 获取各订单状态的订单数
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/count")
    Observable<BaseResp<List<OrderCountEntry>>> orderCount(@FieldMap Map<String, String> params);

    /**
     * 修改服务地址
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/modifyReserveAddrss")
    Observable<BaseResp<Boolean>> modifyServiceReserveAddress(@FieldMap Map<String, String> params);

    /**
     * 获取订单评价列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/comment/list")
    Observable<BaseResp<OrderCommentListData>> orderCommentList(@FieldMap Map<String, String> params);

    /**
     * 确认收货
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/confirmReceipt")
    Observable<BaseResp> confirmTakeOver(@FieldMap Map<String, String> params);

    /**
     * Posts to the same /order/userFinish path as serviceFinish, but takes the order number as a
     * separate orderSeq form field. Retrofit writes that field next to the map entries, so a map
     * that already holds an "orderSeq" key sends the key twice.
     */
    @FormUrlEncoded
    @POST("/order/userFinish")
    Observable<BaseResp> orderUserFinish(@FieldMap Map<String, String> params,
                                         @Field("orderSeq") String orderId);

    /**
     * 拼团检查
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/customer/groupon/checkGroupon")
    Observable<BaseResp> checkGroupon(@FieldMap Map<String, String> params);

    /**
     * Submits a group-buy order from form fields. The GroupOrderDetail payload carries the new
     * order's identifiers, the amount to pay and the remaining pay time.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/grouponOrderSubmit")
    Observable<BaseResp<GroupOrderDetail>> grouponOrderSubmit(@FieldMap Map<String, String> params);

    /**
     * Returns the artisan's group-buy display entry. Callers can use ArtisanShowEntry.isNull to
     * tell whether the payload has anything to show.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/activity/showArtisanGroupon")
    Observable<BaseResp<ArtisanShowEntry>> showArtisanGroupon(@FieldMap Map<String, String> params);

    /**
     * Takes a raw Map, so key and value types are unchecked at compile time. Each value is sent as
     * its toString(), so an Integer 3 goes out as "3".
     */
    @FormUrlEncoded
    @POST("/customer/groupon/price/getGroupOrderPrice")
    Observable<BaseResp<GroupOrderPrice>> getGroupOrderPrice(@FieldMap Map params);

    /**
     * Uses the same raw-Map form as getGroupOrderPrice, and the payload is a list of HbfqConfig
     * entries.
     */
    @FormUrlEncoded
    @POST("/pay/getHbfqRateConfig")
    Observable<BaseResp<List<HbfqConfig>>> getHbfqRateConfig(@FieldMap Map params);

    /**
     * 获取所有订单备注标签
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/getAllRemarkTags")
    Observable<BaseResp<OrderRemarkTagsData>> getAllRemarkTags(@FieldMap Map<String, String> params);

    /**
     * 删除订单备注标签
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/removeRemarkTag")
    Observable<BaseResponseV3> removeRemarkTag(@FieldMap Map<String, String> params);

    /**
     * 设置预约时间和预约地址
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/order/setReserveTimeAndReserveAddress")
    Observable<BaseResp<?>> submitReserveData(@FieldMap Map<String, String> params);

    /**
     * 追加费用提示检查
     * @param params
     * @param serviceExtraFeeNo
     * @param extraFeePrice
     * @return
     */
    @FormUrlEncoded
    @POST("/order/extraFeeNotice")
    Observable<BaseResp<ExtraFeeData>> checkServiceExtraFeeNotice(@FieldMap Map<String, String> params,
                                                                  @Field("extraFeeNo") String serviceExtraFeeNo, @Field("extraFeePrice") double extraFeePrice);

    /**
     * 获取订单评论标签列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/comment/tip")
    Observable<BaseResp<CommentListTipData>> commentListTip(@FieldMap Map<String, String> params);

    /**
     * 判断是否需要进行实名认证
     * @param params
     * @return
     */
    @GET("/finance/account/certification")
    Observable<BaseResp<Boolean>> userAuth(@QueryMap Map<String, String> params);

    /**
     * 分享微信红包
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/customer/wechat/red/shareRedEnvelope")
    Observable<BaseResp<Bonus>> shareRedEnvelope(@FieldMap Map<String, String> params, @Field("orderSeq") String orderSeq);

    /**
     * Its result is typed as String rather than BaseResp, so no envelope is unwrapped and the
     * caller handles the response body itself.
     */
    @GET("/api/magic/v2/pages/order-list")
    Observable<String> scenesOrderList(@QueryMap Map<String, String> params);

    /**
     * Accepts any object as the request body, unlike orderList, which takes a JsonObject. The
     * configured converter serializes whatever is passed.
     */
    @POST("/order/combo/list")
    Observable<BaseResp<NewOrderListData>> orderComboList(@Body Object params);

    /**
     * 工匠推荐查询
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/search/suggestArtisanQuery")
    Observable<BaseResp<OrderSuggestArtsianData>> suggestArtisan(@FieldMap Map<String, String> params);
}
