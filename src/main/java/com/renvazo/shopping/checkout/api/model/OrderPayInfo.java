/*
 * Describes one payment to start after an order is created; needPay reads payableFee as a number.
 */
package com.renvazo.shopping.checkout.api.model;

import cn.cyrilin.base.utils.Utils;

/*
    创建订单返回数据-需要调起的支付信息
 */
public class OrderPayInfo {
    // 支付类型
    public String applyPayType;
    // 三方支付code
    public String applyPayCode;
    // bizSeq
    public String bizSeq;
    //   需要支付的钱
    public String payableFee;

    // 是否需要支付
    public boolean needPay() {
        // Only a positive amount needs paying: "0.00" gives false.
        return Utils.safeDouble(payableFee) > 0;
    }
}
