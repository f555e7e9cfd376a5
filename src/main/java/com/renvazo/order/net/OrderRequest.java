/*
 * Retrofit service for the order flow: pre-submit, submit, pricing, listing, detail, extra fees,
 * reserve time and address changes, completion, postponement and remark tags. Each method
 * form-encodes a common parameter map through @FieldMap and adds named @Field values. Most methods
 * return an RxJava Observable of a BaseResp wrapper. insuranceInfo and removeRemarkTag return
 * their body types directly. serviceFinish, loadDelayTime and requestDelay return void and hand
 * the result to the callback passed last. serviceFinish and orderUserFinish both post to
 * /order/userFinish; only orderUserFinish adds orderSeq as a separate field.
 */
package com.renvazo.order.net;

import cn.cyrilin.base.net.Abstract4OrderSubmitCallback;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.model.PromptData;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.model.OrderCountEntry;
import com.renvazo.base.model.ServiceItem;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.order.domain.ArtisanShowEntry;
import com.renvazo.order.domain.ExtraFeePayEntity;
import com.renvazo.order.domain.GroupOrderDetail;
import com.renvazo.order.domain.GroupOrderPrice;
import com.renvazo.order.domain.OrderDelayTime;
import com.renvazo.order.domain.OrderDetailData;
import com.renvazo.order.domain.OrderListData;
import com.renvazo.order.domain.OrderPrice;
import com.renvazo.order.domain.PreSubmitData;
import com.renvazo.order.net.model.InsuranceInfo;
import com.renvazo.order.net.model.OrderRemarkTagsData;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * zmw/v2   显示团
 * /order  非显示团(订单)
 * /adjust 加价
 */

public interface OrderRequest {

