package cn.cyrilin.base.utils;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks and small text conversions used throughout the app.
 */
public class StringUtil {

    private static final Gson GSON = new Gson();
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final String[] LOGIN_PARAMS = {"token", "user_id", "userId"};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** True when every one of the values has text. */
    public static boolean isNotEmpty(CharSequence... strs) {
        return isAllNotEmpty(strs);
    }

    /** True when at least one of the values is empty (or none are given). */
    public static boolean isAnyEmpty(CharSequence... strs) {
        if (strs == null || strs.length == 0) {
            return true;
        }
        for (CharSequence s : strs) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyNotEmpty(CharSequence... strs) {
        if (strs == null) {
            return false;
        }
        for (CharSequence s : strs) {
            if (isNotEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllEmpty(CharSequence... strs) {
        return !isAnyNotEmpty(strs);
    }

    public static boolean isAllNotEmpty(CharSequence... strs) {
        return !isAnyEmpty(strs);
    }

    /** An image or link address that can't be loaded: null, blank or the text "null". */
    public static boolean isEmptyUri(String uri) {
        return uri == null || uri.trim().length() == 0 || "null".equalsIgnoreCase(uri.trim());
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** Parses a JSON text; null when the text is empty or can't be parsed. */
    public static <T> T toObject(String json, Class<T> clazz) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Drops line breaks (and tabs) from user text. */
    public static String removeEnter(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("[\\r\\n\\t]", "");
    }

    /** Length where each Chinese character counts twice. */
    public static int getCharacterNum(String content) {
        if (isEmpty(content)) {
            return 0;
        }
        int chinese = 0;
        Matcher m = CHINESE.matcher(content);
        while (m.find()) {
            chinese++;
        }
        return content.length() + chinese;
    }

    /** A phone number as digits only, without the +86 country prefix. */
    public static String formatPhoneNo(String phone) {
        if (isEmpty(phone)) {
            return phone;
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * Moves the "#..." part of a URL behind its query, so parameters appended after a fragment
     * reach the server: "a/b#c?x=1" becomes "a/b?x=1#c".
     */
    public static String moveShape(String url) {
        if (isEmpty(url)) {
            return url;
        }
        int sharp = url.indexOf('#');
        if (sharp < 0) {
            return url;
        }
        String base = url.substring(0, sharp);
        String fragment = url.substring(sharp);
        int query = fragment.indexOf('?');
        if (query < 0 || base.contains("?")) {
            return url;
        }
        return base + fragment.substring(query) + fragment.substring(0, query);
    }

    /** Removes the sign-in parameters (token, user_id, userId) from a URL's query. */
    public static String removeLoginInfo(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String result = url;
        for (String key : LOGIN_PARAMS) {
            result = result.replaceAll("([?&])" + key + "=[^&#]*&?", "$1");
        }
        return result.replaceAll("[?&]+(#|$)", "$1");
    }
}
