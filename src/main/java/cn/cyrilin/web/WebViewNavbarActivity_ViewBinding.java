/*
 * Binds WebViewNavbarActivity's views and click handlers with ButterKnife. The constructor looks
 * up each view by id under the source view and stores it in the activity's fields. It also
 * attaches debouncing click listeners that call share, refreshWebView and onClick. unbind reverses
 * this by clearing the fields and detaching the listeners, and it works only once.
 */
package cn.cyrilin.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WebViewNavbarActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null and uses that null to reject a second call.
     */
    private WebViewNavbarActivity target;

    /**
     * Views that have click listeners are kept here so that unbind can detach those listeners.
     */
    private View imgShareView;

    private View refreshWebViewView;

    private View flMsgView;

    @UiThread
    public WebViewNavbarActivity_ViewBinding(WebViewNavbarActivity target) {
        // The decor view is the lookup root, so the activity's layout must be inflated before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewNavbarActivity_ViewBinding(final WebViewNavbarActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the quoted field or method, if
        // the id is missing or the view has the wrong type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.mRefreshHeader, "field 'mRefreshHeader'", SmartRefreshLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.imgShare, "field 'ivImgShare' and method 'share'");
        target.ivImgShare = Utils.castView(view, R.id.imgShare, "field 'ivImgShare'", ImageButton.class);
        imgShareView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a burst of
        // taps does not call share several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.share(clicked);
            }
        });
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'imgBack'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.refresh_web_view, "method 'refreshWebView'");
        // The activity sees the refresh control only as a plain View.
        target.refreshLayout = view;
        refreshWebViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refreshWebView(clicked);
            }
        });
        // fl_msg gets a click handler but no field on the activity.
        view = Utils.findRequiredView(source, R.id.fl_msg, "method 'onClick'");
        flMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewNavbarActivity target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.mRefreshHeader = null;
        target.titleView = null;
        target.mActionBar = null;
        target.rootLayout = null;
        target.ivImgShare = null;
        target.imgBack = null;
        target.refreshLayout = null;

        imgShareView.setOnClickListener(null);
        imgShareView = null;
        refreshWebViewView.setOnClickListener(null);
        refreshWebViewView = null;
        flMsgView.setOnClickListener(null);
        flMsgView = null;
    }
}
