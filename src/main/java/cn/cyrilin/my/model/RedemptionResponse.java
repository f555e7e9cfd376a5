/*
 * Card redemption reply holding a message and a balance value.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponse;

public class RedemptionResponse extends BaseResponse {
    public Redemption data;

    public class Redemption{
        public String msg;
        public double balance;
    }
}
