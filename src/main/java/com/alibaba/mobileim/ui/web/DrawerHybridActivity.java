/*
 * Shows a web page or inline HTML inside a rounded panel that slides up on resume and slides back
 * down before the activity finishes. onCreate and onNewIntent read the same three extras: the URL
 * or HTML text, a type choosing loadUrl or loadDataWithBaseURL, and an optional title. Back press,
 * the back button and taps on the parent container all go through showDisappearAnimate, whose end
 * or cancel callback calls finish. Page titles from the web view fill the header only when no
 * title extra was given, and tapped links are handed to an action dispatcher instead of loading in
 * place.
 */
package com.alibaba.mobileim.ui.web;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.RoundedLinearLayout;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.sdk.android.R;

public class DrawerHybridActivity extends IMBaseActivity implements View.OnClickListener, OnWebviewTitleReceivedListener {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";
    /**
     * Read with a default of 1, so an intent without this extra is treated as TYPE_URL; any other
     * value loads the EXTRA_URL text as HTML markup.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final int TYPE_URL = 1;
    public static final int TYPE_HTML = 2;

    private XBHybridWebView mWebView;
    private TextView mTitleTv;
    private String titleExtra;
    private RoundedLinearLayout mContent;
    /**
     * Set true when the slide-up animation ends, so later onResume calls leave the panel where it
     * is; the slide-down sets it false.
     */
    private boolean isAnimationShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.aliwx_custom_hybird_drawer);
        mContent = (RoundedLinearLayout) findViewById(R.id.content);
        // A 5 dp corner radius is converted to pixels for the current screen density.
        mContent.setRadius(DensityUtil.dip2px(DrawerHybridActivity.this, 5));
        mTitleTv = (TextView) findViewById(R.id.title_text);
        mWebView = (XBHybridWebView) findViewById(R.id.webview);
        mWebView.setWebviewTitleReceivedListener(this);
        mWebView.setWebViewClient(new CustomHybridWebViewClient(this));
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        int type = intent.getIntExtra(EXTRA_TYPE, 1);
        titleExtra = intent.getStringExtra(EXTRA_TITLE);
        // titleExtra keeps the raw extra, possibly null; onReceivedTitle only checks for null, so
        // an empty title extra leaves the header unchanged and also blocks web page titles.
        if (!TextUtils.isEmpty(titleExtra)) {
            mTitleTv.setText(titleExtra);
        }
        // Taps on the area around the panel close the drawer the same way the back button does.
        findViewById(R.id.parentContent).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        if (type == TYPE_URL) {
            mWebView.loadUrl(url);
        } else {
            // In HTML mode EXTRA_URL carries the markup itself, loaded with a null base URL and no
            // history URL.
            mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but showAppearAnimate does nothing once isAnimationShown is true,
        // so the panel rises only until one rise has completed.
        showAppearAnimate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.parentContent || v.getId() == R.id.title_back) {
            showDisappearAnimate();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called here; finishing waits for the slide-down animation to end.
        showDisappearAnimate();
    }

    /**
     * Shifts the panel 448 dp upward from its current translation over 300 ms;
     * showDisappearAnimate shifts it by the same amount downward, so the two moves cancel out.
     */
    private void showAppearAnimate() {
        if (mContent == null) return;
        if (!isAnimationShown) {
            mContent.animate()
                    .translationYBy(-DensityUtil.dip2px(DrawerHybridActivity.this, 448))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isAnimationShown = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancelled rise leaves the flag false, so the next onResume starts
                            // the rise again.
                            isAnimationShown = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the running activity for a new request: the extras are read as in onCreate, while
        // panel position and animation state stay unchanged; a missing title extra here sets
        // titleExtra back to null, letting web titles show again.
        String url = intent.getStringExtra(EXTRA_URL);
        titleExtra = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(titleExtra)) {
            mTitleTv.setText(titleExtra);
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 1);
        if (type == TYPE_URL) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    /**
     * Moves the panel 448 dp back down over 300 ms; both the end and cancel callbacks call finish,
     * so the activity closes whether or not the animation completes.
     */
    private void showDisappearAnimate() {
        if (mContent == null) return;
        mContent.animate()
                .translationYBy(DensityUtil.dip2px(DrawerHybridActivity.this, 448))
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimationShown = false;
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimationShown = true;
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Web titles fill the header only while no title extra is held; onNewIntent can change
        // titleExtra.
        if (titleExtra == null) {
            mTitleTv.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Detaching the listener stops the web view from calling back into this activity after
            // it is destroyed.
            mWebView.setWebviewTitleReceivedListener(null);
        }
        super.onDestroy();
    }

    /**
     * Intercepts navigations started by tapped links or linked images; every other navigation goes
     * to HybridWebViewClient.
     */
    private class CustomHybridWebViewClient extends HybridWebViewClient {
        public CustomHybridWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The hit test result describes what was last tapped, which separates link taps from
            // redirects or script loads that have no anchor hit.
            WebView.HitTestResult hit = view.getHitTestResult();
            int hitType = hit.getType();
            boolean superLoading;
            if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String intentUrl = url;
                //网页链接通过自动登录的H5 action打开
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Only http and https addresses are wrapped; the whole address, query
                    // included, is Uri-encoded so it travels as one url parameter of the
                    // auto-login action. Other schemes reach the dispatcher unchanged.
                    intentUrl = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                }
                ActionUtils.callSingleAction(DrawerHybridActivity.this, intentUrl, getIMKit().getIMCore().getWxAccount().getWXContext());
                // The drawer closes at once without the slide-down animation, and returning true
                // keeps the web view from loading the URL itself.
                DrawerHybridActivity.this.finish();
                superLoading = true;
            } else {
                superLoading = super.shouldOverrideUrlLoading(view, url);
            }
            return superLoading;
        }
    }
}
