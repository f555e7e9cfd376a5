package com.github.welbetec.android.router.action;

import java.lang.reflect.Method;

/**
 * An action that the router runs by its "haction://" path. A subclass overrides the one form it
 * serves: {@code action()}, {@code action(Object)} (synchronous, the result is returned to the
 * caller) or {@code action(HCallback)}, {@code action(Object, HCallback)} (the result goes to the
 * callback). The other forms fall back to the overridden one; a synchronous result asked for with a
 * callback is handed to the callback.
 */
public abstract class HAbstractAction<T> {
    /** The path this instance was called by (set by HRouter); actions serving several paths read it. */
    public String router_target;

    public T action() {
        if (overrides("action", Object.class)) {
            return action((Object) null);
        }
        return null;
    }

    public T action(Object data) {
        if (overrides("action")) {
            return action();
        }
        return null;
    }

    public void action(HCallback<T> callback) {
        if (overrides("action", Object.class, HCallback.class)) {
            action(null, callback);
        } else {
            deliver(null, callback);
        }
    }

    public void action(Object data, HCallback<T> callback) {
        // Reached from a subclass's own action(Object, HCallback) only by its super call: nothing to
        // fall back to then (falling back would run the subclass's other forms, and they call back here).
        if (overrides("action", Object.class, HCallback.class)) {
            return;
        }
        if (data == null && overrides("action", HCallback.class)) {
            action(callback);
        } else if (overrides("action", Object.class) || overrides("action")) {
            deliver(data, callback);
        } else if (overrides("action", HCallback.class)) {
            action(callback);
        } else {
            deliver(data, callback);
        }
    }

    private void deliver(Object data, HCallback<T> callback) {
        T result;
        try {
            result = action(data);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.failure(e);
                callback.complete();
            }
            return;
        }
        if (callback != null) {
            callback.ok(result, null);
            callback.complete();
        }
    }

    /** Whether a subclass declares the method (so it is not this class's fallback). */
    boolean overrides(String name, Class<?>... params) {
        for (Class<?> c = getClass(); c != null && c != HAbstractAction.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && !m.isBridge() && sameParams(m.getParameterTypes(), params)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean sameParams(Class<?>[] declared, Class<?>[] wanted) {
        if (declared.length != wanted.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (declared[i] != wanted[i]) {
                return false;
            }
        }
        return true;
    }
}
