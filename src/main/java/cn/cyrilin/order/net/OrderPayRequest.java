package cn.cyrilin.order.net;

import cn.cyrilin.model.OrderDetailResponse;
import cn.cyrilin.model.UserAddressResponse;
import cn.cyrilin.my.model.GetUserBalanceResponse;
import cn.cyrilin.net.model.BonusResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.pay.bean.BalancePayResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * Description: 用户的订单支付请求
 */
public interface OrderPayRequest {

    /**
     * 获取地址列表
     */
    @GET("/zmw/user/get_addresses")
    void get_addresses(@QueryMap Map<String,String> map, AbstractCallback<UserAddressResponse> callback);

    /**
     * 设置用户分享后可获得红包
     */
    @FormUrlEncoded
    @POST("/zmw/red/share_red_envelope")
    void share_red_envelope(@FieldMap Map map,
                            AbstractCallback<BonusResponse> callback);

    /**
     * 订单详情
     */
    @GET("/zmw/v2/order_detail")
    void order_detail(@QueryMap Map map,
                      AbstractCallback<OrderDetailResponse> callback);

    /**
     * 余额支付
     */
    @FormUrlEncoded
    @POST("/zmw/v2/balance_pay")
    void balance_pay(@FieldMap Map map, AbstractCallback<BalancePayResponse> callback);

    /**
     * 获取用户可用余额
     */
    @FormUrlEncoded
    @POST("/zmw/v2/user_balance")
    void user_balance(@FieldMap Map<String, String> params,
                      AbstractCallback<GetUserBalanceResponse> callback);
    
}
