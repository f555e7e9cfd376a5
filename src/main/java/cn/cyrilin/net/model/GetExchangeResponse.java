/*
 * Extends BaseResponse; data is an array of boxed Integers, so its entries may be null.
 */
package cn.cyrilin.net.model;

public class GetExchangeResponse extends BaseResponse {

    public Integer[] data;
}
