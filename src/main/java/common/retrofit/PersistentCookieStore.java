/*
 * Implements java.net.CookieStore with an in-memory map from host to cookie name to cookie. The
 * map is mirrored into a private preferences file, one entry per cookie under the key host|name.
 * The constructor reloads the entries that have not expired. add, remove and removeAll write their
 * changes through at once with apply, and get drops expired cookies from both places as it meets
 * them. Every public method except removeUserCookie is synchronized, and removeUserCookie only
 * calls removeAll.
 */
package common.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store for the shared OkHttp client that keeps the cookies in SharedPreferences, so a
 * session survives a restart. Cookies are kept by host and name.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    /**
     * E.g. "example.com" + SEP + "sid" gives the key "example.com|sid"; on load, the host is
     * everything before the first separator.
     */
    private static final String SEP = "|";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, HttpCookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            int at = e.getKey().indexOf(SEP);
            // Keys without a separator or starting with one are skipped, and so are non-string
            // values.
            if (at <= 0 || !(e.getValue() instanceof String)) {
                continue;
            }
            String host = e.getKey().substring(0, at);
            try {
                // The prefix makes HttpCookie.parse read the entry as a Set-Cookie2 header, which
                // accepts the quoted value and the attributes that encode writes.
                for (HttpCookie c : HttpCookie.parse("set-cookie2:" + e.getValue())) {
                    if (!c.hasExpired()) {
                        hostCookies(host).put(c.getName(), c);
                    }
                }
            } catch (IllegalArgumentException ignored) {
                // an unreadable entry is dropped
            }
        }
    }

    /**
     * Not atomic by itself; it runs only from the constructor and from synchronized methods.
     */
    private Map<String, HttpCookie> hostCookies(String host) {
        Map<String, HttpCookie> m = cookies.get(host);
        if (m == null) {
            m = new ConcurrentHashMap<>();
            cookies.put(host, m);
        }
        return m;
    }

    /**
     * Uses the cookie's Domain without its leading dot first, then the URI's host, then the empty
     * string; e.g. Domain ".example.com" files the cookie under "example.com" whatever URI it came
     * from.
     */
    private static String hostOf(URI uri, HttpCookie cookie) {
        if (cookie != null && cookie.getDomain() != null) {
            String d = cookie.getDomain();
            return d.startsWith(".") ? d.substring(1) : d;
        }
        return uri == null || uri.getHost() == null ? "" : uri.getHost();
    }

    private static String encode(HttpCookie c) {
        StringBuilder sb = new StringBuilder();
        // E.g. name sid, value abc, domain .example.com, path / and max-age 3600 encode as
        // sid="abc";Domain=.example.com;Path=/;Max-Age=3600.
        sb.append(c.getName()).append("=\"").append(c.getValue()).append('"');
        if (c.getDomain() != null) {
            sb.append(";Domain=").append(c.getDomain());
        }
        if (c.getPath() != null) {
            sb.append(";Path=").append(c.getPath());
        }
        // A negative max-age, the default for a cookie that sets none, is left out.
        if (c.getMaxAge() >= 0) {
            sb.append(";Max-Age=").append(c.getMaxAge());
        }
        if (c.getSecure()) {
            sb.append(";Secure");
        }
        // isHttpOnly exists only from API 24, so older devices store the cookie without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && c.isHttpOnly()) {
            sb.append(";HttpOnly");
        }
        return sb.toString();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        String key = host + SEP + cookie.getName();
        // An already expired cookie deletes the stored copy of the same host and name instead of
        // being stored.
        if (cookie.hasExpired()) {
            hostCookies(host).remove(cookie.getName());
            prefs.edit().remove(key).apply();
        } else {
            hostCookies(host).put(cookie.getName(), cookie);
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> out = new ArrayList<>();
        String host = uri == null || uri.getHost() == null ? "" : uri.getHost();
        for (Map.Entry<String, Map<String, HttpCookie>> e : cookies.entrySet()) {
            String h = e.getKey();
            // Suffix match on a dot boundary: a request to api.example.com gets cookies filed
            // under api.example.com and example.com, but not those under ample.com. Neither the
            // path nor the secure flag is compared.
            if (host.equals(h) || host.endsWith("." + h)) {
                for (Iterator<HttpCookie> it = e.getValue().values().iterator(); it.hasNext(); ) {
                    HttpCookie c = it.next();
                    if (c.hasExpired()) {
                        // The ConcurrentHashMap view allows removal through its iterator, and the
                        // preference entry goes with it.
                        it.remove();
                        prefs.edit().remove(h + SEP + c.getName()).apply();
                    } else {
                        out.add(c);
                    }
                }
            }
        }
        return out;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        // Unlike get, this also returns expired cookies and does not prune them.
        List<HttpCookie> out = new ArrayList<>();
        for (Map<String, HttpCookie> m : cookies.values()) {
            out.addAll(m.values());
        }
        return out;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> out = new ArrayList<>();
        for (String host : cookies.keySet()) {
            try {
                // One http URI for each host that has a map, including a map left empty by
                // removals.
                out.add(new URI("http", host, null, null));
            } catch (Exception ignored) {
                // hosts come from cookies already accepted
            }
        }
        return out;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        Map<String, HttpCookie> m = cookies.get(host);
        boolean removed = m != null && m.remove(cookie.getName()) != null;
        // The preference entry is removed even when nothing was in memory; the result reports only
        // the in-memory removal.
        prefs.edit().remove(host + SEP + cookie.getName()).apply();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !cookies.isEmpty();
        cookies.clear();
        // clear() wipes every key in this preferences file, not only the keys written by add.
        prefs.edit().clear().apply();
        return had;
    }

    /** On logout: the session cookies the server set for the signed-in user go. */
    public void removeUserCookie() {
        // Clears the cookies of every host and the whole file.
        removeAll();
    }
}
