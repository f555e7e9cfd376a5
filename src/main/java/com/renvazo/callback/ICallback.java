/*
 * Callback with a single argument-free method, onCall, that returns nothing.
 */
package com.renvazo.callback;

public interface ICallback {
    void onCall();
}
