/*
 * Shows a CMB web payment page by POSTing the bean's pay info into a WebView. A WebViewClient
 * watches each navigation: a merchant return URL ends the activity with RESULT_OK, and a success
 * URL only marks the payment as paid. Other URLs go to the CMB keyboard handler. If the user backs
 * out instead, the result depends on whether the success URL was seen.
 */
package com.renvazo.pay.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cmb.pb.util.CMBKeyboardFunc;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.activity.BaseActivity;
import com.renvazo.pay.R;
import com.renvazo.pay.R2;
import com.renvazo.pay.data.protocol.PayCmbBean;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class WapPayActivity extends BaseActivity {

  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.wv_wap_pay)
  WebView wvWapPay;

  /**
   * Set once a navigation matches the success URL, and read by onBackPressed to choose the result.
   */
  private boolean isPaySuccess = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_pay_wap);
    ButterKnife.bind(this);

    PayCmbBean payCmbBean;
    try {
      // A missing or unreadable extra finishes the activity, and the return stops any WebView
      // setup.
      payCmbBean = (PayCmbBean) getIntent().getParcelableExtra("_cmb_pay_data");
      if (payCmbBean == null) {
        Logger.e("StringUtil.isEmpty(mUrl)");
        finish();
        return;
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
      finish();
      return;
    }

    WebSettings settings = wvWapPay.getSettings();
    settings.setJavaScriptEnabled(true); // 是否使用Javascript
    settings.setSaveFormData(false); // 是否保存Form表单数据
    settings.setSavePassword(false); // 是否保存用户名密码
    settings.setSupportZoom(false); // 加载的页面是否支持缩放
    //混合模式
    if (Build.VERSION.SDK_INT >= 21) {
      // Mixed-content modes exist only from API 21, so older devices keep the default.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    if (payCmbBean != null) {
      title.setText(R.string.title_pay_cmb);
      initCmbPay(payCmbBean);
      // The client is installed before the page loads, so the first navigation is already watched.
      loadCmbPayUrl(payCmbBean);
    }

  }

  @OnClick(R2.id.lock)
  void back() {
    //返回
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // RESULT_OK is set only if the success URL was seen earlier; otherwise the result is
    // RESULT_CANCELED.
    if (isPaySuccess) {
      setResult(RESULT_OK);
    } else {
      setResult(RESULT_CANCELED);
    }
    super.onBackPressed();
  }

  private void initCmbPay(final PayCmbBean payCmbBean) {

    wvWapPay.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (StringUtil.isNotEmpty(url)) {
          // Matching is by URL prefix, and the return URL is checked first; it finishes with
          // RESULT_OK whether or not the success URL was seen.
          if (StringUtil.isNotEmpty(payCmbBean.merchantRetUrl) && url.startsWith(payCmbBean.merchantRetUrl)) {
            setResult(RESULT_OK);
            finish();
            return true;
          } else if (StringUtil.isNotEmpty(payCmbBean.merchantPaySuccessUrl) && url.startsWith(payCmbBean.merchantPaySuccessUrl)) {
            isPaySuccess = true;
          }
        }

        // A new keyboard handler checks each URL, and when it handles the URL the WebView does not
        // load it.
        if (new CMBKeyboardFunc(WapPayActivity.this).HandleUrlCall(wvWapPay, url)) {
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
    });
  }

  private void loadCmbPayUrl(PayCmbBean payCmbBean) {
    String payInfo;
    try {

      // Cookies are cleared and synced before posting, so the page starts without earlier session
      // cookies.
      CookieSyncManager.createInstance(this.getApplicationContext());
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeAllCookie();
      CookieSyncManager.getInstance().sync();

      payInfo = payCmbBean.getPayInfo();
      // The POST body is the pay info in UTF-8; any exception is only logged, leaving the page
      // unloaded.
      wvWapPay.postUrl(payCmbBean.paySubmitUrl, payInfo.getBytes("UTF-8"));
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    MobclickAgent.onPause(this);
    try {
      // Wrapped so a WebView error here is logged instead of breaking the lifecycle call.
      wvWapPay.onPause();
    } catch (Exception x) {
      LogUtils.e(x.toString());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      wvWapPay.onResume();
    } catch (Exception x) {
      LogUtils.e(x.toString());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      if (wvWapPay != null) {
        // The WebView's children are removed and the view is detached from its parent before
        // destroy is called.
        wvWapPay.removeAllViews();
        ((ViewGroup) wvWapPay.getParent()).removeView(wvWapPay);
        wvWapPay.destroy();
      }
    } catch (Exception x) {
      LogUtils.e(x.toString());
    }
  }
}
