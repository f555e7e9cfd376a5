/*
 * WebView subclass that configures itself the same way from every constructor through initWebView.
 * It installs a client that leaves addresses accepted by NetUtils.isUrl for the WebView to load
 * and hands every other address to JumpUtil.jumpToParseUri. It applies the shared default settings
 * plus a wide viewport and JavaScript, then registers two JavaScript bridges. Each touch also asks
 * parent views not to intercept the gesture.
 */
package com.renvazo.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.WebViewURLUtil;

import com.common.stat.AppClickAgentJSInterface;

public class InViewWebView extends WebView {

  public InViewWebView(Context context) {
    super(context);
    initWebView(context);
  }

  public InViewWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWebView(context);
  }

  public InViewWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initWebView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public InViewWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initWebView(context);
  }

  /**
   * Returning false lets the WebView load the address itself. For any other string, the boolean
   * from JumpUtil.jumpToParseUri decides whether the WebView skips loading it.
   */
  private WebViewClient mInnerWebViewClient = new WebViewClient() {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (NetUtils.isUrl(url))
        return false;
      return (JumpUtil.jumpToParseUri(url));
    }
  };

  private void initWebView(Context context) {
    setWebViewClient(mInnerWebViewClient);
    WebViewURLUtil.Companion.setDefaultWebSettings(this);
    WebSettings ws = this.getSettings();
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(true);
    ws.setJavaScriptEnabled(true);
    // Page scripts reach these objects as window.HLJJSBridge and window.AppStatist, so renaming
    // either breaks the pages that call them.
    addJavascriptInterface(new InViewJavaScriptBridge(context, this), "HLJJSBridge");
    addJavascriptInterface(new AppClickAgentJSInterface(context), "AppStatist");
    this.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(final View v, MotionEvent event) {
        final WebView webView = (WebView) v;
        webView.requestDisallowInterceptTouchEvent(true);
        return false;
      }
    });
  }

}
