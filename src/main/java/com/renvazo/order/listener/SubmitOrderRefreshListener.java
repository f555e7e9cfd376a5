/*
 * Single-method callback, refresh, with no arguments or result.
 */
package com.renvazo.order.listener;

public interface SubmitOrderRefreshListener {
    void refresh();
}
