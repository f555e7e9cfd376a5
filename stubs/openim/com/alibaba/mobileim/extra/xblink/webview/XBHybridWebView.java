// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener;

/** The kit's web view: JavaScript on, and the loaded page's title told to a listener. */
public class XBHybridWebView extends WebView {
    private OnWebviewTitleReceivedListener titleListener;

    public XBHybridWebView(Context context) {
        this(context, null);
    }

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setWebviewTitleReceivedListener(OnWebviewTitleReceivedListener listener) {
        this.titleListener = listener;
    }
}
