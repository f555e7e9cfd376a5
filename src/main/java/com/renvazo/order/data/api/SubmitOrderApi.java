package com.renvazo.order.data.api;

import com.google.gson.JsonObject;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.data.protocol.SubmitOrderData;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 确认订单网络请求
 */
public interface SubmitOrderApi {

    /*获取订单价格*/
    @POST("/order/getOrderPrice")
    Observable<BaseResp<SubmitOrderPriceData>> orderPrice(@Body JsonObject params);

    /*预提交订单*/
    @POST("/order/preSubmitOrder")
    Observable<BaseResp<PreSubmitOrderData>> preSubmitOrder(@Body JsonObject params);

    /*提交订单接口*/
    @POST("/order/submitOrder")
    Observable<BaseResp<SubmitOrderData>> submitOrder(@Body JsonObject params);

}
