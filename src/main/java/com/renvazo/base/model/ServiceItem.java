/*
 * One service within an order. It adds its own price, address, reschedule and address-change
 * flags, comment, refund and extra-fee details to the common order fields.
 */
package com.renvazo.base.model;

import cn.cyrilin.base.domain.CommentInfoData;
import cn.cyrilin.base.domain.DelayedReserveData;
import cn.cyrilin.base.domain.RefundData;

public class ServiceItem extends BaseOrderEntity {
    public String serviceSeq;
    public double servicePrice;
    public DelayedReserveData delayedReserve;
    public String serviceAddress;
    public String serviceAddressId;
    public String serviceAddressType;
    public int changeServiceAddress;//是否支持换地址
    public int changeReserveTime;//是否运行改时间
    public CommentInfoData commentInfo;
    public RefundData refund;
    public ExtraFeeInfoEntity extraFeeInfo;


    /**
     * A static nested class, so its instances need no enclosing ServiceItem.
     */
    public static class ExtraFeeInfoEntity{
        public int status;// status 表示是否需要手动确认订单加价 0:不需要，1:需要，2:超过限制，3:延时加价 ，4:erp系统无法获取，5:针对 特殊单子减轻系统压力
        public String extraFeeDesc;
        public double extraFeePrice;
    }
}
