/*
 * Passes analytics calls from page script directly to AppClickAgent through @JavascriptInterface
 * methods. Page calls also record the page ID and arguments on the activity through setH5PageBi,
 * and the real-time variants call uploadAllLog right after recording. The class name does not end
 * in JsBridge, so the reflective lookup in postMessage never resolves to this class.
 */
package cn.cyrilin.web.js.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.cyrilin.web.WebViewNavbarActivity;

import com.common.stat.AppClickAgent;

public class AppClickBIJSInterface {
    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public AppClickBIJSInterface(WebViewNavbarActivity activity, WebView webview) {
        this.mActivity = activity;
        this.mWebView = webview;
    }

    @JavascriptInterface
    public void logWithPageIDandParam(String pageId, String arguments) {
        AppClickAgent.onPageStartH5(pageId, arguments);
        mActivity.setH5PageBi(pageId, arguments);
    }

    @JavascriptInterface
    public void logWithEventIDandParam(String eventId, String arguments) {
        AppClickAgent.onEvent(mActivity, eventId, arguments);
    }

    /**
     * H5 的 BI 实时上传
     */
    @JavascriptInterface
    public void logRealTimeWithPageIDandParam(String pageId, String arguments) {
        AppClickAgent.onPageStartH5(pageId, arguments);
        AppClickAgent.uploadAllLog(mActivity);
        mActivity.setH5PageBi(pageId, arguments);
    }

    @JavascriptInterface
    public void logRealTimeWithEventIDandParam(String eventId, String arguments) {
        AppClickAgent.onEventValue(mActivity, eventId, arguments);
        AppClickAgent.uploadAllLog(mActivity);
    }


}
