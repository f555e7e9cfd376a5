/*
 * Serializable refund details whose numeric status decides whether the order is shown.
 */
package com.renvazo.base.order.model;

import java.io.Serializable;

public class RefundData implements Serializable {

    public String refundStatusDesc;

    public String detainDesc;

    public String refundTypeDesc;

    public String refundCompleteTime;

    public String refundApplyTime;

    public int refundStatus;

    public double refundPrice;

    public boolean isShowOrder(){
        // Status 0, 6 and 8 hide the order. Every other value, including unknown ones, shows it.
        if(refundStatus == 0 || refundStatus == 6 || refundStatus == 8){
            return false;
        }
        return true;
    }
}
