package com.github.welbetec.android.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.github.welbetec.android.router.interceptor.AbstractInterceptor;
import com.github.welbetec.android.router.interceptor.Invoker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's router. Pages are mapped by path ("app/address/list") to their activity and opened by
 * url ("hljclient://app/address/list?key=value"): the query parameters and the given bundle become
 * the intent's extras. Actions are mapped by path to an {@link HAbstractAction} class and run by
 * url ("haction://action/..."), each call on a new instance.
 *
 * The mapping classes (HRouterMappingXxx with static map() and mapAction()) are named one a line
 * in the asset {@link #MAPPINGS_ASSET}; {@link #setupFromAssets(Context)} runs them. The login
 * check is handed in by {@link #setInterceptor}.
 */
public final class HRouter {
    private static final String TAG = "HRouter";
    /**
     * Blank lines and lines starting with "#" in this asset are skipped.
     */
    public static final String MAPPINGS_ASSET = "hrouter/mappings";
    public static final String ACTION_SCHEME = "haction";
    public static final String EXTRA_INVOKER = "invoker";

    /**
     * Keyed by pathOf of the mapped path; a second map call for the same path replaces the first.
     */
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Class<? extends HAbstractAction>> ACTIONS = new HashMap<>();
    /**
     * setScheme ignores null or empty values, so this is never empty. Lookups match by path only,
     * since pathOf drops any scheme, so this value takes no part in them.
     */
    private static String scheme = "hljclient";
    private static AbstractInterceptor interceptor;
    /**
     * Volatile, so ensureSetUp can check it without the lock; setupFromAssets checks it again
     * under the lock.
     */
    private static volatile boolean setUp;

    private HRouter() {
    }

    /** One mapped page. */
    public static final class Route {
        public final String path;
        public final Class<?> activity;
        public final boolean needLogin;
        public final String version;
        public final boolean enable;
        public final String description;
        public final String extra;

        Route(String path, Class<?> activity, boolean needLogin, String version, boolean enable,
              String description, String extra) {
            this.path = path;
            this.activity = activity;
            this.needLogin = needLogin;
            this.version = version;
            this.enable = enable;
            this.description = description;
            this.extra = extra;
        }
    }

    // ---- setup ----

    public static synchronized void setupFromAssets(Context context) {
        if (setUp) {
            return;
        }
        // The flag is set before the asset is read, so a missing or unreadable asset is tried only
        // once, and later lookups find whatever was mapped by then.
        setUp = true;
        try (InputStream in = context.getAssets().open(MAPPINGS_ASSET)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // A name without a dot is taken as relative to this class's package:
                // "HRouterMappingApp" becomes
                // "com.github.welbetec.android.router.HRouterMappingApp".
                runMapping(line.contains(".") ? line : HRouter.class.getPackage().getName() + "." + line);
            }
        } catch (Exception e) {
            Log.w(TAG, "no router mappings in assets/" + MAPPINGS_ASSET, e);
        }
    }

    /**
     * Each mapping class needs public static map and mapAction with no parameters. If map fails,
     * mapAction is not run; the failure is logged and the next line is still read.
     */
    private static void runMapping(String className) {
        try {
            Class<?> c = Class.forName(className);
            c.getMethod("map").invoke(null);
            c.getMethod("mapAction").invoke(null);
        } catch (Throwable e) {
            Log.w(TAG, "mapping " + className + " failed", e);
        }
    }

    /** Sets up from the application's assets on first use when nobody did it at start. */
    private static void ensureSetUp(Context context) {
        if (setUp) {
            return;
        }
        // With no context given, the running application is found through
        // ActivityThread.currentApplication by reflection. When that fails nothing is set up and
        // the flag stays false, so a later call tries again.
        Context c = context;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Throwable ignored) {
                c = null;
            }
        }
        if (c != null) {
            setupFromAssets(c);
        }
    }

    public static void setScheme(String newScheme) {
        if (!TextUtils.isEmpty(newScheme)) {
            scheme = newScheme;
        }
    }

    public static String getScheme() {
        return scheme;
    }

    public static void setInterceptor(AbstractInterceptor loginInterceptor) {
        interceptor = loginInterceptor;
    }

    public static void map(String path, Class<?> activity, boolean needLogin, String version, boolean enable,
                           String description, String extra) {
        String key = pathOf(path);
        ROUTES.put(key, new Route(key, activity, needLogin, version, enable, description, extra));
    }

    @SuppressWarnings("unchecked")
    public static void mapAction(String path, Class<?> action) {
        ACTIONS.put(pathOf(path), (Class<? extends HAbstractAction>) action);
    }

    // ---- pages ----

    public static Route getRoute(String url) {
        // Unlike start, this returns disabled routes too, so getActivityName can name an activity
        // that open would refuse.
        ensureSetUp(null);
        return ROUTES.get(pathOf(url));
    }

    /** The activity mapped to the url's path, or null. */
    public static Class<?> getActivityName(String url) {
        Route route = getRoute(url);
        return route == null ? null : route.activity;
    }

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean open(Context context, String url, Bundle bundle) {
        // A request code of -1 tells launch that no result is wanted.
        return start(context, url, bundle, -1);
    }

    public static boolean startActivityForResult(Activity activity, String url, int requestCode, Bundle bundle) {
        return start(activity, url, bundle, requestCode);
    }

    private static boolean start(Context context, String url, Bundle bundle, int requestCode) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        ensureSetUp(context);
        Route route = ROUTES.get(pathOf(url));
        // A disabled route is treated like an unmapped one: it is logged and false is returned.
        if (route == null || !route.enable) {
            Log.w(TAG, "no page mapped for " + url);
            return false;
        }
        Bundle extras = new Bundle();
        // Query values go in first and the bundle after, so a bundle key overrides the same query
        // key.
        extras.putAll(queryOf(url));
        if (bundle != null) {
            extras.putAll(bundle);
        }
        // Without an interceptor, needLogin routes open directly. When login() returns false, the
        // bridge activity is opened with an Invoker holding the url and the caller's own bundle,
        // and true is still returned; the request code is not used on that path.
        if (route.needLogin && interceptor != null) {
            interceptor.setNeedLogin(true);
            if (!interceptor.login()) {
                Intent login = new Intent(context, interceptor.getBridgeClass());
                login.putExtra(EXTRA_INVOKER, new Invoker(url, bundle));
                launch(context, login, -1);
                return true;
            }
        }
        Intent intent = new Intent(context, route.activity);
        intent.putExtras(extras);
        launch(context, intent, requestCode);
        return true;
    }

    private static void launch(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            // Request codes are used only from an activity. Any other context gets
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
            // outside one, and its request code is dropped.
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // ---- actions ----

    private static HAbstractAction<Object> newAction(String url) {
        ensureSetUp(null);
        // Actions use the same path key as pages, but no enable flag or login check applies to
        // them.
        Class<? extends HAbstractAction> c = ACTIONS.get(pathOf(url));
        if (c == null) {
            Log.w(TAG, "no action mapped for " + url);
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            HAbstractAction<Object> action = c.newInstance();
            // The path as called (a trailing slash kept: some actions compare it so).
            action.router_target = url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[?#].*$", "");
            return action;
        } catch (Exception e) {
            // A constructor that fails surfaces as IllegalStateException, while an unmapped path
            // only gives null.
            throw new IllegalStateException("cannot create action " + c.getName(), e);
        }
    }

    /** The synchronous form the action serves: with data when it serves action(Object), else action(). */
    private static Object runSync(HAbstractAction<Object> action, Object data) {
        // With null data, an action serving both forms runs action(), and one serving only
        // action(Object) runs action(null); non-null data goes to action(Object) whenever that
        // form is served.
        if (action.serves(Object.class) && (data != null || !action.serves())) {
            return action.action(data);
        }
        return action.action();
    }

    /** Runs the action and returns its result (null when none is mapped). */
    public static Object action(String url) {
        // The cast picks the Object overload over the HCallback one.
        return action(url, (Object) null);
    }

    public static Object action(String url, Object data) {
        HAbstractAction<Object> action = newAction(url);
        return action == null ? null : runSync(action, data);
    }

    public static void action(String url, HCallback<?> callback) {
        action(url, null, callback);
    }

    /**
     * Runs the action with the callback; an action that serves only the synchronous forms hands
     * its result to the callback.
     */
    @SuppressWarnings("unchecked")
    public static void action(String url, Object data, HCallback<?> callback) {
        // Outside the action's own callback forms, the callback gets start, then ok or failure,
        // then complete; an action run through a callback form reports after start by itself.
        HCallback<Object> cb = (HCallback<Object>) callback;
        HAbstractAction<Object> action = newAction(url);
        if (cb != null) {
            cb.start();
        }
        if (action == null) {
            if (cb != null) {
                cb.failure(new IllegalArgumentException("no action mapped for " + url));
                cb.complete();
            }
            return;
        }
        // The same choice as runSync, for the callback forms: with null data, action(Object,
        // HCallback) is used only if action(HCallback) is not served.
        if (action.serves(Object.class, HCallback.class) && (data != null || !action.serves(HCallback.class))) {
            action.action(data, cb);
        } else if (action.serves(HCallback.class)) {
            action.action(cb);
        } else {
            // Only a RuntimeException is passed to failure; it ends the call without ok.
            Object result;
            try {
                result = runSync(action, data);
            } catch (RuntimeException e) {
                if (cb != null) {
                    cb.failure(e);
                    cb.complete();
                }
                return;
            }
            if (cb != null) {
                // The synchronous result goes to ok with null as its second argument.
                cb.ok(result, null);
                cb.complete();
            }
        }
    }

    // ---- urls ----

    /** The path of a url: without scheme, query and surrounding slashes. */
    public static String pathOf(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int h = s.indexOf('#');
        if (h >= 0) {
            s = s.substring(0, h);
        }
        int sep = s.indexOf("://");
        if (sep >= 0) {
            s = s.substring(sep + 3);
        }
        // Slashes are stripped repeatedly, so "//a/b//" becomes "a/b".
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** The url's query parameters as string extras. */
    public static Bundle queryOf(String url) {
        Bundle b = new Bundle();
        // The url must not be null. A fragment after the query is dropped before the pairs are
        // split.
        int q = url.indexOf('?');
        if (q < 0) {
            return b;
        }
        String query = url.substring(q + 1);
        int h = query.indexOf('#');
        if (h >= 0) {
            query = query.substring(0, h);
        }
        // "?a=1&&b&c=x%20y" gives a="1", b="" and c="x y". Empty pairs are skipped, and a repeated
        // key keeps its last value.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            b.putString(Uri.decode(key), Uri.decode(value));
        }
        return b;
    }
}
