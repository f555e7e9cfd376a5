/*
 * One order entry in a list, holding its summary fields and building the web page addresses for
 * that order. Each address method starts from a common parameter map built from the application
 * instance. It adds the order number, a token from Settings and a from_type of "app", then appends
 * the map to a page address from H5URL. The cancel page also gets the user id and the status, and
 * the detail page gets the user id. The service-item page gets no user id.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.WebViewURLUtil;

import java.io.Serializable;
import java.util.Map;

public class OrderItemData implements Serializable{
    public String type; //0(待付款) 1(已完成) 2(已取消) 3(已付款) 4(处理中)
    public String orderSeq;//订单号
    public int orderTimeType;//0就是尽快安排（立即服务），1就是预约;
    public String address;//地址
    public String reserveTime;
    public ProductData product;//产品
    //售后
    public RefundData refund;
    public CouponData coupon;//优惠券
    public ArtisanData artisan;//工匠
    public ImInfoEntity imInfo;//im信息
    public double orderPrice;
    //1: 待支付 2: 已服务 3: 订单取消（已关闭）4: 退款审核中 5: 退款审核通过 6: 退款失败 7: 退款成功
    public String status;
    public String payStatus;//0-未支付 1-已支付
    public int finishCount;//已完成多少次，1：表示第一次
    public int serviceInfoTag;//1:显示商家信息(目前鲜花运营线下服务已支持),2:显示车型信息(陆游马车服务已支持)
    /**
     * 拼团信息 1：拼团列表
     */
    public String sourceFrom;
    /**
    0 不显示修改时间
    1 显示修改时间
    2 修改次数用完，灰色立即接单不可修改
     */
    public int changeReserveTime;
    /**
     * showTime starts as true on a new instance.
     */
    public boolean showTime = true;
    public CommentInfoData commentInfo;
    //延时预约
    public DelayedReserveData delayedReserve;

    public double extraFeePrice;
    /**
     * Any other value, including null or empty, gives false.
     */
    public boolean isPinTuan(){
        return StringUtil.isNotEmpty(sourceFrom) && sourceFrom.equalsIgnoreCase("1");
    }


    public String getCancelOrderUrl() {
        Map<String, String> params= WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        params.put("orderSeq", orderSeq);
        params.put("user_id", Settings.getUserId());
        params.put("token", Settings.getToken());
        params.put("from_type", "app");
        // Concatenating with an empty string turns a null status into the text "null".
        params.put("status", ""+status);
        return NetUtils.appendMapToUrlBuilder(H5URL.cancelorder(), params);
    }

    public String getOrderDetailUrl() {
        Map<String, String> params= WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        params.put("orderSeq", orderSeq);
        params.put("user_id", Settings.getUserId());
        params.put("token", Settings.getToken());
        params.put("from_type", "app");
        return NetUtils.appendMapToUrlBuilder(H5URL.orderdetail(), params);
    }
    public String getOrderServiceItemUrl() {
        Map<String, String> params= WebViewURLUtil.GetCommonMap(BaseApplication.getInstance());
        params.put("orderSeq", orderSeq);
        params.put("token", Settings.getToken());
        params.put("from_type", "app");
        return NetUtils.appendMapToUrlBuilder(H5URL.serviceitem(), params);
    }
}
