/*
 * Order submission response whose nested data holds the generated order number string.
 */
package com.renvazo.balance.model;

import cn.cyrilin.net.model.BaseResponse;

public class CardOrderSubmitResponse extends BaseResponse {

    public CardOrderNumber data;

    public class CardOrderNumber {
        public String order_num;
    }
}
