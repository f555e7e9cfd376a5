package com.renvazo.event;

/**
 * Tells the order screens what changed: a type such as "newOrder", "order",
 * "OrdersFragment:refresh", "serviceFinish" or "orderDelete", and the position of the order in the
 * list (0, the top, when none is given).
 */
public class MessageUpdateOrder {
    private int position;
    private String type;

    public MessageUpdateOrder(String type) {
        this.type = type;
    }

    public MessageUpdateOrder(int position) {
        this.position = position;
    }

    public MessageUpdateOrder(int position, String type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }
}
