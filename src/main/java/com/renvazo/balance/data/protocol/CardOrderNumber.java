package com.renvazo.balance.data.protocol;

/**
 * Reply of a card purchase: the number of the order made for it (JSON key "order_num").
 */
public class CardOrderNumber {
    private String order_num;

    public String getOrder_num() {
        return order_num;
    }
}
