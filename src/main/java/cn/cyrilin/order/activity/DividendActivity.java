/*
 * Shows a bonus page in a web view and lets the user share it. startForBouns puts the bonus title,
 * text, price, url, icon and the order number into the intent. onCreate copies the share fields
 * into the base share activity's fields and loads the page from H5URL.RedEnvelope with the common
 * share parameters plus the order number. When the page navigates to a URL containing
 * "get_red_envelope", the share action runs instead of the navigation. Going back can open the
 * order detail page when the launch-home flag was set, and onDestroy tears down the web view.
 */
package cn.cyrilin.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseShareActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.model.Bonus;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.widget.AdvancedWebView;

import com.common.stat.AppClickAgent;
import com.common.stat.AppClickAgentJSInterface;

import java.util.Map;

public class DividendActivity extends BaseShareActivity {

    private AdvancedWebView webview;

    private String orderSeq;
    private boolean launchhome;
    public static final String LAUNCH_HOME = "lauchhome";
    private static final String SHARE_IMG = "shareimg";

    public static void startForBouns(Context context, Bonus bouns, String orderSeq, boolean shouldlaunchhome) {
        Intent i = new Intent(context, DividendActivity.class);
        i.putExtra("title", bouns.title);
        i.putExtra("share_content", bouns.content);
        i.putExtra("bonus_price", bouns.price);
        i.putExtra("bonus_url", bouns.url);
        i.putExtra(SHARE_IMG, bouns.iconUrl);
        i.putExtra("order_id", orderSeq);
        i.putExtra(LAUNCH_HOME, shouldlaunchhome);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dividend);

        ButterKnife.bind(this);

        mShareUrl = getIntent().getStringExtra("bonus_url");
        mShareDescription = getIntent().getStringExtra("share_content");
        mShareTitle = getIntent().getStringExtra("title");
        orderSeq = getIntent().getStringExtra("order_id");
        launchhome = getIntent().getBooleanExtra(LAUNCH_HOME, false);
        String shareimg = getIntent().getStringExtra(SHARE_IMG);

        // Set before getSharepic runs; getSharepic receives the icon url passed in by
        // startForBouns.
        defautShareRes = R.drawable.bonus;
        getSharepic(shareimg);

        webview = (AdvancedWebView) findViewById(R.id.webview);
        WebViewURLUtil.setDefaultWebSettings(webview);

        Map<String, String> params = WebViewURLUtil.GetShareCommonMap(this);
        params.put("order_seq", orderSeq);
        // The order number is added as order_seq alongside the common share parameters in the page
        // URL's query.
        String url = NetUtils.appendMapToUrlBuilder(H5URL.RedEnvelope(), params);
        webview.loadUrl(url);
        LogUtils.i("DividendActivity red bonus url :" + url);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.log("shouldOverrideUrlLoading", "url is >> " + url);

                // A URL containing this marker is not loaded. It logs a click event and runs the
                // same share as the header share icon, passing that icon's view. Returning false
                // for any other URL lets the web view load it itself.
                if (url.contains("get_red_envelope")) {
                    AppClickAgent.onEvent(DividendActivity.this, "200373");
                    share(findViewById(R.id.imgShare));
                    return true;
                }

                return false;
            }
        });

        initHeader();
        // Page script can reach the stats bridge under the name "AppStatist".
        webview.addJavascriptInterface(new AppClickAgentJSInterface(this), "AppStatist");

    }

    private void initHeader() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView title = ((TextView) findViewById(R.id.title));
        title.setText(R.string.dividend_title);

        // Makes the header share icon visible; the share triggered from the page also passes this
        // view.
        findViewById(R.id.imgShare).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super closes this screen first. When launchhome is set, the order detail page for the
        // same order number then opens in WebViewNavbarActivity with service items.
        super.onBackPressed();
        if (launchhome) {
            Intent webview = new Intent(this, WebViewNavbarActivity.class);
            webview.putExtra("url", OrderUtils.getOrderServiceItemUrl(orderSeq));
            webview.putExtra("order_seq", orderSeq);
            webview.putExtra("webviewtype", WebViewNavbarActivity.ORDER_DETAIL_WITH_SERVICEITEM);
            webview.putExtra("title", getResources().getString(R.string.order_detail_title));
            startActivity(webview);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, drops the client, destroys the web view and clears the field, so nothing
        // uses it after destroy.
        if (webview != null) {
            webview.stopLoading();
            webview.setWebViewClient(null);
            webview.destroy();
            webview = null;
        }
    }
}
