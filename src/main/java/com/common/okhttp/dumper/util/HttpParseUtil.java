/*
 * Splits GET URLs into the part before the first '?' and a map of query parameters.
 * getQueryMapFromGetURL takes the text after '?', and getQueryMap cuts out the bookmark that
 * parseBookmark finds before splitting on '&' and '='. A bookmark runs from '#' to the next '&' or
 * to the end, so it is removed whether it ends the query or sits in the middle.
 */
package com.common.okhttp.dumper.util;

public class HttpParseUtil {

    public static String getURLRoot(String urlGet) {
        if (StringUtil.isEmpty(urlGet)) return "";
        int indexQ = urlGet.indexOf('?');
        if (indexQ >= 0) {
            return urlGet.substring(0, indexQ);
        }
        return urlGet;
    }


    public static MultiValueMap<String, String> getQueryMapFromGetURL(String urlGet) {
        if (StringUtil.isEmpty(urlGet)) return null;
        int indexQ = urlGet.indexOf('?');
        // No '?', or nothing after it, gives null rather than an empty map.
        if (urlGet != null && indexQ >= 0) {
            String query = urlGet.substring(indexQ + 1);
            if (StringUtil.isEmpty(query)) return null;
            return getQueryMap(query);
        } else {
            return null;
        }
    }

    public static MultiValueMap<String, String> getQueryMap(String query) {
        String bookmark = parseBookmark(query);
        if (!StringUtil.isEmpty(bookmark)) {
            // replace drops every occurrence of the bookmark text, so for "a=b#x&c=d" the bookmark
            // "#x" leaves "a=b&c=d".
            query = query.replace(bookmark, "");
        }
        String[] params = query.split("&");
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        for (String param : params) {
            String[] nameValues = param.split("=");
            // Pieces with fewer than two parts, such as "a" or "a=", are skipped; for "a=b=c" only
            // "b" is kept as the value.
            if (nameValues != null && nameValues.length > 1) {
                map.add(nameValues[0], nameValues[1]);
            }
        }
        return map;
    }

    public static String parseBookmark(String query) {
        if (StringUtil.isEmpty(query)) return "";
        String bookmark = "";
        if (query.contains("#")){
            bookmark = query.substring(query.indexOf("#"));
            if (bookmark.contains("&")){
                bookmark = bookmark.substring(0,bookmark.indexOf("&"));
            }
        }
        return bookmark;
    }


    /**
     * Prints the bookmark and the parameter map for a bookmark at the end of the query and for one
     * in the middle.
     */
    public static void main(String[] args) {
        System.out.println(parseBookmark("http://www.abc.com/?a=b&c=d#书签"));
        System.out.println(getQueryMapFromGetURL("http://www.abc.com/?a=b&c=d#书签"));
        System.out.println(parseBookmark("http://www.abc.com/?a=b#书签&c=d"));
        System.out.println(getQueryMapFromGetURL("http://www.abc.com/?a=b#书签&c=d"));
    }
}
