/*
 * Turns two-character order and service status codes into string resource ids for display, and
 * builds H5 page URLs for order pages. The order and service codes share the values 00, 10, 20, 30
 * and 90, and services add 40, 50 and 60. A code that matches no case yields R.string.empty. The
 * URL builders start from the common web parameter map, add the order sequence, the token and
 * from_type=app, and append everything to the page's base URL.
 */
package cn.cyrilin.order.utils;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.order.model.ServiceItem;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.WebViewURLUtil;

import java.util.Map;

/**
 * Description: 订单类型转为string显示
 */
public class OrderUtils {

    // 订单状态
    public static final String ORDER_TYPE_NOT_PAY = "00";       // 待支付
    /**
     * Same values as SERVICE_TYPE_WAITING_SERVICE, SERVICE_TYPE_IN_SERVICE, SERVICE_TYPE_DONE and
     * SERVICE_TYPE_CLOSED, so one code means the same stage for an order and for a service.
     */
    public static final String ORDER_TYPE_WAITING_SERVICE = "10";  // 待服务
    public static final String ORDER_TYPE_TRADING = "30";       // 服务中
    public static final String ORDER_TYPE_DONE = "90";          // 已完成
    public static final String ORDER_TYPE_CLOSED = "20";        // 已关闭


    // 服务状态
    public static final String SERVICE_TYPE_NOT_PAY = "00";
    public static final String SERVICE_TYPE_DONE = "90";
    public static final String SERVICE_TYPE_CLOSED = "20";
    public static final String SERVICE_TYPE_WAITING_SERVICE = "10";
    public static final String SERVICE_TYPE_IN_SERVICE = "30";
    /**
     * Order-level display groups 40, 50 and 60 under in service together with 30.
     */
    public static final String SERVICE_TYPE_DEPARTED = "40";
    public static final String SERVICE_TYPE_ARRIVED = "50";
    public static final String SERVICE_TYPE_CONFIRM = "60";

    /**
     * 订单的总体状态（粉红色状态）
     * 该如何做状态的判断 in 订单列表详情
     */
    public static int getOrderTypeDesc(String type){
        // type must not be null, since a switch on a null String throws NullPointerException; an
        // unlisted code such as "70" keeps R.string.empty.
        int result = R.string.empty;
        switch (type) {
            case ORDER_TYPE_NOT_PAY://待支付
                result = R.string.wait_to_pay;
                break;
            case ORDER_TYPE_WAITING_SERVICE://待服务
                result = R.string.waiting_for_service;
                break;
            case ORDER_TYPE_CLOSED://已关闭

                result = R.string.the_order_is_cancelled;
                break;
            case ORDER_TYPE_DONE://已完成
                result = R.string.transaction_finished;
                break;
            // Literals and constants are mixed as case labels; "30" equals ORDER_TYPE_TRADING and
            // "50" equals SERVICE_TYPE_ARRIVED. All four codes show one shared in-service text.
            case "30"://服务中
            case "40"://上门中

            case SERVICE_TYPE_CONFIRM://确认服务，待支付额外费用
            case "50"://已到达
                result = R.string.order_in_service;
                break;
        }
        return result;
    }

    /**
     * 服务的状态（ServiceItem）（白色）
     * 该如何做状态的判断 in 订单服务详情
     */
    public static int getServiceTypeDesc(ServiceItem serviceItem){
        // serviceItem and its status must be non-null for the switch.
        int result = R.string.empty;
        switch (serviceItem.status) {
            case SERVICE_TYPE_NOT_PAY://待支付
                result = R.string.service_wait_to_pay;
                break;
            case SERVICE_TYPE_WAITING_SERVICE://待服务
                result = R.string.service_waiting_service;
                break;
            case SERVICE_TYPE_CLOSED://已取消
                result = R.string.service_closed;
                break;
            case "30"://服务中
            case "40"://上门中
            case "50"://已到达
                result = R.string.service_in_service;
                break;
            // The text depends on the fee: an extraFeePrice of 0 shows service_confirm, and any
            // positive fee shows service_wait_pay_extra_fee.
            case "60"://确认服务，待支付额外费用
                //如果服务存在extraFeePrice 此微服务在待支付额外费用页面
                result = serviceItem.extraFeePrice > 0 ? R.string.service_wait_pay_extra_fee : R.string.service_confirm;
                break;
            // commentInfo is read only when it is non-null; a null commentInfo or canComment false
            // shows service_finish.
            case "90"://完成
                //如果服务存在的评价状态 此微服务在待评价页面
                result = serviceItem.commentInfo != null && serviceItem.commentInfo.canComment ?
                        R.string.service_wait_comment : R.string.service_finish;
                break;
        }
        return result;
    }

    // ---------------以下以web为主---------------

    /**
     * 跳转到"订单详情页"
     *
     * @param orderSeq
     * @return
     */
    public static String getOrderDetailUrl(String orderSeq) {
        // These entries are put after the common ones, so they replace any common parameter with
        // the same key.
        Map<String, String> param = WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        param.put("orderSeq", orderSeq);
        param.put("user_id", Settings.getUserId());
        param.put("token", Settings.getToken());
        param.put("from_type", "app");//from app
        return NetUtils.appendMapToUrlBuilder(H5URL.orderdetail(), param);
    }

    /**
     * 跳转到"订单服务列表页"
     *
     * @param orderSeq
     * @return
     */
    public static String getOrderServiceItemUrl(String orderSeq) {
        // Unlike the other builders, this one adds no user_id.
        Map<String, String> param = WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        param.put("orderSeq", orderSeq);
        param.put("token", Settings.getToken());
        param.put("from_type", "app");//from app
        return NetUtils.appendMapToUrlBuilder(H5URL.serviceitem(), param);
    }

    /**
     * 取消订单页面
     *
     * @param orderSeq 订单seq
     * @param status   订单状态
     * @return 相应的url
     */
    public static String getCancelOrderUrl(String orderSeq, String status) {
        Map<String, String> param = WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        param.put("orderSeq", orderSeq);
        param.put("user_id", Settings.getUserId());
        param.put("token", Settings.getToken());
        param.put("from_type", "app");
        // The caller's status is passed through unchanged as a query parameter.
        param.put("status", status);
        return NetUtils.appendMapToUrlBuilder(H5URL.cancelorder(), param);
    }

    /**
     * 订单详情组合页
     *
     * @param orderSeq
     * @return
     */
    public static String getOrderDetailGroupUrl(String orderSeq) {
        Map<String, String> param = WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        param.put("orderSeq", orderSeq);
        param.put("user_id", Settings.getUserId());
        param.put("token", Settings.getToken());
        param.put("from_type", "app");//from app
        // "#/detail" is appended after the query string, so the fragment follows the parameters in
        // the final URL.
        return NetUtils.appendMapToUrlBuilder(H5URL.H5_ORDER_DETAIL_GROUP, param) + "#/detail";
    }
}
