/*
 * Response whose payload wraps the order item list in OrderListV3Data.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class OrderListV3Response extends BaseResponseV3 {
   public OrderListV3Data data;
}
