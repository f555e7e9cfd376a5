package com.github.welbetec.android.router.action;

import java.lang.reflect.Method;

/**
 * An action that the router runs by its "haction://" path, each call on a new instance. A subclass
 * overrides the forms it serves: {@code action()}, {@code action(Object)} (synchronous, the result
 * is returned to the caller) or {@code action(HCallback)}, {@code action(Object, HCallback)} (the
 * result goes to the callback). The forms here do nothing, so a subclass may call them first; the
 * router picks the form the subclass serves ({@link #serves}). Before the call the router sets
 * {@link #router_target} to the path the action was called by (one class may serve several).
 */
public abstract class HAbstractAction<T> {
    /** The path of the call, e.g. "action/app/upgrade/check". */
    public String router_target;

    public T action() {
        return null;
    }

    public T action(Object data) {
        return null;
    }

    public void action(HCallback<T> callback) {
    }

    public void action(Object data, HCallback<T> callback) {
    }

    /** Whether the action's class declares this form of action (so it is not this class's empty one). */
    public boolean serves(Class<?>... params) {
        for (Class<?> c = getClass(); c != null && c != HAbstractAction.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("action") && !m.isBridge() && sameParams(m.getParameterTypes(), params)) {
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
