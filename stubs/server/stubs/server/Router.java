// Stand-in for the app's HTTP backend (local development only): the route table.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps METHOD + path to a {@link Handler}. A pattern is a literal path such as
 * {@code /zmw/user/get_configs} or has {@code {name}} segments such as
 * {@code /api/magic/v2/pages/{page}}, whose values reach the handler in
 * {@link Request#pathParams}. Literal routes win over patterns; patterns are tried in the order
 * they were added. Registering the same METHOD + pattern twice is an error, so two parts of the
 * app cannot silently take the same endpoint.
 */
public final class Router {
    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.handler = handler;
        }

        boolean literal() {
            return !pattern.contains("{");
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    vars.put(seg.substring(1, seg.length() - 1), path[i]);
                } else if (!seg.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** A found route: its handler and the path variables. */
    public static final class Match {
        public final Handler handler;
        public final Map<String, String> pathParams;
        public final String pattern;

        Match(Handler handler, Map<String, String> pathParams, String pattern) {
            this.handler = handler;
            this.pathParams = pathParams;
            this.pattern = pattern;
        }
    }

    private final Map<String, Route> literal = new LinkedHashMap<>();
    private final List<Route> patterns = new ArrayList<>();

    public Router get(String path, Handler h) {
        return add("GET", path, h);
    }

    public Router post(String path, Handler h) {
        return add("POST", path, h);
    }

    public Router put(String path, Handler h) {
        return add("PUT", path, h);
    }

    public Router delete(String path, Handler h) {
        return add("DELETE", path, h);
    }

    public synchronized Router add(String method, String path, Handler h) {
        Route r = new Route(method.toUpperCase(Locale.ROOT), normalize(path), h);
        String key = r.method + " " + r.pattern;
        boolean taken = literal.containsKey(key)
                || patterns.stream().anyMatch(p -> (p.method + " " + p.pattern).equals(key));
        if (taken) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        if (r.literal()) {
            literal.put(key, r);
        } else {
            patterns.add(r);
        }
        return this;
    }

    /** The route for this request, or null. The path must already be normalised. */
    public synchronized Match find(String method, String path) {
        String m = method.toUpperCase(Locale.ROOT);
        Route r = literal.get(m + " " + path);
        if (r != null) {
            return new Match(r.handler, new LinkedHashMap<>(), r.pattern);
        }
        String[] segs = split(path);
        for (Route p : patterns) {
            if (p.method.equals(m)) {
                Map<String, String> vars = p.match(segs);
                if (vars != null) {
                    return new Match(p.handler, vars, p.pattern);
                }
            }
        }
        return null;
    }

    /** Methods that do have a route for this path (to explain a 404). */
    public synchronized List<String> methodsFor(String path) {
        List<String> out = new ArrayList<>();
        for (Route r : literal.values()) {
            if (r.pattern.equals(path)) {
                out.add(r.method);
            }
        }
        String[] segs = split(path);
        for (Route p : patterns) {
            if (p.match(segs) != null && !out.contains(p.method)) {
                out.add(p.method);
            }
        }
        return out;
    }

    /** All routes as "METHOD pattern", for the start-up log. */
    public synchronized List<String> describe() {
        List<String> out = new ArrayList<>(literal.keySet());
        for (Route p : patterns) {
            out.add(p.method + " " + p.pattern);
        }
        return out;
    }

    /** Collapses repeated slashes and drops a trailing slash: "//a//b/" becomes "/a/b". */
    public static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String[] split(String path) {
        return "/".equals(path) ? new String[0] : path.substring(1).split("/");
    }
}
