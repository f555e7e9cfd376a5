package cn.cyrilin.base.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits URLs into root, query, and the "#..." part (the "shape", from the sharp sign), and puts
 * them back together.
 */
public class UrlUtil {

    /** The address before the query and before any "#...": "http://a/b?x=1#c" gives "http://a/b". */
    public static String getURLRoot(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        String root = url;
        int q = root.indexOf('?');
        if (q >= 0) {
            root = root.substring(0, q);
        }
        int sharp = root.indexOf('#');
        if (sharp >= 0) {
            root = root.substring(0, sharp);
        }
        return root;
    }

    /** From the first '#' up to, not including, the next '&'; "" when there is no '#'. */
    public static String parseBookmark(String url) {
        if (StringUtil.isEmpty(url) || !url.contains("#")) {
            return "";
        }
        String bookmark = url.substring(url.indexOf('#'));
        int amp = bookmark.indexOf('&');
        return amp >= 0 ? bookmark.substring(0, amp) : bookmark;
    }

    /**
     * The query parameters in their order (a repeated name keeps its last value); pairs without a
     * value are dropped. Null when the URL has no query.
     */
    public static Map<String, String> getQueryMapFromGetURL(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0 || q == url.length() - 1) {
            return null;
        }
        String query = url.substring(q + 1);
        String bookmark = parseBookmark(query);
        if (StringUtil.isNotEmpty(bookmark)) {
            query = query.replace(bookmark, "");
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String param : query.split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0 && eq < param.length() - 1) {
                map.put(param.substring(0, eq), param.substring(eq + 1));
            }
        }
        return map;
    }

    /** The "#..." part of a URL to its end; "" when there is none. */
    public static String getShapeUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        int sharp = url.indexOf('#');
        return sharp >= 0 ? url.substring(sharp) : "";
    }

    /** The URL without its "#..." part. */
    public static String getBaseUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return url;
        }
        int sharp = url.indexOf('#');
        return sharp >= 0 ? url.substring(0, sharp) : url;
    }

    /** Adds "name=value" text to the URL's query, in front of its "#..." part. */
    public static String appendMapToUrlBuilder(String url, String param) {
        if (StringUtil.isEmpty(url)) {
            return url;
        }
        if (StringUtil.isEmpty(param)) {
            return url;
        }
        String base = getBaseUrl(url);
        String shape = getShapeUrl(url);
        String sep = base.contains("?") ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + sep + param + shape;
    }
}
