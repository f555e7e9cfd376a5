/*
 * Declares the asynchronous HTTP endpoints of the order flow for Retrofit: listing, coupons,
 * services, pricing, insurance info, submitting, detail, reservation time and address changes,
 * user finish, deleting, bonus, editing and counting. Each method returns void and takes a
 * callback as its last argument, so Retrofit runs the call in the background and hands the parsed
 * response to that callback instead of returning it. Methods marked @FormUrlEncoded with @POST
 * send the map entries as form fields through @FieldMap, while @GET methods put them in the query
 * string through @QueryMap. Paths are relative to the endpoint of the RestAdapter that builds the
 * implementation. orderSubmit takes Abstract4OrderSubmitCallback instead of AbstractCallback, and
 * modifyReserveAddrss sends addressID as its own form field next to the map.
 */
package cn.cyrilin.order.net;

import cn.cyrilin.coupon.model.CouponResponse;
import cn.cyrilin.model.InsuranceInfo;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.BonusResponse;
import cn.cyrilin.net.model.OrderSubmitResponse;
import cn.cyrilin.net.retrofit.Abstract4OrderSubmitCallback;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.model.EditOrderResponse;
import cn.cyrilin.order.model.GetOrderPriceResponseV3;
import cn.cyrilin.order.model.ModifyServiceTimeResponse;
import cn.cyrilin.order.model.OrderCountResponse;
import cn.cyrilin.order.model.OrderDetailNewResponse;
import cn.cyrilin.order.model.OrderListV3Response;
import cn.cyrilin.order.model.ReserveTimeResponse;
import cn.cyrilin.order.model.ServicesResponse;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * Description: 用户的订单请求
 */
public interface OrderRequest {

    /**
     * 获取订单列表v3
     */
    @FormUrlEncoded
    @POST("/order/list")
    void orderList(@FieldMap Map<String, String> map,
                   AbstractCallback<OrderListV3Response> callback);

    /**
     * 获取订单使用的优惠卷，包括已过期和未生效得
     */
    @GET("/zmw/user/search_coupon_use")
    void getOrderCoupons(@QueryMap Map<String, String> params,
                         AbstractCallback<CouponResponse> callback);

    /**
     * 服务列表
     * token
     * orderSeq
     */
    @FormUrlEncoded
    @POST("/order/serviceList")
    void serviceList(@FieldMap Map<String, String> map,
                     AbstractCallback<ServicesResponse> callback);

    /**
     * 提交冲点预约信息
     * token
     * orderSeq
     * reserveTime
     */
    @FormUrlEncoded
    @POST("/order/setReserveTime")
    void submitReserveTime(@FieldMap Map<String, String> map,
                           AbstractCallback<ReserveTimeResponse> callback);

    /**
     * 获取订单优惠金额
     * token
     * orderSeq
     * couponSeq
     * rebateSeq
     */
    @GET("/order/getOrderPrice")
    void getOrderPriceV3(@QueryMap Map<String, String> map,
                         AbstractCallback<GetOrderPriceResponseV3> callback);

    /**
     * 获取保险弹窗数据
     *
     * token
     * page_index
     * orderSeq
     */
    @FormUrlEncoded
    @POST("/zmw/v2/insurance_info")
    void getInsuranceInfo(@FieldMap Map<String, String> params,
                          AbstractCallback<InsuranceInfo> callback);

    /**
     * 订单提交 v3.0
     * 优惠信息
     *
     * token user_type = user
     * addressSeq
     * service
     * servicePrice
     * accessories
     * accessoriesPrice
     * reserveTime
     * bestTime
     * brandID
     * seriesID
     * userDesc
     * status
     * cashSeq
     * couponSeq
     * menuSeq
     * source
     */
    @FormUrlEncoded
    @POST("/order/submit")
    void orderSubmit(@FieldMap Map<String, String> map,
                     Abstract4OrderSubmitCallback<OrderSubmitResponse> callback);

