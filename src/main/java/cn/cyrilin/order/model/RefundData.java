package cn.cyrilin.order.model;

import java.io.Serializable;

/**
 * refundStatus: -1 under review, 5 rejected, 6 done.
 */
public class RefundData implements Serializable {
    public double refundPrice;
    public int refundStatus;// -1-审核中 5-已驳回 6-售后成功
    public String refundCompleteTime;//退款完成时间 yyyy-mm-dd hh:mm:ss
    public String refundStatusDesc;
    public String refundApplyTime;//退款申请时间 yyyy-mm-dd hh:mm:ss
    public String refundTypeDesc;
}
