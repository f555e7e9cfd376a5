package com.renvazo.order.eventbus;

/** Tells the order lists that the address of the service at a list position was changed. */
public class EventUpdateServiceAddress {
    private final int position;

    public EventUpdateServiceAddress(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
