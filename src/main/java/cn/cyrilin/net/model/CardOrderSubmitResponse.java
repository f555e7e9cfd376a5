/*
 * Extends BaseResponse; data holds an inner non-static CardOrderNumber carrying order_num.
 */
package cn.cyrilin.net.model;

public class CardOrderSubmitResponse extends BaseResponse {
    public class CardOrderNumber {
        public String order_num;
    }

    public CardOrderNumber data;
}