    /**
     * Parameter names differ from the wire names: cafeId is sent as groupId and couponCode as
     * promotionId, and the coordinates go as doubles.
     */
    @FormUrlEncoded
    @POST("/order/preSubmit")
    Observable<BaseResp<PreSubmitData>> preSubmit(@FieldMap Map<String, String> map, @Field("productId") String productId
            , @Field("channel") String channel, @Field("productNum") int productNum
            , @Field("groupId") String cafeId, @Field("promotionId") String couponCode
            , @Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * Declared with a BaseResp that has no data type, so only the wrapper is read.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/checkGroupon")
    Observable<BaseResp> checkGroupon(@FieldMap Map<String, String> map);

    /**
     * Adds cardType as an extra field; the response data is a String.
     */
    @FormUrlEncoded
    @POST("/order/submit")
    Observable<BaseResp<String>> normalOrderSubmit(@FieldMap Map<String, String> map, @Field("cardType") int cardType);

    /**
     * Takes an untyped Map, unlike most methods here, which use Map<String, String>.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/price/getGroupOrderPrice")
    Observable<BaseResp<GroupOrderPrice>> getGroupOrderPrice(@FieldMap Map map);

    /**
     * Returns PromptData from the groupon prompt path.
     */
    @FormUrlEncoded
    @POST("/groupon/prompt")
    Observable<BaseResp<PromptData>> prompt(@FieldMap Map<String, String> map);

    /**
     * Returns a GroupOrderDetail for the new groupon order.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/grouponOrderSubmit")
    Observable<BaseResp<GroupOrderDetail>> grouponOrderSubmit(@FieldMap Map<String, String> map);

    /**
     * 获取服务列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/serviceList")
    Observable<BaseResp<List<ServiceItem>>> serviceList(@FieldMap Map<String, String> map);

    /**
     * The body is parsed as InsuranceInfo itself, without the BaseResp wrapper.
     */
    @FormUrlEncoded
    @POST("/zmw/v2/insurance_info")
    Observable<InsuranceInfo> insuranceInfo(@FieldMap Map<String, String> params);

    /**
     * 获取订单列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/list")
    Observable<BaseResp<OrderListData>> orderList(@FieldMap Map<String, String> map);

    /**
     * 获取订单数量
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/count")
    Observable<BaseResp<List<OrderCountEntry>>> orderCount(@FieldMap Map<String, String> map);

    /**
     * 获取订单详情
     *
     * @param map
     * @param orderSeq
     * @return
     */
    @FormUrlEncoded
    @POST("/order/detail")
    Observable<BaseResp<OrderDetailData>> orderDetail(@FieldMap Map<String, String> map, @Field("orderSeq") String orderSeq);

    /**
     * 获取订单的预计价格
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/getOrderPrice")
    Observable<BaseResp<OrderPrice>> orderPrice(@FieldMap Map<String, String> map);

    /**
     * 生成POST加价订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/addExtraFee")
    Observable<BaseResp> addExtraFee(@FieldMap Map<String, String> map);

    /**
     * 取消POST加价订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/adjust/cancelExtra")
    Observable<BaseResp> cancelServiceExtraFee(@FieldMap Map<String, String> map, @Field("serviceSeq") String serviceSeq);

    /**
     * 删除订单
     *
     * @param map
     * @param orderSeq
     * @return
     */
    @FormUrlEncoded
    @POST("/order/delete")
    Observable<BaseResp> orderDelete(@FieldMap Map<String, String> map, @Field("orderSeq") String orderSeq);

    /**
     * 用户点击完成
     *
     * @param map
     * @param listener
     */
    @FormUrlEncoded
    @POST("/order/userFinish")
    void serviceFinish(@FieldMap Map<String, String> map, AbstractCallback<BaseResponseV3> listener);

    /**
     * 用户完成订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/userFinish")
    Observable<BaseResp> orderUserFinish(@FieldMap Map<String, String> map, @Field("orderSeq") String orderSeq);

    /**
     * 获取可延期时间列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/getPostponeDate")
    void loadDelayTime(@FieldMap Map<String, String> map, AbstractCallback<OrderDelayTime> listener);

    /**
     * 申请服务延期
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/applyServicePostpone")
    void requestDelay(@FieldMap Map<String, String> map, Abstract4OrderSubmitCallback<BaseResponseV3> listener);

    /**
     * Returns an ExtraFeePayEntity. ExtraFeePayEntity.checkNull is true for a null entity or for
     * an empty orderSeq or serviceSeq.
     */
    @FormUrlEncoded
    @POST("/adjust/hasExtra")
    Observable<BaseResp<ExtraFeePayEntity>> hasExtra(@FieldMap Map<String, String> map);

    /**
     * orderSeq, serviceSeq and reserveTime are sent as named fields next to the common map, and
     * the reply data is an ExtraFeePayEntity.
     */
    @FormUrlEncoded
    @POST("/order/setReserveTime")
    Observable<BaseResp<ExtraFeePayEntity>> submitServiceReserveTime(@FieldMap Map<String, String> map, @Field("orderSeq") String orderSeq, @Field("serviceSeq") String serviceSeq, @Field("reserveTime") String reserveTime);

    /**
     * Takes the same fields and returns the same reply type as submitServiceReserveTime, but posts
     * to the modify path.
     */
    @FormUrlEncoded
    @POST("/order/modifyReserveTime")
    Observable<BaseResp<ExtraFeePayEntity>> modifyServiceReserveTime(@FieldMap Map<String, String> map, @Field("orderSeq") String orderSeq, @Field("serviceSeq") String serviceSeq, @Field("reserveTime") String reserveTime);


    /**
     * Sends the chosen address id as addressID and gets back a Boolean in the data.
     */
    @FormUrlEncoded
    @POST("/order/modifyReserveAddrss")
    Observable<BaseResp<Boolean>> modifyServiceReserveAddress(@FieldMap Map<String, String> map, @Field("orderSeq") String orderSeq, @Field("serviceSeq") String serviceSeq, @Field("addressID") String addressID);

    /**
     * 获取评论相关标签
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/order/getAllRemarkTags")
    Observable<BaseResp<OrderRemarkTagsData>> getAllRemarkTags(@FieldMap Map<String, String> map);

    /**
     * The body is parsed directly as BaseResponseV3, not wrapped in BaseResp.
     */
    @FormUrlEncoded
    @POST("/order/removeRemarkTag")
    Observable<BaseResponseV3> removeRemarkTag(@FieldMap Map<String, String> map);

    /**
     * Returns an ArtisanShowEntry, which callers can test with isNull.
     */
    @FormUrlEncoded
    @POST("/customer/groupon/activity/showArtisanGroupon")
    Observable<BaseResp<ArtisanShowEntry>> showArtisanGroupon(@FieldMap Map<String, String> map);
}
