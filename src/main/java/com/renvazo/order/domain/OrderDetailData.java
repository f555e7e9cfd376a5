/*
 * Response body of orderDetail. It holds the order's sequence, status, prices, times and address,
 * plus nested product, artisan, user, refund, comment and delayed-reserve data, all in public
 * fields.
 */
package com.renvazo.order.domain;

import cn.cyrilin.base.domain.ArtisanData;
import cn.cyrilin.base.domain.CommentInfoData;
import cn.cyrilin.base.domain.DelayedReserveData;
import cn.cyrilin.base.domain.ProductData;
import cn.cyrilin.base.domain.RefundData;
import cn.cyrilin.base.domain.UserData;

public class OrderDetailData {

    public String orderId;
    public String orderSeq;
    public String createTime;
    public String status;
    public double orderPrice;
    public double extraFeePrice;
    public String extraFeeDesc;
    public double realPayPrice;
    public double shouldPayPrice;
    public String orderTime;
    public String reserveTime;
    public int orderTimeType;
    public String address;
    public String additionalInfo;
    public ProductData product;
    public ArtisanData artisan;
    public UserData user;
    public RefundData refund;
    public CommentInfoData commentInfo;
    /**
     * Held as an int here, while ExtraFeePayEntity and GroupOrderDetail keep their remainPayTime
     * as a long.
     */
    public int remainPayTime;  //剩余支付时间
    public DelayedReserveData delayedReserve;

}
