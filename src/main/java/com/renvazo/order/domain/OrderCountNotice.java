/*
 * Wraps one visibility flag that is fixed by the constructor, since there is no setter.
 */
package com.renvazo.order.domain;

public class OrderCountNotice {

    private boolean visiable;

    public OrderCountNotice(boolean visiable) {
        this.visiable = visiable;
    }

    public boolean isVisiable() {
        return visiable;
    }

}
