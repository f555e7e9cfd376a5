package com.github.welbetec.android.router.action;

/**
 * {@link HCallback} with empty steps, so a caller overrides only the ones it needs.
 */
public abstract class HAbstractCallback<T> implements HCallback<T> {
    @Override
    public void start() {
    }

    @Override
    public void ok(T data, Object tag) {
    }

    @Override
    public void failure(Throwable t) {
    }

    @Override
    public void complete() {
    }
}
