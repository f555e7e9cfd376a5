package com.renvazo.pay.data.api;

import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.pay.data.protocol.PayChannel;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * 支付接口
 */

public interface PayApi {

    /**
     * 获取支付方式列表
     * @param opts
     * @param amount
     * @param orderTypeList
     * @param isProcedure
     * @param productNum
     * @param preChannel
     * @return
     */
    @FormUrlEncoded
    @POST("/pay/channel/getPayChannelList")
    Observable<BaseResp<List<PayChannel>>> getPayChannelList(
            @FieldMap Map opts,
            @Field("amount") double amount,
            @Field("order_type") String orderTypeList,
            @Field("stage") int isProcedure,
            @Field("product_num") int productNum,
            @Field("lastChannel") String preChannel);

    /**
     * 初始化支付信息
     * @param opts
     * @param orderType
     * @return
     */
    @FormUrlEncoded
    @POST("/zmw/v2/initService")
    Observable<String> initPayService(@FieldMap Map<String,String> opts,
        @Field("order_number") List<String> orderType);

    /**
     * 支付结果通知服务器
     * @param opts
     * @return
     */
    @FormUrlEncoded
    @POST("/zmw/v2/notifyAppPay")
    Observable<BaseResponseV1> notifyAppPay(@FieldMap Map<String,String> opts);
}
