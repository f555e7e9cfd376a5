/*
 * Carries a single visibility flag, set only by the constructor and then read-only.
 */
package com.renvazo.order.data.protocol;

/**
 * 订单数提示是否可见的通知
 */
public class OrderCountNotice {
    private boolean visiable;

    public OrderCountNotice(boolean visiable) {
        this.visiable = visiable;
    }

    public boolean isVisiable() {
        return visiable;
    }
}
