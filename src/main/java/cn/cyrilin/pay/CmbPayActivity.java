/*
 * Shows a bank payment page in a WebView and reports to the caller whether the payment completed.
 * startPay packs a payment bean and order details into an Intent and launches this activity for a
 * result. onCreate reads the bean back, configures the WebView and POSTs the bean's pay info to
 * its submit URL. The WebViewClient watches navigation: a URL with the success prefix ends the
 * screen with RESULT_OK, and other URLs go first to CMBKeyboardFunc, then to default handling.
 * Back ends the screen with RESULT_CANCELED.
 */
package cn.cyrilin.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cmb.pb.util.CMBKeyboardFunc;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.pay.bean.PayCmbBean;
import cn.cyrilin.base.utils.StringUtil;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

public class CmbPayActivity extends BaseActivity {

    private static final String _CMB_PAY_DATA = "_cmb_pay_url";

    private static final String _ORDER_PAY_TYPE = "_order_pay_type";
    private static final String _ORDER_TYPE = "_order_type";
    private static final String _ORDER_NUMBER = "_order_number";
    private static final String _ORDER_IS_EXTRA_FEE = "_order_is_extra_fee";
    private static final String _ORDER_STAGE = "_ORDER_STAGE";

    @Bind(R.id.wv_cmb_pay)
    WebView wvCmbPay;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_ensure)
    TextView rightEnsure;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;

    //==============================================================================================字段信息

    private PayCmbBean mCmbBean;

    //==============================================================================================方法

    public static void startPay(Activity context, PayCmbBean cmbBean, String payType, String orderType, String orderNumber, boolean isExtra, String stage) {
        // A null bean is only logged, so nothing is launched and the caller receives no result.
        if (null == cmbBean) {
            Logger.e("null == cmbBean");
        } else {
            Intent intent = new Intent(context, CmbPayActivity.class);
            intent.putExtra(_CMB_PAY_DATA, cmbBean);
            intent.putExtra(_ORDER_PAY_TYPE, payType);
            intent.putExtra(_ORDER_TYPE, orderType);
            intent.putExtra(_ORDER_NUMBER, orderNumber);
            intent.putExtra(_ORDER_IS_EXTRA_FEE, isExtra);
            intent.putExtra(_ORDER_STAGE, stage);
            // The caller's onActivityResult sees request code 1 for this payment.
            context.startActivityForResult(intent, 1);
        }
    }

    //==============================================================================================生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_cmb);
        ButterKnife.bind(this);

        mCmbBean = getIntent().getParcelableExtra(_CMB_PAY_DATA);

        // Without the bean there is nothing to post, and finishing without setResult leaves the
        // caller with the default RESULT_CANCELED.
        if (null == mCmbBean) {
            Logger.e("StringUtil.isEmpty(mUrl)");
            finish();
        } else {
            title.setText(R.string.title_pay_cmb);

            init();
        }
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, so it is already in place when the default back handling
        // finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    //==============================================================================================设置显示

    private void init() {

        WebSettings set = wvCmbPay.getSettings();
        set.setJavaScriptEnabled(true);//可用JS
        set.setSaveFormData(false);
        set.setSavePassword(false);
        set.setSupportZoom(false);
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        LoadUrl();
        wvCmbPay.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.i(url);

                // A URL starting with this prefix counts as a completed payment, so the result
                // becomes OK and the page closes without loading it.
                if (!StringUtil.isEmpty(url) && url.startsWith("http://hljcmbpaysuccess")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    boolean dealWith = false;

                    CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CmbPayActivity.this);
                    // HandleUrlCall returns true when it has taken over the URL, and in that case
                    // the WebView is told not to load it.
                    dealWith = kbFunc.HandleUrlCall(wvCmbPay, url);

                    // 若没有处理这个URL的CALL，则其它类型进行行缺省的处理
                    if (!dealWith) {
                        // The default WebViewClient returns false, so the WebView loads the URL
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        return true;
                    }
                }

                return true;
            }
        });
    }

    private void LoadUrl() {
        try {
            // 在WebView打开前，清除所有的COOKIE信息
            CookieSyncManager.createInstance(CmbPayActivity.this
                    .getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }

        String postData = mCmbBean.getPayInfo();
        Logger.i(mCmbBean.paySubmitUrl + postData);
        // postUrl sends the pay info, encoded as UTF-8 bytes, as the body of a POST to
        // paySubmitUrl.
        wvCmbPay.postUrl(mCmbBean.paySubmitUrl, EncodingUtils.getBytes(postData, "UTF-8"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // Pausing the WebView suspends its work while the screen is hidden, and any error is
            // logged instead of thrown.
            wvCmbPay.onPause();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes the WebView that was paused in onPause.
            wvCmbPay.onResume();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (wvCmbPay != null) {
                // The WebView is detached from its parent before destroy(), as WebView expects; if
                // it has no parent the cast call throws and the exception is only logged.
                wvCmbPay.removeAllViews();
                ((ViewGroup) wvCmbPay.getParent()).removeView(wvCmbPay);
                wvCmbPay.destroy();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

}
