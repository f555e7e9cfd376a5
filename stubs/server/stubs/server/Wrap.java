// Stand-in for the app's HTTP backend (local development only): the app's response envelopes.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The envelopes the app's Gson models parse. Pick the one the Retrofit method's return type
 * names:
 * <ul>
 * <li>{@link #resp} / {@link #respFail}: {@code BaseResp<T>}, {@code BaseResponseV3} and subclasses
 * such as {@code GetSwitchResponseModel}:
 * {@code {"success":true,"apiCode":"0","apiMessage":"","requestId":"...","data":...}}.
 * RxUtil.handleMyResult passes on data when success is true, else an error with apiCode and
 * apiMessage.</li>
 * <li>{@link #ret} / {@link #retFail}: {@code BaseRespRet<T>} and {@code BaseResponse} subclasses
 * (e.g. CheckVersionUpdateResponse): {@code {"ret":true,"code":0,"msg":"","message":"","data":...}}.
 * RxUtil.handleMyRetResult passes on data when ret is true.</li>
 * <li>{@link #v1} / {@link #v1Fail}: {@code BaseResponseV1}: {@code {"result":"ok", ...fields}};
 * any other result is a failure with error_code and error_info.</li>
 * </ul>
 * Endpoints whose method returns a raw String (such as get_configs) answer a plain object.
 */
public final class Wrap {
    private Wrap() {
    }

    public static Map<String, Object> resp(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("apiCode", "0");
        m.put("apiMessage", "");
        m.put("requestId", requestId());
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> respFail(String apiCode, String apiMessage) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("apiCode", apiCode);
        m.put("apiMessage", apiMessage);
        m.put("requestId", requestId());
        m.put("data", null);
        return m;
    }

    public static Map<String, Object> ret(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", true);
        m.put("code", 0);
        m.put("msg", "");
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> retFail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", false);
        m.put("code", code);
        m.put("msg", message);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    /** BaseResponseV1 success; fields are merged in at top level next to "result". */
    public static Map<String, Object> v1(Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "ok");
        m.put("msg", "");
        if (fields != null) {
            m.putAll(fields);
        }
        return m;
    }

    public static Map<String, Object> v1Fail(String errorCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "error");
        m.put("error_code", errorCode);
        m.put("error_info", message);
        m.put("msg", message);
        m.put("error", message);
        return m;
    }

    /**
     * Error body for 404/500 that reads as a failure under every envelope above, so whichever
     * model the app uses, it gets the message.
     */
    public static Map<String, Object> error(int status, String message, String path) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("apiCode", String.valueOf(status));
        m.put("apiMessage", message);
        m.put("ret", false);
        m.put("code", status);
        m.put("msg", message);
        m.put("message", message);
        m.put("result", "error");
        m.put("error_code", String.valueOf(status));
        m.put("error_info", message);
        m.put("error", message);
        m.put("path", path);
        m.put("data", null);
        return m;
    }

    private static String requestId() {
        return "stub-" + UUID.randomUUID().toString().substring(0, 8);
    }
}
