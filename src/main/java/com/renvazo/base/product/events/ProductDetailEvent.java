package com.renvazo.base.product.events;

/**
 * Posted on the EventBus when a screen after the product page (the order form) goes back: the
 * product page takes the buy count chosen there, or reloads itself when the count is -1 (the
 * default, e.g. after a group order).
 */
public class ProductDetailEvent {
    private int buyCount = -1;

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
