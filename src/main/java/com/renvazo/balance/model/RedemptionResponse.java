/*
 * Card redemption response; data carries the resulting balance as a double and a message.
 */
package com.renvazo.balance.model;

import cn.cyrilin.net.model.BaseResponse;

public class RedemptionResponse extends BaseResponse {

    public Redemption data;

    public class Redemption {

        public double balance;
        public String msg;
    }
}
