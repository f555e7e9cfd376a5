/*
 * Extends BaseResponseV3 with a single String in data.
 */
package cn.cyrilin.net.model;

public class OrderSubmitResponse extends BaseResponseV3 {
    public String data;
}
