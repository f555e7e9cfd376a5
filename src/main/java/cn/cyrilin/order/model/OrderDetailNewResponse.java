/*
 * Response wrapping a single OrderDetailData as its payload.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class OrderDetailNewResponse extends BaseResponseV3 {
    public OrderDetailData data;
}
