// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.ui.web;

import android.webkit.WebView;

/** Hears the title of the page a hybrid web view loaded. */
public interface OnWebviewTitleReceivedListener {
    void onReceivedTitle(WebView view, String title);
}
