/*
 * Receives JSON messages from page script through postMessage and turns each into a JsAppData. It
 * then dispatches the message by reflection to a public method of a bridge-package class named
 * after the message's handler. An action either returns a value at once or answers later through
 * the IJsCallback attached to its JsAppData. Both routes end in buildJsCallback, which formats a
 * javascript: URL, and executeJsCallback, which loads that URL on the main thread.
 */
package cn.cyrilin.web.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.js.domain.JsAppData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class IHljJavaScriptBridge {

    /**
     * Accepts a dotted chain of identifiers such as cb or window.app.cb; anything else, such as
     * cb(), fails the match, so the callback is dropped instead of being spliced into script.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public IHljJavaScriptBridge(WebViewNavbarActivity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * Returns an empty string when the activity is gone, isOwnPage is false, the input is empty or
     * the literal undefined, a lookup throws, or the action returns nothing. Returns null when a
     * synchronous result is sent back through the JS callback.
     */
    @JavascriptInterface
    public String postMessage(String json) {

        if (mActivity == null || mActivity.isFinishing() || mWebView == null) {
            LogUtils.e("mActivity == null || mActivity.isFinishing() || mWebView == null ");
            return "";
        }
        if (!mActivity.isOwnPage()) return "";
        if (StringUtil.isEmpty(json)) {
            LogUtils.e("postMessage---> empty");
            return "";
        }
        LogUtils.i("postMessage--->" + json);
        if ("undefined".equals(json)) return "";

        try {

            final JsAppData jsAppData = new JsAppData();
            // optString turns missing keys into empty strings, so a message without an action
            // makes getMethod throw and ends in the catch.
            JSONObject jsonObject = new JSONObject(json);

            jsAppData.setHandler(jsonObject.optString("handler"));
            jsAppData.setAction(jsonObject.optString("action"));
            jsAppData.setParameters(jsonObject.optString("parameters"));
            jsAppData.setCallbackId(jsonObject.optString("callbackId"));
            jsAppData.setCallbackFunction(jsonObject.optString("callbackFunction"));

            // Example: handler Account with action resetToken resolves to
            // AccountJsBridge.resetToken(JsAppData). A new instance is built for every message, so
            // bridge objects keep no state between calls.
            Class clzz = Class.forName("cn.cyrilin.web.js.bridge." + jsAppData.getHandler() + "JsBridge");
            Constructor constructor = clzz.getConstructor(WebViewNavbarActivity.class, WebView.class);
            Object o = constructor.newInstance(mActivity, mWebView);

            Method method = clzz.getMethod(jsAppData.getAction(), JsAppData.class);

            if (method == null) {
                LogUtils.e("方法未找到");
                return "";
            }


            // Set before invoke so that actions finishing later, such as after a login or auth
            // result, can still answer the page.
            jsAppData.setCallBack(new IJsCallback() {
                @Override
                public void success(JsAppData oldJs, String msg) {
                    if (msg != null) {
                        executeJsCallbackSuccess(jsAppData, msg);
                    }
                }

                @Override
                public void failure(JsAppData oldJs, String msg) {
                    if (msg != null) {
                        executeJsCallbackFailure(jsAppData, msg);
                    }
                }
            });
            // A void action yields null here, so postMessage returns an empty string and that
            // action can reply only through the callback.
            Object result = method.invoke(o, jsAppData);

            if (result != null && !(result instanceof Void)) {

                // When both callback fields are set, the escaped result goes back as a script
                // call. Otherwise the raw toString text is returned directly.
                if (!EmptyUtils.isEmpty(jsAppData.getCallbackFunction()) && !EmptyUtils.isEmpty(jsAppData.getCallbackId())) {
                    String jsCallBack = buildJsCallback(jsAppData.getCallbackFunction(),
                            jsAppData.getCallbackId(), transcodeJsMsg(result.toString()));

                    LogUtils.e("jsCallBack---->" + jsCallBack);

                    return executeJsCallback(jsCallBack);
                } else {
                    return result.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * Always returns null. loadUrl is moved to the main thread, and the activity is checked again
     * inside because it may finish before the queued work runs.
     */
    private String executeJsCallback(String jsCallBack) {
        if (mActivity == null || mActivity.isFinishing() || mWebView == null) {
            LogUtils.e("mActivity == null || mActivity.isFinishing() || mWebView == null");
            return null;
        }
        if (jsCallBack == null) {
            LogUtils.i("jsCallBack == null");
            return null;
        }
        LogUtils.i("executeJsCallbackSuccess---->" + jsCallBack);
        Observable.just(jsCallBack)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(js -> {
                    if (mActivity == null || mActivity.isFinishing() || mWebView == null) {
                        LogUtils.e("mActivity == null || mActivity.isFinishing() || mWebView == null");
                        return;
                    }
                    LogUtils.i("executeJsCallback--->" + js);
                    mWebView.loadUrl(js);
                });
        return null;
    }

    /**
     * The error text is not forwarded; the page receives an empty second argument.
     */
    private void executeJsCallbackFailure(JsAppData jsAppData, String error) {

        String jsCallBack = buildJsCallback(jsAppData.getCallbackFunction(),
                jsAppData.getCallbackId(), "");

        executeJsCallback(jsCallBack);
    }

    private void executeJsCallbackSuccess(JsAppData jsAppData, String result) {

        String jsCallBack = buildJsCallback(jsAppData.getCallbackFunction(),
                jsAppData.getCallbackId(), transcodeJsMsg(result));

        executeJsCallback(jsCallBack);
    }

    /**
     * Only callbackId is escaped here, so callers pass arg already escaped. Example: app.cb, 7 and
     * ok give javascript:app.cb('7','ok').
     */
    private static String buildJsCallback(String function, String callbackId, String arg) {
        if (function == null || !JS_FUNCTION_NAME.matcher(function).matches()) {
            LogUtils.e("invalid callbackFunction: " + function);
            return null;
        }
        return String.format("javascript:%s('%s','%s')", function,
                transcodeJsMsg(callbackId), arg);
    }

    /**
     * Escapes text for a single-quoted JavaScript literal. Backslashes are doubled first so that
     * the backslashes added later are not doubled again; a'b becomes a\'b.
     */
    public static String transcodeJsMsg(String js) {
        if (StringUtil.isEmpty(js)) return js;
        return js.replaceAll("\\\\", "\\\\\\\\")
                .replaceAll("\\\"", "\\\\\"")
                .replaceAll("'", "\\\\\\'")
                .replaceAll("\n", "\\\\n")
                .replaceAll("\r", "\\\\r")
                .replaceAll("\f", "\\\\\f")
                .replaceAll("\u2028", "\\\\u2028")
                .replaceAll("\u2029", "\\\\u2029");

    }
}
