/*
 * Retrofit interface for the pay endpoints. Each POST sends form-encoded fields: the FieldMap
 * entries plus any named Field values. Three methods return RxJava Observables that emit the
 * parsed response. getHbfqRateConfig instead returns void and hands its HbfqConfigResponse to the
 * given callback.
 */
package com.renvazo.pay.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.net.utils.BaseResp;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.pay.domain.HbfqConfigResponse;
import com.renvazo.pay.net.model.BaseRespBean;
import com.renvazo.pay.net.model.PayChannel;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface PayRequest {

    @FormUrlEncoded
    @POST("/zmw/v2/notifyAppPay")
    Observable<BaseResponseV1> notifyAppPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/zmw/v2/initService")
    Observable<BaseRespBean> initPayService(@FieldMap Map<String, String> params);

    /**
     * amount, order_type, stage and product_num are sent as separate form fields alongside the
     * map's entries.
     */
    @FormUrlEncoded
    @POST("/pay/channel/getPayChannelList")
    Observable<BaseResp<List<PayChannel>>> getPayChannelList(@FieldMap Map params, @Field("amount") double amount, @Field("order_type") int order_type, @Field("stage") int stageNum, @Field("product_num") int product_num);

    @FormUrlEncoded
    @POST("/pay/getHbfqRateConfig")
    void getHbfqRateConfig(@FieldMap Map params, AbstractCallback<HbfqConfigResponse> callback);
}
