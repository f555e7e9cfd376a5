/*
 * One action button on an order list entry, with an event code, title, highlight flag and link.
 */
package com.renvazo.base.order.model;

public class  NewOrderListActionButton {

    public int event;

    public String title;

    public boolean isHigh;

    public String openUrl;
}
