/*
 * V1 response to an order edit, giving the amount now to be paid.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.model.BaseResponseV1;

public class EditOrderResponse extends BaseResponseV1 {

    public double real_pay_price;

}
