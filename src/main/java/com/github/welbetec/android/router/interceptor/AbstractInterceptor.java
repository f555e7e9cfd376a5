package com.github.welbetec.android.router.interceptor;

import android.content.Context;

/**
 * Checked by {@code HRouter} before it opens a page that was mapped as needing login: when
 * {@link #login()} answers false, the router opens {@link #getBridgeClass()} instead and hands it an
 * {@link Invoker} (extra "invoker") that opens the first page once the user has signed in.
 */
public abstract class AbstractInterceptor {
    protected final Context context;
    /** Set by the router before each check: whether the page being opened needs login. */
    protected boolean needLogin;

    public AbstractInterceptor(Context context) {
        this.context = context;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /** @return true when the page may be opened now */
    public abstract boolean login();

    /** The page shown instead when {@link #login()} fails. */
    public abstract Class<?> getBridgeClass();
}
