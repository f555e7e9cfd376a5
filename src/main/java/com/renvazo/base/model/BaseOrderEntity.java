/*
 * Common order fields as sent by the server, extended by order list entries and by per-service
 * items. isPinTuan tells whether the order came from a group buy.
 */
package com.renvazo.base.model;

import cn.cyrilin.base.domain.ArtisanData;
import cn.cyrilin.base.domain.ImInfoEntity;
import cn.cyrilin.base.domain.ProductData;
import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;

public class BaseOrderEntity implements Serializable{
    public String orderSeq;
    public String status;
    public String reserveTime;
    public String advertising;
    public boolean showApplyRefundBtn;//是否显示申请退款按钮
    public int postponeStatus; //是否显示申请普通延时按钮
    public ProductData product;
    public ArtisanData artisan;
    public String sourceFrom;//（0,"普通订单",1,"拼团订单"）
    public double realPayPrice;
    public int payStatus;//支付状态 -1未知，0,"新建",1,"等待支付",2,"支付完成",3,"支付失败",4,"部分支付",5,"已取消"
    public double extraFeePrice;//额外费用
    public boolean showUserFinishBtn;//用户完成订单按钮
    public boolean showAddExtraFeeBtn;//是否显示追加费用按钮
    public ImInfoEntity imInfo;
    public int orderTimeType;// 时间类型，1：普通预约时间，2：时间不定
    public boolean isPinTuan() {
        // Only a sourceFrom of exactly "1" gives true; a null, empty or "0" value gives false.
        return StringUtil.isNotEmpty(sourceFrom) && "1".equalsIgnoreCase(sourceFrom);
    }
}
