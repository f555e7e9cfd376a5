/*
 * Shows the red envelope of a paid order and lets the user share it. startForBouns packs the Bonus
 * and the order's pay-result data into Intent extras. initBundleData reads them back and builds
 * the ShareManager. initViewData builds the header and WebView in code, setViewListener wires
 * sharing to the button and to the page's link, and loadData opens the envelope page for the
 * order. These four must run in that order, since each later one uses fields set by an earlier
 * one. onBackPressed routes with the stored pay-result extras, and onDestroy releases the WebView
 * and the ShareManager.
 */
package com.renvazo.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.Bonus;
import com.renvazo.commons.core.component.BaseActivity;
import com.renvazo.share.ShareManager;
import com.renvazo.share.model.ShareInfo;

import java.util.Map;

/**
 * The red envelope a paid order brings: the envelope's H5 page for the order and a share button;
 * a tap on the page's "get_red_envelope" link shares too. Leaving it (when started after paying)
 * opens the paid order's result: the group-buy H5 result page when the pay screen had one,
 * otherwise the order detail page.
 */
public class DividendActivity extends BaseActivity {

    /**
     * Intent extra key for the launchHome flag, used both by startForBouns to write it and by
     * initBundleData to read it.
     */
    private static final String LAUNCH_HOME = "lauchhome";

    /**
     * Set from the extras in initBundleData. orderSeq goes into the envelope URL and the order
     * detail route; the pay-result fields are used only in onBackPressed.
     */
    private String orderSeq;
    private boolean launchHome;
    private String payResultUrl;
    private String payResultUrlSuffix;
    private String grouponId;
    private String productType;
    /**
     * Built once from the bonus extras; both the header button and the page link share through it.
     */
    private ShareManager shareManager;
    private WebView webView;
    private TextView shareButton;

    /** Without the group-buy result page (the web screen's order page shares its bonus so). */
    public static void startForBouns(Context context, Bonus bonus, String orderSeq, boolean launchHome) {
        // Passes an empty pay-result URL, suffix and grouponId, so onBackPressed takes the order
        // detail branch.
        startForBouns(context, bonus, orderSeq, launchHome, "", "", "");
    }

    public static void startForBouns(Context context, Bonus bonus, String orderSeq, boolean launchHome,
                                     String payResultUrl, String payResultUrlSuffix, String grouponId) {
        // productType is null here, so the order detail route gets no product_type and its URL is
        // built with false.
        startForBouns(context, bonus, orderSeq, launchHome, payResultUrl, payResultUrlSuffix, grouponId, null);
    }

    public static void startForBouns(Context context, Bonus bonus, String orderSeq, boolean launchHome,
                                     String payResultUrl, String payResultUrlSuffix, String grouponId,
                                     String productType) {
        // bonus must be non-null, since its fields are read directly. Each extra key written here
        // must match the key read in initBundleData.
        Intent i = new Intent(context, DividendActivity.class);
        i.putExtra("title", bonus.title);
        i.putExtra("share_content", bonus.content);
        i.putExtra("bonus_price", bonus.price);
        i.putExtra("bonus_url", bonus.url);
        i.putExtra("shareimg", bonus.iconUrl);
        i.putExtra("order_id", orderSeq);
        i.putExtra(LAUNCH_HOME, launchHome);
        i.putExtra("_groupon_pay_result_url", payResultUrl);
        i.putExtra("_groupon_pay_result_url_suffix", payResultUrlSuffix);
        i.putExtra("_groupon_activity_id", grouponId);
        i.putExtra("product_type", productType);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        // No layout resource id: initViewData builds the views in code and calls setContentView
        // itself.
        return 0;
    }

    @Override
    protected void initBundleData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderSeq = intent.getStringExtra("order_id");
        // launchHome defaults to false when the extra is missing, and in that case back only
        // closes the screen.
        launchHome = intent.getBooleanExtra(LAUNCH_HOME, false);
        payResultUrl = intent.getStringExtra("_groupon_pay_result_url");
        payResultUrlSuffix = intent.getStringExtra("_groupon_pay_result_url_suffix");
        grouponId = intent.getStringExtra("_groupon_activity_id");
        productType = intent.getStringExtra("product_type");

