/*
 * Callback taking an int index named which for a delete action.
 */
package com.renvazo.order.impl;

public interface OrderListener {

    public void delete(int which);

}
