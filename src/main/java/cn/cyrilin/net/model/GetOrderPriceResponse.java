/*
 * Extends BaseResponseV3 with two doubles, data and product_price, both 0.0 by default.
 */
package cn.cyrilin.net.model;

public class GetOrderPriceResponse extends BaseResponseV3 {

    public double data;

    public double product_price;
}
