/*
 * Builds and sends HTTP requests. The static part merges query maps into URLs, signs parameter
 * maps with MD5, assembles the shared request parameters, reads the success flag and error text
 * from JSON answers, and rewrites image URLs with size, quality and format suffixes. An instance
 * is an older request form: it holds a path under Config.ROOT_URL, a parameter map and optional
 * images. It is used by constructing it, then calling setMap or setImageEntities, then doGet,
 * doPost or uploadMultiPart. Every send goes through one HttpURLConnection helper that returns the
 * body text or HTTP_IO_ERROR.
 */
package cn.cyrilin.base.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import cn.cyrilin.base.BaseApplication;

import com.github.welbetec.android.router.HRouter;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import java.util.Map;
import java.util.Set;

public class NetUtils {
    /**
     * Returned in place of a body by every send method when connecting, writing or reading fails;
     * callers compare against it before parsing.
     */
    public static final String HTTP_IO_ERROR = "http_io_error";

    public static String appendMapToUrlBuilder(String url, Map<String, String> query) {
        String urlRoot = UrlUtil.getURLRoot(url);
        String label = UrlUtil.parseBookmark(url);
        // Parameters already in url are merged with the passed ones, and putAll lets a passed key
        // win: with x=1 in url and x=2 passed, only x=2 remains.
        Map<String, String> rawQuery = UrlUtil.getQueryMapFromGetURL(url);
        if (rawQuery != null) {
            rawQuery.putAll(query);
            query = rawQuery;
        }
        StringBuilder urlBuilder = new StringBuilder(urlRoot);
        if (EmptyUtils.isNotEmpty(query)) {
            urlBuilder.append("?");
            for (Map.Entry<String, String> entry : query.entrySet()) {
                // Entries with empty values are dropped. Keys go in as they are, while values are
                // URL-encoded as UTF-8, so a value of a b becomes a+b.
                if (StringUtil.isNotEmpty(entry.getValue())) {
                    try {
                        urlBuilder.append(entry.getKey())
                                .append("=")
                                .append(URLEncoder.encode(entry.getValue(), "utf-8"))
                                .append("&");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            }
            // Each kept entry ends with &, so the last one is trimmed; when every value was empty
            // nothing is trimmed and a bare ? stays.
            if (urlBuilder.toString().endsWith("&")) {
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
        }
        // The bookmark taken from the original url is put back after the query.
        if (StringUtil.isNotEmpty(label)) {
            urlBuilder.append(label);
        }
        return urlBuilder.toString();
    }

    /**
     * 计算交易签名 md5
     */
    public static String getTransactionSignature(Map<String, String> request) {
        Set<String> keySet = request.keySet();
        List<String> list = new ArrayList<>();
        list.addAll(keySet);
        // Keys are sorted so the signed string does not depend on map order; for {b=2, a=1, c=}
        // the input is a=1&b=2, since empty values are left out.
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        for (String key : list) {
            if (!TextUtils.isEmpty(request.get(key))) {
                builder.append(key);
                builder.append("=");
                builder.append(request.get(key));
                builder.append("&");
            }
        }
        // Removes the final &; the map must hold at least one non-empty value for one to exist.
        builder.deleteCharAt(builder.length() - 1);
        LogUtils.i("signature parameter is " + builder);
        String md5Str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] bytes = digest.digest(builder.toString().getBytes("utf-8"));
            // The digest bytes become hex through Utils.toHexString; if MD5 or UTF-8 is
            // unavailable, the method returns null.
            md5Str = Utils.toHexString(bytes);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogUtils.e(e.getMessage());
        }
        return md5Str;
    }

    /**
     * The common parameters for the newer API hosts: the same values as getCommonMap, under the
     * camel-case names only (no snake_case copies, no sign type).
     */
    public static Map<String, String> getNewCommonMap() {
        // getCommonMap builds a new map on every call, so removing the snake_case copies and
        // sign_type here does not affect other callers.
        Map<String, String> params = getCommonMap();
        params.remove("req_time");
        params.remove("device_type");
        params.remove("device_id");
        params.remove("user_id");
        params.remove("sign_type");
        return params;
    }

    /** True when a JSON answer reports success (its "ret" is true). */
    public static boolean isResultOk(JSONObject json) {
        // optBoolean yields false when ret is missing or cannot be read as a boolean.
        return json != null && json.optBoolean("ret", false);
    }

    /** The error text of a JSON answer: "message", else "msg"; "" when there is none. */
    public static String getApiErrorMsg(JSONObject json) {
        if (json == null) {
            return "";
        }
        String message = json.optString("message", "");
        // An empty message falls through to msg, so a reply carrying only msg still yields its
        // text.
        return StringUtil.isNotEmpty(message) ? message : json.optString("msg", "");
    }

    /***
     * request中用于登录过或者没有登录过都能获取的参数
     */
    public static Map<String, String> getCommonMap() {
        Map<String, String> params = new HashMap<>(30);

        // One timestamp feeds both requestTime and req_time, so the two names agree within a map.
        String requestTime = String.valueOf(System.currentTimeMillis());
        params.put("requestTime", requestTime);
        params.put("req_time", requestTime);
        params.put("platform", "android");
        params.put("city", Settings.getCurrentCityCode());
        String version = Utils.getVersionName();
        params.put("version", version);
        params.put("appVersion", version);
        params.put("deviceType", "android");
        params.put("device_type", "android");
        String uniqueId = Utils.getUniqueId();
        params.put("deviceId", uniqueId);
        params.put("device_id",uniqueId);
        String channel = Utils.getChannel();
        params.put("channel", channel);
        params.put("bundleID", Utils.getPackageName());
        params.put("sign_type", "md5");

        // token, userId and user_id are added only while Settings reports a logged-in user.
        if (Settings.isLoggedIn()) {
            String token = Settings.getToken();
            params.put("token", token);
            String userId = Settings.getUserId();
            params.put("userId", userId);
            params.put("user_id",userId);
        }

        // Latitude and longitude are read through router actions and added together under one
        // check on both values.
        String latitude = (String) HRouter.action(Utils.action("action/address/global/latitude"));
        String longitude = (String) HRouter.action(Utils.action("action/address/global/longitude"));
        if (StringUtil.isNotEmpty(latitude, longitude)) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)){
            params.put("areaId",areaId);
        }

