package com.github.welbetec.android.router.action;

/**
 * Result callback of an asynchronous router action: the router calls {@link #start()} before the
 * action runs; the action then reports {@link #ok(Object, Object)} or {@link #failure(Throwable)}
 * and, when it is done, {@link #complete()}.
 */
public interface HCallback<T> {
    void start();

    void ok(T data, Object tag);

    void failure(Throwable t);

    void complete();
}
