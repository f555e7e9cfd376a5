/*
 * Retrofit service for paying by balance and for sharing a red envelope. Each method form-encodes
 * its fields into a POST and returns an RxJava Observable of a BaseResp.
 */
package com.renvazo.order.net;

import cn.cyrilin.base.domain.Bonus;

import com.renvazo.net.utils.BaseResp;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface OrderPayRequest {

    @FormUrlEncoded
    @POST("/v2/balance_pay")
    Observable<BaseResp> balancePay(@FieldMap Map<String, String> map);

    /**
     * Takes an untyped Map for the common fields, plus orderSeq as its own form field.
     */
    @FormUrlEncoded
    @POST("/customer/wechat/red/shareRedEnvelope")
    Observable<BaseResp<Bonus>> shareRedEnvelope(@FieldMap Map map, @Field("orderSeq") String orderSeq);

}
