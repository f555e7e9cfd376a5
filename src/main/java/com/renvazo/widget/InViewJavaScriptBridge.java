/*
 * Receives JSON messages from page script, copies them into a JsAppData and dispatches them by
 * reflection. The handler field picks a class in this package named handler plus "JsBridge", built
 * with this context and WebView. The action field names a public method on it that takes
 * JsAppData. A non-null return goes back either as the direct string result or, when a callback
 * function and id were sent, as a script call loaded into the WebView on the main thread. Later
 * results reach the same kind of script call through the attached IJsCallback.
 */
package com.renvazo.widget;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.web.js.IJsCallback;
import cn.cyrilin.web.js.domain.JsAppData;

import java.lang.reflect.Method;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class InViewJavaScriptBridge {

    private Context context;
    private WebView mWebView;

    public InViewJavaScriptBridge(Context context, WebView mWebView) {
        this.context = context;
        this.mWebView = mWebView;
    }

    /**
     * Returns an empty string for each rejected or failed message. Exceptions from parsing,
     * lookup, construction or invocation are caught and logged here.
     */
    @JavascriptInterface
    public String postMessage(String json) {
        if (context == null || mWebView == null) {
            LogUtils.e("mActivity == null || mActivity.isFinishing() || mWebView == null ");
            return "";
        }
        if (StringUtil.isEmpty(json)) {
            LogUtils.e("postMessage---> empty");
            return "";
        }

        LogUtils.i("postMessage--->" + json);

        if ("undefined".equals(json)) {
            return "";
        }
        try {
            final JsAppData jsAppData = new JsAppData();
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for missing keys, so a message without a handler
            // looks up a class named just "JsBridge".
            jsAppData.setHandler(jsonObject.optString("handler"));
            jsAppData.setAction(jsonObject.optString("action"));
            jsAppData.setParameters(jsonObject.optString("parameters"));
            jsAppData.setCallbackId(jsonObject.optString("callbackId"));
            jsAppData.setCallbackFunction(jsonObject.optString("callbackFunction"));

            // 按 handler 反射查找对应的 JsBridge 类，按 action 查找方法
            Class mClass = Class.forName("com.renvazo.widget." + jsAppData.getHandler() + "JsBridge");
            Object obj = mClass.getConstructor(Context.class, WebView.class).newInstance(context, mWebView);
            Method method = mClass.getMethod(jsAppData.getAction(), JsAppData.class);
            if (method == null) {
                LogUtils.e("方法未找到");
                return "";
            }
            // Attached before invoke, so the target method can report later through success or
            // failure. A null result string sends nothing.
            jsAppData.setCallBack(new IJsCallback() {
                @Override
                public void success(JsAppData data, String result) {
                    if (result != null) {
                        executeJsCallbackSuccess(jsAppData, result);
                    }
                }

                @Override
                public void failure(JsAppData data, String result) {
                    if (result != null) {
                        executeJsCallbackFailure(jsAppData, result);
                    }
                }
            });
            Object resultObj = method.invoke(obj, jsAppData);
            // With callbackFunction "cb", callbackId "7" and result ok, the WebView loads
            // javascript:cb('7','ok'), and postMessage returns null from executeJsCallback instead
            // of the result string.
            if (resultObj != null && !(resultObj instanceof Void)) {
                if (!EmptyUtils.isEmpty(jsAppData.getCallbackFunction()) && !EmptyUtils.isEmpty(jsAppData.getCallbackId())) {
                    String jsCallback = String.format("javascript:%s('%s','%s')", jsAppData.getCallbackFunction(),
                            transcodeJsMsg(jsAppData.getCallbackId()), transcodeJsMsg(resultObj.toString()));
                    LogUtils.e("jsCallBack---->" + jsCallback);
                    return executeJsCallback(jsCallback);
                } else {
                    return resultObj.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    private String executeJsCallback(String jsCallback) {
        if (context == null || mWebView == null) {
            LogUtils.e("mActivity == null || mActivity.isFinishing() || mWebView == null");
            return null;
        }
        if (jsCallback == null) {
            LogUtils.i("jsCallBack == null");
            return null;
        }
        LogUtils.i("executeJsCallbackSuccess---->" + jsCallback);
        // The subscription runs on the main thread, where loadUrl is called. This method always
        // returns null, and the script's outcome is not reported back.
        Observable.just(jsCallback)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(jsCallback1 -> {
                    if (context == null || mWebView == null) {
                        LogUtils.e("mActivity == null || mActivity.isFinishing() || mWebView == null");
                        return;
                    }
                    LogUtils.i("executeJsCallback--->" + jsCallback1);
                    mWebView.loadUrl(jsCallback1);
                });
        return null;
    }

    private void executeJsCallbackFailure(JsAppData jsAppData, String result) {
        // The failure call passes an empty string as the second argument, so page script receives
        // no result text.
        String jsCallback = String.format("javascript:%s('%s','%s')", jsAppData.getCallbackFunction(),
                transcodeJsMsg(jsAppData.getCallbackId()), "");
        executeJsCallback(jsCallback);
    }

    private void executeJsCallbackSuccess(JsAppData jsAppData, String result) {
        String jsCallback = String.format("javascript:%s('%s','%s')", jsAppData.getCallbackFunction(),
                transcodeJsMsg(jsAppData.getCallbackId()), transcodeJsMsg(result));
        executeJsCallback(jsCallback);
    }

    /**
     * 转码
     */
    public static String transcodeJsMsg(String result) {
        // Null or empty input is returned unchanged.
        if (StringUtil.isEmpty(result)) {
            return result;
        }

        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s, and a newline becomes backslash and
        // n. This keeps the text valid inside the single-quoted arguments built above.
        return result
                .replaceAll("\\\\", "\\\\\\\\")
                .replaceAll("\\\"", "\\\\\"")
                .replaceAll("'", "\\\\\\'")
                .replaceAll("\n", "\\\\n")
                .replaceAll("\r", "\\\\r")
                .replaceAll("\f", "\\\\\f")
                .replaceAll("\u2028", "\\\\u2028")
                .replaceAll("\u2029", "\\\\u2029");
    }

}
