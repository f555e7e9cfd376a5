/*
 * Serializable refund status, type, amount and times.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class RefundData implements Serializable {
    public String refundStatusDesc;
    public int refundStatus;
    public String refundTypeDesc;
    public double refundPrice;
    public String refundApplyTime;
    public String refundCompleteTime;

    public boolean isShowOrder() {
        // False only for refundStatus 0, 6 and 8; every other code, unknown ones included, returns
        // true.
        return refundStatus != 0 && refundStatus != 6 && refundStatus != 8;
    }

}
