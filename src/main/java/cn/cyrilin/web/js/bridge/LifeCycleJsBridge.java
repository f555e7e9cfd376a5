/*
 * Registers page requests for app foreground/background changes and for the page reappearing, by
 * storing each JsAppData on the host activity for a later answer through its callback; nothing is
 * replied here, and both methods return false.
 */
package cn.cyrilin.web.js.bridge;

import android.webkit.WebView;

import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.js.domain.JsAppData;

public class LifeCycleJsBridge {
    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public LifeCycleJsBridge(WebViewNavbarActivity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 监听app前后台切换
     *
     * @param appStateCall
     * @return
     */
    public boolean listenAppState(JsAppData appStateCall) {
        if (appStateCall == null || appStateCall.getCallBack() == null) {
            return false;
        }
        // A new registration overwrites the stored request, so only the latest one is kept.
        mActivity.appStateCall = appStateCall;
        return false;
    }

    /**
     * 监听页面再次出现的状态
     *
     * @param webViewResumeCall
     * @return
     */
    public boolean listenWebViewAppear(JsAppData webViewResumeCall) {
        if (webViewResumeCall == null || webViewResumeCall.getCallBack() == null) {
            return false;
        }
        // Stored in a separate field from appStateCall, so the two registrations do not replace
        // each other.
        mActivity.webViewResumeCall = webViewResumeCall;
        return false;
    }
}