        // The share card comes from the Bonus: title, content as the description, url as the link
        // and iconUrl as the image.
        ShareInfo info = new ShareInfo();
        info.setTitle(intent.getStringExtra("title"));
        info.setDescription(intent.getStringExtra("share_content"));
        info.setShareUrl(intent.getStringExtra("bonus_url"));
        info.setImageUrl(intent.getStringExtra("shareimg"));
        shareManager = new ShareManager(this, info);
    }

    @Override
    protected void initViewData() {
        // A white header row (back, centred title, share) sits over a WebView that takes all the
        // remaining height.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        TextView back = headerText("返回");
        TextView title = headerText("红包");
        title.setGravity(Gravity.CENTER);
        shareButton = headerText("分享");
        header.addView(back);
        // Width 0 with weight 1 makes the title take all the space between back and share.
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(shareButton);
        root.addView(header);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Height 0 with weight 1 lets the WebView fill whatever the header leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so the launchHome routing also runs for this
                // button.
                onBackPressed();
            }
        });
    }

    private TextView headerText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(16);
        // These are plain numbers: the padding is in raw pixels and the text size is in scaled
        // pixels.
        tv.setPadding(30, 30, 30, 30);
        return tv;
    }

    @Override
    protected void setViewListener() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareManager.share(v);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page's "get red envelope" link is the native share.
                if (url.contains("get_red_envelope")) {
                    // shareButton is passed as the view, the same view the header click passes.
                    // Returning true stops the WebView from loading the link; any URL that
                    // contains the substring anywhere is handled this way.
                    shareManager.share(shareButton);
                    return true;
                }
                // Every other link loads inside this WebView.
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        // The envelope URL is made of the common parameters plus order_seq, appended to
        // H5URL.RedEnvelope().
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("order_seq", orderSeq);
        webView.loadUrl(NetUtils.appendMapToUrlBuilder(H5URL.RedEnvelope(), params));
    }

    @Override
    public void onBackPressed() {
        // The screen is closed first. When launchHome is false, nothing else happens.
        super.onBackPressed();
        if (!launchHome) {
            return;
        }
        Bundle bundle = new Bundle();
        String url;
        // With a pay-result URL P, a grouponId G and a suffix S, the route URL is P with the
        // common params, payStatus=1 and grouponId=G appended, then S added as is. A null suffix
        // adds nothing, and an empty grouponId leaves that param out.
        if (StringUtil.isNotEmpty(payResultUrl)) {
            Map<String, String> commonMap = NetUtils.getCommonMap();
            commonMap.put("payStatus", "1");
            if (StringUtil.isNotEmpty(grouponId)) {
                commonMap.put("grouponId", grouponId);
            }
            url = NetUtils.appendMapToUrlBuilder(payResultUrl, commonMap) + (payResultUrlSuffix == null ? "" : payResultUrlSuffix);
            bundle.putInt("webviewtype", 5);
        } else {
            bundle.putString("order_seq", orderSeq);
            if (StringUtil.isNotEmpty(productType)) {
                bundle.putString("product_type", productType);
            }
            // A productType of "1" in any case builds the detail URL with true; null or any other
            // value builds it with false.
            url = H5URL.getOrderDetailUrl(orderSeq, "1".equalsIgnoreCase(productType));
        }
        // Both branches end in the same web view route, with the same title and sharing turned
        // off.
        bundle.putString("url", url);
        bundle.putString("title", "订单详情");
        bundle.putBoolean("is_share", false);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that comes before these fields were set.
        if (shareManager != null) {
            shareManager.onDestroy();
        }
        if (webView != null) {
            webView.stopLoading();
            // The client is cleared before destroy, so a URL callback that arrives during teardown
            // no longer reaches shareManager.
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
