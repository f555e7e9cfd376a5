package com.renvazo.order.domain;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.order.data.protocol.OrderDelayTimeData;

/** The /order/getPostponeDate answer read through the callback form of OrderRequest. */
public class OrderDelayTime extends BaseResponseV3 {
    public OrderDelayTimeData data;
}
