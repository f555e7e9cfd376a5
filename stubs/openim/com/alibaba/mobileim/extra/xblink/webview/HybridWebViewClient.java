// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The kit's page client: web pages load in the view; other schemes are not loaded. */
public class HybridWebViewClient extends WebViewClient {
    protected final Context context;

    public HybridWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url == null || !(url.startsWith("http://") || url.startsWith("https://"));
    }
}