    /**
     * 我的订单详情，增加商户信息
     *
     * token
     * userSeq
     * artisanSeq（非必填）
     * orderSeq
     * couponSeq
     * rebateSeq
     * lat
     * lng
     */
    @FormUrlEncoded
    @POST("/order/detail")
    void orderDetail(@FieldMap Map<String, String> map,
                     AbstractCallback<OrderDetailNewResponse> callback);

    /**
     * （用户)完成确认服务 v3
     *
     * token
     * orderSeq
     * serviceSeq
     */
    @FormUrlEncoded
    @POST("/order/userFinish")
    void orderUserFinish(@FieldMap Map<String, String> map,
                         AbstractCallback<BaseResponseV3> callback);

    /**
     * 择时 - 服务地址提交
     * token
     * serviceSeq
     * serviceAddress
     * addressSeq
     */
    @FormUrlEncoded
    @POST("/service/submitAddress")
    void submitServiceAddress(@FieldMap Map<String, String> params,
                              AbstractCallback<ReserveTimeResponse> callback);

    /**
     * 服务预约时间提交(择个时间, 按照服务维度)
     * token
     * page_index
     * serviceSeq
     * reserveTime
     */
    @FormUrlEncoded
    @POST("/service/reserveTime")
    void submitServiceReserveTime(@FieldMap Map<String, String> params,
                                  AbstractCallback<ReserveTimeResponse> callback);

    /**
     * 修改订单的预约时间，发送技师端通知
     * token
     * serviceSeq
     * reserveTime
     * addressID
     */
    @FormUrlEncoded
    @POST("/order/modifyReserveTime")
    void modifyServiceTime(@FieldMap Map<String, String> params,
                           AbstractCallback<ModifyServiceTimeResponse> callback);

    /**
     * 修改服务的预约时间发送技师端通知
     * token
     * orderSeq
     * reserveTime
     */
    @FormUrlEncoded
    @POST("/service/modifyReserveTime")
    void modifyServiceReserveTime(@FieldMap Map<String, String> params,
                                  AbstractCallback<ModifyServiceTimeResponse> callback);

    /**
     * 进行中的订单更换地址，发送技师端通知
     * token
     * orderSeq
     * serviceSeq
     * serviceAddress
     * lng
     * lat
     * snapshot
     */
    @FormUrlEncoded
    @POST("/order/modifyReserveAddrss")
    void modifyReserveAddrss(@FieldMap Map<String, String> params,
                             @Field("addressID") String addressID,
                             AbstractCallback<ModifyServiceTimeResponse> callback);

    /** Deletes an order on the order host (the order list's delete button). */
    @FormUrlEncoded
    @POST("/order/delete")
    void orderDelete(@FieldMap Map<String, String> map, AbstractCallback<BaseResponseV3> callback);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("/zmw/v2/delete_order")
    void deleteOrder(@FieldMap Map<String, String> params,
                     AbstractCallback<BaseResponse> callback);

    /**
     * 领取红包
     * user_id
     * token
     * visitor_id
     */
    @GET("/zmw/red/share_red_envelope")
    void GetBonus(@QueryMap Map<String, String> map,
                  AbstractCallback<BonusResponse> callback);

    /**
     * 修改订单
     * user_id
     * token
     * user_type
     * lng
     * lat
     * orderSeq
     */
    @FormUrlEncoded
    @POST("/zmw/user/edit_order")
    void editOrder(@FieldMap Map<String, String> map,
                   AbstractCallback<EditOrderResponse> callback);

    /**
     * Posts every entry of the map as a form field to /order/count; the parsed OrderCountResponse
     * reaches the callback, so callers must read the result there and not after this call returns.
     */
    @FormUrlEncoded
    @POST("/order/count")
    void count(@FieldMap Map<String, String> map,
               AbstractCallback<OrderCountResponse> callback);

}
