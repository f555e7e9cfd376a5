// Stand-in for the app's HTTP backend (local development only): one parsed request.
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a handler gets: method, normalised path, path variables of the matched route, query
 * parameters, form fields (application/x-www-form-urlencoded bodies), the parsed JSON body
 * (JSON bodies; null otherwise), headers (lower-case names) and the raw body text. For a key given
 * more than once the last value wins. All maps are read-only.
 */
public final class Request {
    public final String method;
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final Object json;
    public final Map<String, String> headers;
    public final String body;
    private final Store store;

    Request(String method, String path, Map<String, String> pathParams, Map<String, String> query,
            Map<String, String> form, Object json, Map<String, String> headers, String body, Store store) {
        this.method = method;
        this.path = path;
        this.pathParams = Collections.unmodifiableMap(pathParams);
        this.query = Collections.unmodifiableMap(query);
        this.form = Collections.unmodifiableMap(form);
        this.json = json;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
        this.store = store;
    }

    /** The shared store. */
    public Store store() {
        return store;
    }

    /**
     * A parameter from wherever the app put it: path variable, then query, then form field, then
     * top-level field of a JSON object body. Null when absent.
     */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        Object v = jsonObject().get(name);
        return v == null ? null : (v instanceof String ? (String) v : Json.write(v));
    }

    /** param(name), or def when it is absent or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** Query, form and JSON-object fields merged into one map (later sources win). */
    public Map<String, Object> allParams() {
        Map<String, Object> all = new LinkedHashMap<>(query);
        all.putAll(form);
        all.putAll(jsonObject());
        all.putAll(pathParams);
        return all;
    }

    /** The JSON body as an object, or an empty map when it is absent or not an object. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> jsonObject() {
        return json instanceof Map ? (Map<String, Object>) json : Collections.emptyMap();
    }

    /** The JSON body as an array, or an empty list. */
    @SuppressWarnings("unchecked")
    public List<Object> jsonArray() {
        return json instanceof List ? (List<Object>) json : Collections.emptyList();
    }

    /** Header value by case-insensitive name, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    @Override
    public String toString() {
        return method + " " + path;
    }

    /** Decodes a=1&b=2 (query strings and form bodies). */
    static Map<String, String> decodeForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException badEscape) {
            return s; // keep malformed %-escapes as sent
        }
    }
}