        // The branch name is sent only in debugging builds, and only when BaseApplication reports
        // one.
        if (Utils.isDebugging() && EmptyUtils.isNotEmpty(BaseApplication.getGitBranchName())) {
            params.put("git_branch", BaseApplication.getGitBranchName());
        }
        return params;
    }

    /**
     * The common parameters of the older request forms: those of {@link #getCommonMap()}; the
     * signed-in user's token and id go along only when withUser is true.
     */
    public static Map<String, String> getCommonMap(android.content.Context context, boolean withUser) {
        Map<String, String> params = getCommonMap();
        // withUser false strips only the user keys and leaves every other common parameter in
        // place.
        if (!withUser) {
            params.remove("token");
            params.remove("userId");
            params.remove("user_id");
        }
        return params;
    }

    /**
     * 获取网络地址
     */
    public static String urlString(String utl) {
        String str = encUrl(utl);
        if (StringUtil.isEmpty(str)) {
            str = "";
        } else if (!str.startsWith("http")) {
            String imageServer = Config.IMAGE_URL;
            if (str.startsWith("/")) {
                str = str.substring(1);
            }

            if (str.startsWith("upload/")) {
                str = "zmw/" + str;
            }

            if (!imageServer.endsWith("/")) {
                str = "/" + str;
            }

            str = imageServer + str;
        }

        return str;
    }

    /**
     * 去除url首尾空白
     */
    private static String encUrl(String url) {
        if (EmptyUtils.isEmpty(url)) {
            return "";
        }
        return url.trim();
    }

    /**
     * Adds resize directives only to images under IMAGE_URL or on a host listed in
     * Config.imageUrls; other URLs come back after the relative-path expansion of urlString.
     */
    public static String urlString(String url, int viewHeight, int viewWidth) {
        if (EmptyUtils.isEmpty(url)) {
            return "";
        }
        url = urlString(url);
        String host = "";
        try {
            // A malformed URL leaves host empty after logging, so only the IMAGE_URL prefix test
            // can still match.
            host = new URL(url).getHost();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (url.startsWith(Config.IMAGE_URL) || Config.imageUrls.contains(host)) {
            String submit;
            // Everything from the last ! onward is replaced. On API levels above KITKAT,
            // x.jpg!/0/h-100 asked again at height 300 and width 0 becomes
            // x.jpg!/0/h-300/format-webp when 300 fits the screen.
            if (url.contains("!")) {
                //对已经压缩过的url进行剪切，避免重复压缩
                submit = url.substring(0, url.lastIndexOf("!"));
            } else {
                submit = url;
            }

            StringBuilder builder = new StringBuilder(submit);
            builder.append("!/0");

            // GIFs get size directives only, with no quality or format change.
            if (isGif(url)) {
                if (viewWidth>0||viewHeight>0) {
                    if (viewHeight>0){
                        builder.append("/h-"+viewHeight);
                    }
                    if (viewWidth>0){
                        builder.append("/w-"+viewWidth);
                    }
                }
            } else {
                if (viewHeight > 0 || viewWidth > 0) {
                    if (viewHeight > 0) {
                        builder.append("/h-" + viewHeight);
                    }
                    if (viewWidth > 0) {
                        builder.append("/w-" + viewWidth);
                    }

                    // A target larger than the screen in either dimension is fetched at quality
                    // 70; with no size at all, the directive is quality 90.
                    if (viewHeight > DeviceUtil.getScreenHeight() || viewWidth > DeviceUtil.getScreenWidth()) {
                        builder.append("/quality-70");
                    }
                } else {
                    builder.append("/quality-90");
                }
                // WebP is requested on API levels above KITKAT unless the kept part of the URL
                // already names format-webp.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && !builder.toString().contains("format-webp")) {
                    builder.append("/format-webp");
                }

            }
            url = builder.toString();
        }
        return url;
    }

    public static boolean isGif(String url) {
        return StringUtil.isNotEmpty(url) && url.toLowerCase().contains(".gif");
    }

    public static boolean isUrl(String url) {
        return EmptyUtils.isNotEmpty(url) && (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url));
    }

    public static String url(String utl) {
        return urlString(utl);
    }

    public static String url(String utl, View view) {
        return urlString(utl, view);
    }

    public static String urlString(String utl, View view) {
        String url = "";
        if (view == null) {
            url = urlString(utl, 0, 0);
        } else {
            // Size comes from layout params first, but MATCH_PARENT and WRAP_CONTENT are negative
            // and fail the > 0 test. The laid-out size is tried next and an unspecified measure
            // last; a null view requests no size.
            if (view.getLayoutParams() != null && (view.getLayoutParams().height > 0 || view.getLayoutParams
                    ().width > 0)) {
                url = urlString(utl, view.getLayoutParams()
                        .height, view.getLayoutParams().width);
            } else if (view.getHeight() > 0 || view.getWidth() > 0) {
                url = urlString(utl, view.getHeight(), view.getWidth());
            } else {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
                url = urlString(utl, view.getMeasuredHeight(), view.getMeasuredWidth());
            }
        }
        return url;
    }

    // ---- the older request form of the older tasks: new NetUtils(context, path), setMap, doGet/doPost ----

    private final String path;
    /**
     * Starts empty. setMap keeps the caller's map itself rather than a copy, so later changes to
     * it appear in the next send.
     */
    private Map<String, String> requestMap = new HashMap<>();

    public NetUtils() {
        this(null, "");
    }

    /** A request to the path under the main host (Config.ROOT_URL). */
    public NetUtils(android.content.Context context, String path) {
        this.path = path;
    }

    /** The form the older pay tool uses: new NetUtils(context, map, path).doPost(). */
    public NetUtils(android.content.Context context, Map<String, String> params, String path) {
        this(context, path);
        setMap(params);
    }

    public void setMap(Map<String, String> map) {
        requestMap = map == null ? new HashMap<String, String>() : map;
    }

    /** GET with the parameters as the query; the body, or HTTP_IO_ERROR when the request fails. */
    public String doGet() {
        String query = encodeParams();
        // The ? is added only when at least one parameter was encoded.
        return request("GET", url() + (query.isEmpty() ? "" : "?" + query), null);
    }

    /** POST with the parameters as a form; the body, or HTTP_IO_ERROR when the request fails. */
    public String doPost() {
        return request("POST", url(), encodeParams());
    }

    private String url() {
        String root = Config.ROOT_URL;
        // A leading slash on path is dropped, and a slash is added only when ROOT_URL lacks a
        // trailing one, so root h/ and path /pay give h/pay.
        String p = path.startsWith("/") ? path.substring(1) : path;
        return root.endsWith("/") ? root + p : root + "/" + p;
    }

    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : requestMap.entrySet()) {
                // Entries with a null key or value are skipped; key and value are both UTF-8
                // encoded and joined with &.
                if (e.getKey() == null || e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    private static String request(String method, String url, String form) {
        try {
            // A null form means no body, as for GET; otherwise the form is sent as UTF-8 with the
            // urlencoded content type.
            return request(method, url, form == null ? null : form.getBytes("UTF-8"),
                    "application/x-www-form-urlencoded; charset=UTF-8");
        } catch (UnsupportedEncodingException e) {
            return HTTP_IO_ERROR;
        }
    }

    private static String request(String method, String url, byte[] body, String contentType) {
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Connecting and each read are limited to 15 seconds; a timeout raises an IOException
            // and ends in HTTP_IO_ERROR.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.getOutputStream().write(body);
            }
            // Status 400 and above read the error stream, so an error reply's body is returned as
            // text; a null stream gives an empty string.
            java.io.InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. The bytes are decoded as
            // UTF-8 only after all have arrived, so multi-byte characters are not split.
            for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            LogUtils.e(e.getMessage());
            return HTTP_IO_ERROR;
        } finally {
            // The connection is disconnected on both the success and failure paths.
            if (conn != null) conn.disconnect();
        }
    }

    // setImageEntities and uploadMultiPart: one multipart POST of the form fields and images
    // (the review screen's photo upload).
    private final Map<String, android.graphics.Bitmap> imageEntities = new java.util.LinkedHashMap<>();

    public void setImageEntities(String name, android.graphics.Bitmap bitmap) {
        // Null bitmaps are ignored, and a repeated name replaces the earlier image; the linked map
        // keeps insertion order for the parts.
        if (bitmap != null) {
            imageEntities.put(name, bitmap);
        }
    }

    /** Sends the multipart POST; returns the reply body, or HTTP_IO_ERROR when it could not be sent. */
    public String uploadMultiPart() {
        // The boundary carries the current time in milliseconds and must not occur inside any part
        // for the body to parse.
        String boundary = "----cyrilin" + System.currentTimeMillis();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : requestMap.entrySet()) {
                // Text fields come first, one part each, with a null value sent as empty text.
                // Then comes one image part per entry, named after its key with a .jpg filename.
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, android.graphics.Bitmap> e : imageEntities.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                body.write(ImageUtils.getBytesFromBitmap(e.getValue()));
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary ends with -- as multipart requires; a failure while assembling
            // returns HTTP_IO_ERROR before any connection opens.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            return HTTP_IO_ERROR;
        }
        return request("POST", url(), body.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }
}
