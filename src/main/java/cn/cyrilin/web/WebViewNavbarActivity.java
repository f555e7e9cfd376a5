/*
 * Hosts an H5 page in a WebView under a native top bar, and links the page to native features:
 * sharing, login and logout, token refresh, payment, address changes, comments, order actions,
 * SMS, calendar reminders and Alipay authorization. onCreate turns the intent extras into a URL
 * with the bar heights appended, sizes the bar, registers three JavaScript interfaces and a local
 * broadcast receiver, and then loads the page through setUrlFuc. Bridge calls arrive on the
 * WebView's JavaScript thread and are honoured only while mOwnPage is true. Most of them post a
 * Message to MyHandler, which does the work on the main thread. shouldOverrideUrlLoading maps
 * substrings of navigation URLs to native screens and dialogs. Pending JsAppData callbacks are
 * each answered once and then cleared on broadcasts, events or lifecycle calls.
 */
package cn.cyrilin.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.net.service.PhotoUploadService;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.UrlUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.web.data.WebInterceptBack;
import cn.cyrilin.web.js.IHljJavaScriptBridge;
import cn.cyrilin.web.js.bridge.AppClickBIJSInterface;
import cn.cyrilin.web.js.domain.JsAppData;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.artisan.model.ArtisanDetailObject;
import com.renvazo.artisan.net.ArtisanService;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;
import com.renvazo.base.model.Bonus;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.base.web.WebViewLoadAction;
import com.renvazo.callback.AlipayAuthResultCallback;
import com.renvazo.callback.ICallback;
import com.renvazo.comment.append.AppendCommentActivity;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.dialog.WebInterceptDialog;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.im.ImUtils;
import com.renvazo.live.LiveFloatWindow;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.activity.DividendActivity;
import com.renvazo.order.activity.OrderAddressChooseActivity;
import com.renvazo.order.data.protocol.OrderDetailData;
import com.renvazo.order.eventbus.EventUpdateServiceAddress;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.pay.AlipayAuthResult;
import com.renvazo.pay.utils.AlipayAuthUtils;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.permission.PermissionValues;
import com.renvazo.profile.service.impl.UserInfoServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.search.data.YimeiWikiParams;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.share.ShareManager;
import com.renvazo.share.YimeiWikiQrCodeDialog;
import com.renvazo.share.model.ShareEntity;
import com.renvazo.share.model.ShareInfo;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.FraudMetrixUtil;
import com.renvazo.util.StatusBarUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import common.retrofit.RTHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Depends on BaseActivity for isDestroyed, addSubscribe and getPreBiMap. Asynchronous callbacks
 * check isDestroyed before they touch views, because a network result or a queued message can
 * arrive after the activity has finished.
 */
public class WebViewNavbarActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton imgBack;
    @BindView(R.id.imgShare)
    ImageButton ivImgShare;
    @BindView(R.id.title)
    public TextView titleView;

    /**
     * Nullable because the layout may not contain this view. It is made visible only when
     * page_type is "login".
     */
    @Nullable
    @BindView(R.id.refresh_web_view)
    View refreshLayout;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Pull-to-refresh wrapper around the page. setupView pushes its top margin below the action
     * bar; hiddenAppBar and the order-detail layout set that margin back to zero so the page fills
     * the space. Refresh stays disabled until setRefreshHeader enables it.
     */
    @BindView(R.id.mRefreshHeader)
    protected SmartRefreshLayout mRefreshHeader;
    @BindView(R.id.action_bar)
    protected RelativeLayout mActionBar;
    @BindView(R.id.webview)
    protected WebView webView;
    /**
     * Filled asynchronously by loadOrderDetail and null until that finishes. For this reason most
     * order branches in shouldOverrideUrlLoading test it before acting.
     */
    private OrderDetailData mOrderDetail;
    /**
     * Set by loadArtisanDetail. The "artisanSendMessage" and "shopView.html" URL branches use it
     * when it is present.
     */
    private ArtisanDetailObject mArtisan;
    /**
     * Can be created in three places: in onCreate, lazily by SET_SHARE, or by
     * _DO_SHARED_TYPE_CONTENT, which always replaces the current instance. Code that reads it
     * checks for null first.
     */
    private ShareManager mShareUtil;
    /**
     * Used both as a webviewtype value that hides the bar and as the Handler code that runs
     * onBackPressed.
     */
    public static final int NO_TITLE = 1;  //隐藏导航栏
    /**
     * URL without the part that UrlUtil.getShapeUrl splits off. setUrlFuc re-encodes it, and the
     * address and BI parameters are added to it on every load.
     */
    protected String mBaseUrl;
    private String mShareUrl;
    private String mShareTitle;
    private String mProductType;
    /**
     * Tail split off by UrlUtil.getShapeUrl (the order-detail checks look for "#/detail" in it).
     * Each load appends it after the parameter-augmented base URL.
     */
    private String shapeUrl;
    /**
     * Written on the main thread in onPageStarted and setUrlFuc, and read by the bridge methods on
     * the JavaScript thread. Declaring it volatile makes a new page's value visible to the next
     * bridge call.
     */
    private volatile boolean mOwnPage;

    /**
     * Raw "wikiDetail" map from the last SET_SHARE. Because SET_SHARE assigns it unconditionally,
     * a share JSON without that key clears it. While it is non-null, the share button opens the
     * wiki QR dialog instead of the normal share panel.
     */
    private Map wikiData;
    public YimeiWikiQrCodeDialog qrCodeDialog;

    /**
     * Stores the callback and then opens the address reset screen through the handler. The
     * callback fires later in updateReserveAddress, when EventBus delivers the chosen
     * ReserveAddress.
     */
    public void setChangeAddressListener(ICallback addressChangeICallback) {
        mAddressChangeICallback = addressChangeICallback;
        myHandler.sendEmptyMessage(_DO_CHANGE_RESERVE_ADDRESS);
    }

    private ICallback mAddressChangeICallback;

    /**
     * Runs on the main thread for each ReserveAddress event. It notifies the listener, rebuilds
     * the request URL with the new address data, clears the WebView history, and loads base plus
     * parameters plus shapeUrl again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateReserveAddress(ReserveAddress reserveAddress) {
        if (mAddressChangeICallback != null) {
            mAddressChangeICallback.onCall();
        }
        String requestUrl = WebViewURLUtil.Companion.addAddressInfo(mBaseUrl, getPreBiMap());
        LogUtils.i("mBaseUrl:" + mBaseUrl + "\nShapeUrl:" + shapeUrl + "\naddressUrl:" + requestUrl + "\nrequestUrl:" + requestUrl + shapeUrl);
        webView.clearHistory();
        webView.loadUrl(requestUrl + shapeUrl);
    }

    //1-隐藏导航栏 2-显示搜索入口 4-订单详情
    public int webViewType;
    public static final int CAN_SEARCH = 2;

    public static final int _CAN_SHARED = 2;
    public static final int _CAN_NOT_SHARED = 3;
    public static final int SET_SHARE = 4;
    /**
     * The constants below are Handler what codes. Some values are shared across groups (CAN_SEARCH
     * and _CAN_SHARED are both 2; _GROUP_RESULT and _SHOW_TITLE are both 5), so a new code has to
     * stay distinct from the existing case labels in handleMessage.
     */
    public static final int _DO_APP_PAY = 17;
    public static final int BIND_WX = 20;
    public static final int _AsynCalendar = 21;
    public static final int ALIPAY_AUTH = 22; //支付宝授权
    public static final int ALIPAY_AUTH_RESULT = 23; //支付宝授权结果

    /**
     * order_seq_id holds the serviceSeq that openAddressEdit received, and updateServiceAddress
     * sends it as the service sequence. homeUrl is a copy of the encoded mBaseUrl that doPageStart
     * uses to match page statistics.
     */
    protected String order_seq_id, homeUrl;
    public static final int _GROUP_RESULT = 5;
    /**
     * Request code for OrderAddressChooseActivity. Its OK result opens a confirmation dialog in
     * onActivityResult.
     */
    private static final int REQUEST_GET_ADDRESS = 101;
    public static final int _DO_SHARED_TYPE_CONTENT = 7;
    public static final int _DO_SHARED = 13;
    private static final int _SHOW_TITLE = 5;
    private static final int _SEND_SMS = 6;
    private static final int _COMMENT_GO = 11;
    private static final int _COMMENT_ADD = 12;
    private static final int _DO_SHARED_DOWNLOAD_IMG = 14;
    public static final int _DO_LOGOUT = 15;
    private static final int _DO_CHANGE_RESERVE_ADDRESS = 16;

    public static final int TOKEN_REFRESH = 18;
    public static final int LOGIN_JS_CALL_NATIVE = 19;

    /**
     * Created in onCreate before any JavaScript interface is registered, so bridge calls always
     * find it. It is static and weak-referenced, so queued messages do not keep the activity
     * alive.
     */
    private MyHandler myHandler;
    /**
     * When non-null, a back press shows WebInterceptDialog instead of navigating back. It is
     * cleared by the "cancel_back_intercept" message event or by the dialog's positive button.
     */
    public WebInterceptBack interceptBack = null;
    private boolean weChatOauthSource = false;
    /**
     * Optional Serializable action taken from the "loadAction" extra. onCreate runs it once, one
     * second after setup, with the activity as "context".
     */
    protected WebViewLoadAction mLoadAction;

    public MyHandler getHandler() {
        return myHandler;
    }

    /**
     * Fetches the signed authorization string (withDrawChannel=1) behind a progress dialog. On
     * success it checks login and then hands the string to launchAlipayAuth. An empty response
     * returns without calling alipayAuthResultCallback; a network error calls it with null.
     */
    private void getPrepareAuthInfo() {
        Utils.showEmptyProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put("withDrawChannel", "1");

        addSubscribe(new UserInfoServiceImpl().getPrepareAuthInfo(params,
                new RxSubscriber<String>() {
                    @Override
                    protected void onComplete() {
                        if (isDestroyed) return;
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(String baseResp) {
                        if (isDestroyed) return;
                        if (StringUtil.isEmpty(baseResp)) return;
                        // Login is checked only after the response arrives. A logged-out user is
                        // sent to login and the authorization does not start.
                        if (!Settings.isLoggedIn()) {
                            JumpUtil.askLogIn(WebViewNavbarActivity.this);
                            return;
                        }
                        LogUtils.e("getPrepareAuthInfo: == " + baseResp);
                        launchAlipayAuth(baseResp);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (isDestroyed) return;
                        if (alipayAuthResultCallback != null){
                            alipayAuthResultCallback.onResult(null);
                        }
                    }
                }));
    }

    private AlipayAuthResultCallback alipayAuthResultCallback;

    /**
     * Runs AlipayAuthUtils.createAlipayAuthMessage on a new thread. The returned Message is
     * retagged ALIPAY_AUTH_RESULT and sent to myHandler, so the result is handled on the main
     * thread.
     */
    private void launchAlipayAuth(String baseResp) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造授权工具
                AlipayAuthUtils utils = new AlipayAuthUtils();
                // 调用授权接口，获取授权结果
                Message msg = utils.createAlipayAuthMessage(WebViewNavbarActivity.this,baseResp);
                msg.what = ALIPAY_AUTH_RESULT;
                myHandler.sendMessage(msg);
            }
        };
        // 异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * Expects JSON with userId, token and refreshToken. Both userId and token must be non-empty;
     * otherwise a failure toast is shown. isLoggedIn is set before the "logged_in" broadcast, so
     * this activity's own receiver skips reloadWebView and only answers a pending
     * appLoginInfoCall. A malformed string only logs.
     */
    private void loginJsCallNative(String json) {
        try {
            LogUtils.i("loginJsCallNative:" + json.toString());
            JSONObject obj = new JSONObject(json);
            String userId = obj.optString("userId");
            String token = obj.optString("token");
            String refreshToken = obj.optString("refreshToken");
            if (StringUtil.isNotEmpty(userId) && StringUtil.isNotEmpty(token)) {
                Settings.setToken(token);
                Settings.setRefreshToken(refreshToken);
                ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
                Settings.setUserId(userId);
                isLoggedIn = true;
                // Starts a background user-info fetch. When the page was opened for login, the
                // activity then finishes.
                HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
                if ("login".equals(getIntent().getStringExtra("page_type"))) {
                    finish();
                }
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("logged_in"));
            } else {
                ToastUtil.show(BaseApplication.getInstance(), getString(R.string.login_failed));
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Reached through _DO_LOGOUT from modifyMobileSuccess. It sends the push-logoff and logout
     * actions with the common parameters, clears the stored session, broadcasts "logged_out" and
     * closes the page.
     */
    private void doLogout() {
        Map<String, String> commonMap = NetUtils.getCommonMap();
        HRouter.action(Utils.action("action/push/logoff"), commonMap);
        HRouter.action(Utils.action("action/user/logOut"), commonMap);
        Settings.logout();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("logged_out"));
        finish();
    }

    /**
     * Expects {"token":...,"refreshToken":...}. optString turns a missing key into an empty
     * string, so a JSON with only a token stores an empty refresh token. The refresh time is reset
     * even then. Invalid JSON only logs.
     */
    private void resetTokenJson(String json) {
        if (StringUtil.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String token = obj.optString("token");
            String refreshToken = obj.optString("refreshToken");
            Settings.setToken(token);
            Settings.setRefreshToken(refreshToken);
            ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Main-thread dispatcher for bridge calls and background results. It is created on the main
     * thread in onCreate, so it posts to that looper. Messages are dropped once the activity has
     * been collected or isDestroyed is set, and onDestroy also empties the queue.
     */
    public static class MyHandler extends Handler {
        WeakReference<WebViewNavbarActivity> reference;

        public MyHandler(WebViewNavbarActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) return;
            final WebViewNavbarActivity activity = reference.get();
            if (activity.isDestroyed) return;
            switch (msg.what) {
                // Sent by goBackJsCallNative and resetPasswordJsCallNative. It goes through
                // onBackPressed, so an active back intercept or the WebView history still applies.
                case NO_TITLE:
                    activity.onBackPressed();
                    break;
                // msg.obj is null when doShare received an empty type; that opens the normal share
                // panel. A non-empty type shares directly to that channel using the current URL
                // and title, starts an image download if no bitmap is cached, and records the type
                // and URL with the BI map. A non-empty type with no mShareUtil does nothing.
                case _DO_SHARED:
                    String shareJson = (String) msg.obj;
                    if (StringUtil.isEmpty(shareJson)) {
                        activity.share(activity.findViewById(R.id.imgShare));
                    } else if (activity.mShareUtil != null) {
                        activity.mShareUtil.showShareInfo().setShareUrl(activity.mShareUrl);
                        activity.mShareUtil.showShareInfo().setTitle(activity.mShareTitle);
                        if (activity.mShareUtil.showShareInfo().getShareBitmap() == null)
                            activity.mShareUtil.setShareBitmapAsync(activity.mShareUtil.showShareInfo().getImageUrl());
                        activity.mShareUtil.jumpShareByType(shareJson);

                        // 统计webview的分享类型
                        Map<String, String> m = new HashMap<>();
                        m.putAll(activity.getPreBiMap());
                        m.put("type", shareJson);
                        m.put("url", activity.mShareUrl);
                        AppClickAgent.onEvent(activity, "200559", m);
                    }
                    break;
                // Parses the page's share JSON with Gson into a Map of Objects and copies its
                // fields into the ShareManager's ShareInfo, creating a ShareManager first if none
                // exists. A field that is not a JSON string makes its (String) cast throw. The
                // catch only logs, so the setters already applied stay in place.
                case SET_SHARE:
                    String json = (String) msg.obj;
                    try {
                        Map<String, Object> d = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        activity.wikiData = (Map) d.get("wikiDetail");
                        String content = (String) d.get("content");
                        String title = (String) d.get("title");
                        String shareURL = (String) d.get("shareURL");
                        String isNeedCallback = (String) d.get("isNeedCallback");
                        if (activity.mShareUtil == null) {
                            ShareInfo info = new ShareInfo();
                            activity.mShareUtil = new ShareManager(activity, info);
                        }
                        ShareInfo info = activity.mShareUtil.showShareInfo();
                        activity.mShareUtil.setShareTypeMapData(json);
                        String showType = (String) d.get("showType");
                        activity.mShareUtil.setShowType(showType);
                        if (StringUtil.isNotEmpty(shareURL))
                            info.setShareH5Url(shareURL);
                        // Gson reads a JSON number stored as Object as a Double. A mediaType of 1
                        // therefore arrives as "1.0", and the text before the first '.' gives "1".
                        // A string "2" passes through unchanged.
                        Object typeObj = d.get("mediaType");
                        if (typeObj != null) {
                            String type = String.valueOf(typeObj);
                            info.setMediaType(type.contains(".") ? type.substring(0, type.indexOf(".")) : type);
                        }
                        info.setMiniPath((String) d.get("miniPath"));
                        info.setMiniUserName((String) d.get("miniUserName"));
                        info.setMiniTitle((String) d.get("miniTitle"));
                        info.setImageUrl((String) d.get("iconUrl"));
                        // Queues the bitmap download for the iconUrl set just above. The download
                        // runs after this case returns, on the same thread.
                        activity.myHandler.sendEmptyMessage(_DO_SHARED_DOWNLOAD_IMG);
                        if (StringUtil.isNotEmpty(title)) {
                            activity.mShareTitle = title;
                            info.setTitle(title);
                        }
                        if (StringUtil.isNotEmpty(content))
                            activity.mShareUtil.showShareInfo().setDescription(content);

                        // Only the string "1", in any case, turns on the share callback; a missing
                        // key turns it off.
                        activity.mShareUtil.showShareInfo().isNeedCallback = "1".equalsIgnoreCase(isNeedCallback);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                    break;
                case _SHOW_TITLE:
                    break;
                // Expects {"contacts":number,"message":text} with a single recipient. An empty
                // number sends nothing, and invalid JSON only logs.
                case _SEND_SMS:
                    String content = (String) msg.obj;
                    try {
                        JSONObject json_sms = new JSONObject(content);
                        String number = json_sms.optString("contacts");
                        String messgae = json_sms.optString("message");
                        if (StringUtil.isNotEmpty(number)) {
                            JumpUtil.sendSms(activity, new String[]{number}, messgae);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e.toString());
                    }
                    break;
                case _COMMENT_GO:
                    activity.firstComment((JSONObject) msg.obj);
                    break;
                case _COMMENT_ADD:
                    activity.appendComment((JSONObject) msg.obj);
                    break;
                case _DO_SHARED_DOWNLOAD_IMG:
                    if (activity.mShareUtil != null && activity.mShareUtil.showShareInfo() != null) {
                        activity.mShareUtil.setShareBitmapAsync(activity.mShareUtil.showShareInfo().getImageUrl());
                    }
                    break;
                case _DO_LOGOUT:
                    activity.doLogout();
                    break;
                // Reads the current reserve address through a router action, passes it along when
                // one exists, and opens the address reset screen with a bottom slide-in animation.
                // The reply comes back through updateReserveAddress.
                case _DO_CHANGE_RESERVE_ADDRESS:
                    Bundle bundle = new Bundle();
                    Address reserveAddress = (Address) HRouter.action(Utils.action("action/address/getReserveAddress/display"));
                    if (reserveAddress != null)
                        bundle.putSerializable("address", reserveAddress);
                    HRouter.open(activity, Utils.open("app/address/reset"), bundle);
                    activity.overridePendingTransition(R.anim.anim_push_bottom_in, R.anim.anim_no);
                    break;
                // Expects {"type":...,"data":{...}} and always replaces mShareUtil with a fresh
                // ShareManager. An empty string or a missing "data" ends the case. The "weixin"
                // type, in any case, copies the mini-program fields and shares at once. Any other
                // type builds a poster image.
                case _DO_SHARED_TYPE_CONTENT:
                    String json2 = (String) msg.obj;
                    if (StringUtil.isEmpty(json2)) {
                        LogUtils.e("json is empty");
                        return;
                    }
                    LogUtils.e("_DO_SHARED_TYPE_CONTENT:" + json2);
                    try {
                        JSONObject obj = new JSONObject(json2);
                        String type = obj.optString("type");
                        JSONObject dataJson = obj.optJSONObject("data");
                        if (dataJson == null) return;
                        ShareInfo shareInfo = new ShareInfo();
                        activity.mShareUtil = new ShareManager(activity, shareInfo);
                        if ("weixin".equalsIgnoreCase(type)) {
                            shareInfo.setTitle(dataJson.optString("title"));
                            shareInfo.setMiniPic(dataJson.optString("miniPic"));
                            shareInfo.setMiniPath(dataJson.optString("miniPath"));
                            shareInfo.setMiniTitle(dataJson.optString("miniTitle"));
                            shareInfo.setMediaType(dataJson.optString("mediaType"));
                            shareInfo.setDescription(dataJson.optString("content"));
                            shareInfo.setMiniUserName(dataJson.optString("miniUserName"));
                            shareInfo.setShareH5Url(dataJson.optString("shareUrl"));
                            shareInfo.setImageUrl(dataJson.optString("pic"));
                            activity.mShareUtil.jumpShareByType(type);
                        } else {
                            String nickExtra = dataJson.optString("nick");   //昵称
                            String desc = dataJson.optString("desc");   //分享描述
                            String productName = dataJson.optString("productName");   //产品名
                            String productPrice = dataJson.optString("productPrice");    //原价
                            String groupGoodsPromotionPrice = dataJson.optString("pintuanPrice"); //团购价
                            String productImageUrl = dataJson.optString("productImageUrl");  //产品图
                            String userHeadUrl = dataJson.optString("userHeadUrl");  //头像
                            String backShareUrl = dataJson.optString("shareUrl");  //分享链接
                            String isNeedCallback = dataJson.optString("isNeedCallback");  //是否需要回调
                            // type, nick, desc, productPrice, pintuanPrice, productImageUrl and
                            // userHeadUrl must all be non-empty, or nothing is shared. productName
                            // and shareUrl may be empty.
                            if (StringUtil.isAnyEmpty(type, nickExtra, desc, productPrice, groupGoodsPromotionPrice,
                                    productImageUrl, userHeadUrl)) {
                                break;
                            }
                            shareInfo.setTitle(productName);
                            shareInfo.setDescription("带上你一起变美！快来参团，加入示例平台超低价变美计划。");
                            shareInfo.setImageUrl(productImageUrl);
                            shareInfo.setShareH5Url(backShareUrl);
                            activity.mShareUtil.setShareBitmapAsync(shareInfo.getImageUrl());
                            activity.mShareUtil.showShareInfo().isNeedCallback = "1".equalsIgnoreCase(isNeedCallback);
                            activity.mShareUtil.doCreateAndSharedImage(type, nickExtra, desc, productName, productPrice, groupGoodsPromotionPrice, productImageUrl, userHeadUrl, backShareUrl);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                    break;
                // canShare(true) posts this code; it shows the share button.
                case CAN_SEARCH:
                    activity.ivImgShare.setVisibility(View.VISIBLE);
                    break;
                case _CAN_NOT_SHARED:
                    activity.ivImgShare.setVisibility(View.GONE);
                    break;
                case _DO_APP_PAY:
                    String payJson = (String) msg.obj;
                    if (StringUtil.isEmpty(payJson)) return;
                    activity.doAppPay(payJson);
                    break;
                case TOKEN_REFRESH:
                    String refreshJson = (String) msg.obj;
                    activity.resetTokenJson(refreshJson);
                    break;
                case LOGIN_JS_CALL_NATIVE:
                    String loginJson = (String) msg.obj;
                    activity.loginJsCallNative(loginJson);
                    break;
                // Posted after an order status change. If the calendar permission is granted, the
                // reminder action runs with "1"; if it is denied, a toast explains why. Both
                // outcomes are recorded as the same event with different scm values.
                case _AsynCalendar:
                    PermissionHelper.request(activity, PermissionValues.Group.CALENDAR, new PermissionHelper.RequestPermissionCallback() {
                        @Override
                        public void onGranted() {
                            HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
                            AppClickAgent.onEvent(activity, "b-system.calendar.$", "scm=确定");
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show(activity, "缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
                            AppClickAgent.onEvent(activity, "b-system.calendar.$", "scm=取消");
                        }
                    });
                    break;
                // Marks the login as coming from the page's WeChat binding, then opens the login
                // screen.
                case BIND_WX:
                    String wxJson = (String) msg.obj;
                    activity.weChatOauthSource = true;
                    activity.startWeChatBind(wxJson);
                    break;
                case ALIPAY_AUTH:
                    activity.getPrepareAuthInfo();
                    break;
                // msg.obj is the Map<String,String> that createAlipayAuthMessage produced. On
                // success the parameters are copied into a new map before they go to the callback.
                // Every other outcome calls the callback with null, so a listener always receives
                // a result.
                case ALIPAY_AUTH_RESULT:
                    // 支付宝返回此次授权结果
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        LogUtils.e("SDK_AUTH _ getAlipayOpenId== "+authResult.getAlipayOpenId() + "getAuthCode == " + authResult.getAuthCode());
                        Map<String,String> params = new HashMap<>();
                        params.putAll(authResult.getParamsMap());
                        if (activity.alipayAuthResultCallback != null) {
                            activity.alipayAuthResultCallback.onResult(params);
                        }
                    } else {
                        // 其他状态值则为授权失败
                        LogUtils.e("SDK_AUTH " + authResult.getResultCode());
                        if (activity.alipayAuthResultCallback != null) {
                            activity.alipayAuthResultCallback.onResult(null);
                        }
                    }
                    break;
            }
        }
    }

    /** Whether the page shown is on one of the app's own hosts; the page bridges act only then. */
    public boolean isOwnPage() {
        return mOwnPage;
    }

    /**
     * Registered under the name "HLJBindJavaScript". Its methods run on the WebView's JavaScript
     * thread, so view work and activity navigation are posted to myHandler or to a view. Every
     * method except getDeviceInfo does nothing for pages outside the app's own hosts.
     */
    public class WebInterface {
        /**
         * Debounce window in milliseconds for openNativePageWithUrl. With calls at 1000 and 1200
         * the second is dropped because 1200 < 1000 + 300; a call at 1300 passes and becomes the
         * new reference.
         */
        private long lastTimeMillis = 0;
        private final long MEGRIN_TIME = 300;

        /**
         * 去授权一键登录 拉起微信
         * {"onlyUseWechat":1}
         *
         * @param msg
         */
        @JavascriptInterface
        public void bindWx(String msg) {
            // Expects JSON such as {"onlyUseWechat":1}. The string goes to BIND_WX, and
            // startWeChatBind reads the flag from it.
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(msg)) return;
            LogUtils.e(msg);
            myHandler.sendMessage(myHandler.obtainMessage(BIND_WX, msg));
        }

        @JavascriptInterface
        public void openNativePageWithUrl(String content) {
            if (!mOwnPage) return;
            long now = System.currentTimeMillis();
            if (now < lastTimeMillis + MEGRIN_TIME) {
                return;
            }
            lastTimeMillis = now;
            JumpUtil.jumpToParseUri(WebViewNavbarActivity.this, content);
        }

        @JavascriptInterface
        public void setPageMeta(final String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) return;
            try {
                final Map<String, String> meta = new Gson().fromJson(json,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(meta.get("title"));
                    }
                }, 300);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        //分享
        @JavascriptInterface
        public void setShare(String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) return;
            Message message = myHandler.obtainMessage();
            message.what = SET_SHARE;
            message.obj = json;
            LogUtils.i("setShare:" + json);
            myHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void doShare(String type) {
            if (!mOwnPage) return;
            LogUtils.i(type);
            Message msg = myHandler.obtainMessage();
            msg.what = _DO_SHARED;
            if (StringUtil.isNotEmpty(type))
                msg.obj = type;
            myHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openIm(String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) return;
            try {
                JSONObject object = new JSONObject(json);
                String imUserId = object.optString("imUserId");
                String imUserType = object.optString("imUserType");
                if (StringUtil.isEmpty(imUserId) || StringUtil.isEmpty(imUserType)) return;
                Utils.openIm(imUserId);
            } catch (JSONException e) {
                LogUtils.i(e.getMessage());
            }
        }

        @JavascriptInterface
        public void canShare(boolean isShare) {
            if (!mOwnPage) return;
            if (isShare)
                myHandler.sendEmptyMessage(CAN_SEARCH);
            else
                myHandler.sendEmptyMessage(_CAN_NOT_SHARED);
        }

        // 消息中心新特权状态
        @JavascriptInterface
        public String getAllNewPrivilegesStatus() {
            if (!mOwnPage) return "";
            return Settings.getAllNewPrivilegesStatus();
        }

        @JavascriptInterface
        public void setNewPrivilegeStatus(String key) {
            if (!mOwnPage) return;
            Settings.setNewPrivilegeStatus(key);
        }

        @JavascriptInterface
        public void serviceGoComment(String json) {
            if (!mOwnPage) return;
            Logger.e("serviceGoComment" + json);
            firstComment(json);
        }

        @JavascriptInterface
        public void serviceModifyComment(String json) {
            if (!mOwnPage) return;
            Logger.e("serviceModifyComment" + json);
            firstComment(json);
        }

        @JavascriptInterface
        public void serviceAddComment(String json) {
            if (!mOwnPage) return;
            Logger.e("serviceAddComment" + json);
            appendComment(json);
        }

        @JavascriptInterface
        public void serviceGoCommentDetail(String json) {
            if (!mOwnPage) return;
            goCommentDetail(json);
        }

        //订单状态改变
        @JavascriptInterface
        public void serviceOrderStatusChanged(String json) {
            if (!mOwnPage) return;
            Logger.e("serviceOrderStatusChanged:" + json);
            refreshOrderList();
            myHandler.sendMessage(myHandler.obtainMessage(_AsynCalendar));
        }

        @JavascriptInterface
        public void resetToken(String json) {
            if (!mOwnPage) return;
            Logger.e("resetToken json:" + json);
            myHandler.sendMessage(myHandler.obtainMessage(TOKEN_REFRESH, json));
        }

        @JavascriptInterface
        public void closeJsCallNative() {
            if (!mOwnPage) return;
            finish();
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            return "";
        }

        @JavascriptInterface
        public void modifyMobileClose() {
            if (!mOwnPage) return;
            finish();
        }

        @JavascriptInterface
        public void modifyMobileSuccess() {
            if (!mOwnPage) return;
            myHandler.sendEmptyMessage(_DO_LOGOUT);
        }

        //登录成功后调用，返回用户信息给native
        @JavascriptInterface
        public void loginJsCallNative(String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) {
                LogUtils.e("loginJsCallNative is empty");
                return;
            }
            myHandler.sendMessage(myHandler.obtainMessage(LOGIN_JS_CALL_NATIVE, json));
        }

        //返回上一级页面调用
        @JavascriptInterface
        public void goBackJsCallNative() {
            if (!mOwnPage) return;
            LogUtils.i("goBackJsCallNative:");
            myHandler.sendEmptyMessage(NO_TITLE);
        }

        //修改密码/忘记密码流程中 点击提交修改密码后按钮操作
        @JavascriptInterface
        public void resetPasswordJsCallNative() {
            if (!mOwnPage) return;
            myHandler.sendEmptyMessage(NO_TITLE);
        }

        @JavascriptInterface
        public void openAddressEdit(String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) return;
            String serviceSeq = null,
                    productId = null,
                    addressSeq = null,
                    reserveTime = null;
            try {
                Map<String, String> map = new Gson().fromJson(
                        json, new TypeToken<Map<String, String>>() {
                        }.getType());
                serviceSeq = map.get("serviceSeq");
                productId = map.get("productId");
                addressSeq = map.get("addressId");
                reserveTime = map.get("reserveTime");
            } catch (Exception e) {
            }
            if (StringUtil.isAnyEmpty(serviceSeq, productId)) return;
            order_seq_id = serviceSeq;
            Intent intent = new Intent(WebViewNavbarActivity.this,
                    OrderAddressChooseActivity.class);
            intent.putExtra("productId", productId);
            if (StringUtil.isNotEmpty(reserveTime))
                intent.putExtra("reserveTime", reserveTime);
            intent.putExtra("order_seq", mOrderSeq);
            intent.putExtra("service_seq", serviceSeq);
            intent.putExtra("type", "2");
            if (StringUtil.isNotEmpty(addressSeq)) {
                Address address = new Address();
                address.addressId = addressSeq;
                intent.putExtra("address", address);
            }
            startActivityForResult(intent, REQUEST_GET_ADDRESS);
        }

        @JavascriptInterface
        public void doShareTypeContent(String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) return;
            myHandler.sendMessage(myHandler.obtainMessage(_DO_SHARED_TYPE_CONTENT, json));
        }

        @JavascriptInterface
        public void appPay(String msg) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(msg)) return;
            LogUtils.e(msg);
            myHandler.sendMessage(myHandler.obtainMessage(_DO_APP_PAY, msg));
        }

        @JavascriptInterface
        public void goChangeAddressVC() {
            if (!mOwnPage) return;
            myHandler.sendEmptyMessage(_DO_CHANGE_RESERVE_ADDRESS);
        }

        @JavascriptInterface
        public void sendMessages(String json) {
            if (!mOwnPage) return;
            if (StringUtil.isEmpty(json)) {
                LogUtils.e("sendMessages content is empty");
                return;
            }
            myHandler.sendMessage(myHandler.obtainMessage(_SEND_SMS, json));
        }

    }

    /**
     * Three message strings are handled. "WebViewNavbarActivity:refresh" must match exactly and
     * reloads the page. "cancel_back_intercept" (any case) removes the back intercept.
     * "js_share_success" answers the pending share callback.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null && messageEvent.getMessage().equals("WebViewNavbarActivity:refresh")) {
            webView.reload();
        } else if (messageEvent != null && messageEvent.getMessage()
                .equalsIgnoreCase("cancel_back_intercept")) {
            interceptBack = null;
        } else if (messageEvent != null && "js_share_success".equalsIgnoreCase(messageEvent.getMessage())) {
            shareJsCallBack();
        }
    }

    /**
     * Answers the pending share request with {"success":"1"} and clears it, so each request is
     * answered once. onResume calls this too, so a pending share request is also answered as
     * successful when the activity comes back to the front.
     */
    private void shareJsCallBack() {
        if (shareJsData != null) {
            shareJsData.getCallBack().success(shareJsData, "{\"success\":\"1\"}");
            shareJsData = null;
            LogUtils.e("js_share_success", "js_share_success");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored for every request code, including the image codes.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_GET_ADDRESS:
                if (data == null) return;
                // The chosen address needs a confirmation dialog; only the positive button sends
                // it to the server.
                final Address address = (Address) data.getSerializableExtra("address");
                if (address == null) {
                    LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS");
                    return;
                }
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .title("确定选择该地址吗？")
                        .content(address.getDisplayAddress())
                        .negativeColorRes(R.color.dialog_color)
                        .negativeText(android.R.string.cancel)
                        .positiveColorRes(R.color.dialog_color)
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                updateServiceAddress(address);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).build();
                dialog.show();
                break;
            // Result code 3021 reads the cropped image. If the page asked for an image
            // (isJsImageloading), the image becomes a base64 data URI and the flag is reset.
            // Otherwise it is uploaded. A null bitmap reaches uploadImg, which returns at once,
            // and the flag stays set.
            case 3021:
                Bitmap bitmap = ImageUtils.getCroppedImage();
                if (isJsImageloading && bitmap != null) {
                    isJsImageloading = false;
                    imageBase64 = bitmapToBase64(bitmap);
                    if (mUploadImageDoneCallback != null)
                        mUploadImageDoneCallback.onCall();
                } else {
                    uploadImg(bitmap);
                }
                break;
            // Result code 3024 starts a crop of the returned photo file; nothing happens if no
            // file was resolved.
            case 3024:
                File early = ImageUtils.getPhotoFromResult(this, data);
                if (early != null) {
                    ImageUtils.doCropPhoto(this, early, false);
                }
                break;
            // Comment screens are started with request code 10. Returning OK from them, or from
            // code 17, reloads the page.
            case 10:
                webView.reload();
                break;
            case 17:
                webView.reload();
                break;
        }
    }

    //图片转base64
    public String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                result = "data:image/png;base64,";
                byte[] bitmapBytes = baos.toByteArray();
                result += Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fires after either image path, base64 or upload. The listener then reads
     * getSelectImageBase64 or getUploadImageUrl, whichever matches the path it asked for.
     */
    private ICallback mUploadImageDoneCallback;

    public void setUploadImageDoneListener(ICallback callback) {
        mUploadImageDoneCallback = callback;
    }

    public void setAlipayAuthDoneListener(AlipayAuthResultCallback callback){
        alipayAuthResultCallback = callback;
    }


    /**
     * Uploads the cropped bitmap. A successful response with an empty URL is ignored without
     * calling the listener, and a failure shows the error message as a toast.
     */
    private void uploadImg(Bitmap bitmap) {
        if (bitmap == null) return;
        new PhotoUploadService().uploadImg(this, bitmap, new PhotoUploadService.PhotoUploadCallback() {
            @Override
            public void success(String imgUrl, Response res) {
                if (StringUtil.isNotEmpty(imgUrl)) {
                    imageUrl = imgUrl;
                    if (mUploadImageDoneCallback != null)
                        mUploadImageDoneCallback.onCall();
                }
            }

            @Override
            public void failure(RetrofitError err) {
                ToastUtil.show(WebViewNavbarActivity.this, err.getMessage());
            }
        });
    }

    /**
     * Keep the most recent results. Nothing clears them between picks, so a getter can return a
     * value from an earlier pick.
     */
    private String imageUrl;
    private String imageBase64;

    public String getUploadImageUrl() {
        return imageUrl;
    }

    public String getSelectImageBase64() {
        return imageBase64;
    }

    private String mLiveRoomCode;
    private String mLivePullUrl;
    /**
     * True between onResume and onPause. The live window is shown only while it is set.
     */
    private boolean mResumed;

    /**
     * Stores the room and stream and tries to show the floating player at once. If the activity is
     * not resumed yet, onResume tries again.
     */
    public void setLiveInfo(String roomCode, String pullUrl) {
        mLiveRoomCode = roomCode;
        mLivePullUrl = pullUrl;
        showLiveFlowWindow();
    }

    /**
     * Pending JavaScript callbacks that are set from outside this class. Each is answered at most
     * once and then nulled: shareJsData on a share success or on resume, webViewResumeCall on the
     * next resume or pause.
     */
    public JsAppData shareJsData = null;
    public JsAppData webViewResumeCall = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateServiceAddress(EventUpdateServiceAddress event) {
        if (isDestroyed) return;
        webView.reload();
        refreshOrderList();
        ToastUtil.show(BaseApplication.getInstance(), "修改地址成功");
    }

    /**
     * Sends the new address for order mOrderSeq and service order_seq_id. Success and error both
     * reload the page and refresh the order list, so the page always shows the server's state
     * afterwards.
     */
    protected void updateServiceAddress(Address address) {
        Utils.showEmptyProgress(this);
        addSubscribe(new OrderServiceImpl().modifyServiceReserveAddress(mOrderSeq, order_seq_id, address.addressId,
                new RxSubscriber<Boolean>() {
                    @Override
                    protected void onComplete() {
                        if (isDestroyed) return;
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(Boolean result) {
                        if (isDestroyed) return;
                        webView.reload();
                        refreshOrderList();
                        ToastUtil.showCenter("修改地址成功");
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (isDestroyed) return;
                        ToastUtil.showCenter(e.getMessage());
                        webView.reload();
                        refreshOrderList();
                    }
                }));
    }

    /**
     * Opens product detail for a new order of the same product, with reservation time and contact
     * left blank. getServiceMode must be a numeric string for Integer.valueOf.
     */
    private void repeatOrder() {
        Intent intent = new Intent(this, HRouter.getActivityName("hljclient://app/product/detail"));
        intent.putExtra("productId", mOrderDetail.product.getProductId());
        intent.putExtra("look_around_launch_type", 0);
        intent.putExtra("reserve_time", "");
        intent.putExtra("contactName", "");
        intent.putExtra("contactPhone", "");
        intent.putExtra("productName", mOrderDetail.product.getProductName());
        intent.putExtra("serviceMode", Integer.valueOf(mOrderDetail.product.getServiceMode()));
        startActivity(intent);
    }

    /**
     * Handles the five actions registered in onCreate. "logged_in" reloads only when this activity
     * has not seen the login itself, then answers a pending login-info request.
     * "action_wechat_unionid" passes the result to the page. Foreground and background are
     * reported through callAppState.
     */
    private BroadcastReceiver mWeChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDestroyed) return;
            String action = intent.getAction();
            if (action.equals("logged_in")) {  //登录成功后的广播
                if (!isLoggedIn) reloadWebView();
                callBackAppLoginInfo();
            } else if (action.equals("action_wechat_unionid")) {
                preWxResultHandler(intent.getStringExtra("unionid_json_string"));
            } else if (action.equals("action_webview_need_refresh")) {
                String jsData = intent.getStringExtra("jsData");
                if (StringUtil.isEmpty(jsData)) return;
                try {
                    JSONObject object = new JSONObject(jsData);
                    String path = object.optString("path");
                    String anchor = object.optString("anchor");
                    if (StringUtil.isEmpty(path) || mBaseUrl == null) return;

                    String shapeUrl = WebViewNavbarActivity.this.shapeUrl;
                    if (StringUtil.isEmpty(shapeUrl)) {
                        shapeUrl = "/";
                    }
                    if (mBaseUrl.contains(path) && (StringUtil.isEmpty(anchor) || shapeUrl.equals(anchor))) {
                        webView.reload();
                    }
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage());
                }
            } else if ("action_app_foreground".equals(action)) {
                callAppState("enterForeground");
            } else if ("action_app_background".equals(action)) {
                callAppState("enterBackground");
            }
        }
    };

    /**
     * Checks run in a fixed order and the first match wins. Most are plain substring tests on the
     * whole URL, query included; a URL containing "delete", for example, opens the delete dialog
     * whenever an order sequence is known. Only the two order-cancel pages return false. Every
     * path that reaches the end returns true.
     */
    private WebViewClient mInnerWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtil.isNotEmpty(url)) {
                LogUtils.i("WebViewNavbarActivity shouldOverrideUrlLoading url: " + url);
            } else {
                LogUtils.i("WebViewNavbarActivity shouldOverrideUrlLoading url: isEmpty ");
            }
            // A URL that NetUtils does not treat as a web URL is first offered to the app router.
            // If the router handles it, navigation stops here.
            if (!NetUtils.isUrl(url) && JumpUtil.jumpToParseUri(WebViewNavbarActivity.this, url))
                return true;
            Map<String, String> stringMap = new HashMap<>();
            if (url.contains("againOrder") && mOrderDetail != null) {
                repeatOrder();
                return true;
            }
            if (url.contains("goback")) {
                onBackPressed();
                return true;
            }
            // This page means an external flow has finished. The activity reports RESULT_OK to its
            // caller and closes.
            if (url.contains("call_back_url.jsp")) {
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            }
            if (url.contains("artisanDetail") && mOrderDetail != null && mOrderDetail.artisan != null) {
                Intent intent = new Intent(WebViewNavbarActivity.this, ArtisanDetailActivity.class);
                intent.putExtra("artisanId", mOrderDetail.artisan.getArtisanId());
                startActivity(intent);
                return true;
            }
            if (url.contains("shareRed") && mOrderDetail != null) {
                shareRedBonus();
                return true;
            }
            if (url.contains("delete") && StringUtil.isNotEmpty(mOrderSeq)) {
                new MaterialDialog.Builder(WebViewNavbarActivity.this)
                        .title(R.string.confirm_delete_order)
                        .positiveText(android.R.string.ok)
                        .positiveColor(getResources().getColor(R.color.dialog_color))
                        .negativeText(android.R.string.cancel)
                        .negativeColor(getResources().getColor(R.color.dialog_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                deleteOrder(mOrderSeq);
                            }
                        }).show();
                return true;
            }
            // After a cancellation is confirmed, the order list is refreshed, the page is left
            // through startOrderPage, and calendar permission is requested in the same way as in
            // _AsynCalendar.
            if (url.contains("cancelSure")) {

                refreshOrderList();
                startOrderPage();
                PermissionHelper.request(WebViewNavbarActivity.this, PermissionValues.Group.CALENDAR, new PermissionHelper.RequestPermissionCallback() {
                    @Override
                    public void onGranted() {
                        HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
                        AppClickAgent.onEvent(WebViewNavbarActivity.this, "b-system.calendar.$", "scm=确定");
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show(WebViewNavbarActivity.this, "缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
                        AppClickAgent.onEvent(WebViewNavbarActivity.this, "b-system.calendar.$", "scm=取消");
                    }
                });
                return true;
            }
            // Takes the text after the last "tel:"; "tel:12345" dials "12345".
            if (url.contains("tel:")) {
                String tel = url.substring(url.lastIndexOf("tel:") + 4);
                Utils.makeCall(WebViewNavbarActivity.this, tel);
                return true;
            }
            // Opens the artisan chat using the data at hand. A loaded artisan opens IM at once. An
            // order with an artisan loads that artisan with pro=true, which opens IM when it
            // arrives. Otherwise the order is loaded with pro=true, which chains to the artisan
            // and then to IM.
            if (url.contains("artisanSendMessage")) {
                AppClickAgent.onEvent(WebViewNavbarActivity.this, "200040");
                if (mArtisan != null) {
                    Utils.openIm(mArtisan.im_user_id);
                } else if (mOrderDetail != null && mOrderDetail.artisan != null) {
                    loadArtisanDetail(mOrderDetail.artisan.getArtisanId(), true);
                } else {
                    loadOrderDetail(mOrderSeq, true);
                }
                return true;
            }
            if (url.contains("shopView.html") && mArtisan != null) {
                Intent intent = new Intent(WebViewNavbarActivity.this, ArtisanDetailActivity.class);
                intent.putExtra("artisanId", mArtisan.artisan_id);
                intent.putExtra("artisanName", mArtisan.name);
                intent.putExtra("look_around_launch_type", 0);
                startActivity(intent);
                return true;
            }
            // Both cancel pages return false, so the WebView loads them itself without the common
            // parameters added below.
            if (url.contains("orderCancel.html")) {
                return false;
            }
            if (url.contains("orderCancelSuc.html")) {
                return false;
            }
            if (url.contains("addComment") && mOrderDetail != null) {
                appendComment();
                return true;
            }
            // Both modifyComment and goComment open firstComment(), which switches to editing when
            // the order's comment can be updated.
            if (url.contains("modifyComment") && mOrderDetail != null) {
                firstComment();
                return true;
            }
            if (url.contains("goComment") && mOrderDetail != null) {
                firstComment();
                return true;
            }
            if (url.contains("sureCompleted") && mOrderDetail != null) {
                askFinishOrder();
                return true;
            }
            if (url.contains("product.html") && mOrderDetail != null && mOrderDetail.product != null) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", mOrderDetail.product.getProductId());
                HRouter.open(WebViewNavbarActivity.this, Utils.open("app/product/detail"), bundle);
                return true;
            }
            if (url.contains("payAdditionFei") && mOrderDetail != null) {
                payAdditionalFee();
                return true;
            }
            if (url.contains("goPay") && mOrderDetail != null) {
                pay();
                return true;
            }
            try {
                String[] segs = url.split("/");
                String type = segs[4];
                String id = segs[5];
                if (type.contentEquals("product") && StringUtil.isNotEmpty(id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", id);
                    HRouter.open(WebViewNavbarActivity.this, Utils.open("app/product/detail"), bundle);
                    stringMap.put("product_id", id);
                    AppClickAgent.onEvent(WebViewNavbarActivity.this, "200021", stringMap);
                    return true;
                }
                if (type.contentEquals("designer") && StringUtil.isNotEmpty(id)) {
                    Intent intent = new Intent(WebViewNavbarActivity.this, ArtisanDetailActivity.class);
                    intent.putExtra("artisanId", id);
                    startActivity(intent);
                    stringMap.put("artisan_id", id);
                    AppClickAgent.onEvent(WebViewNavbarActivity.this, "200022", stringMap);

                    return true;
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
            if (url.contains("type=rechargeable_card")) {
                HRouter.open(WebViewNavbarActivity.this, Utils.open("app/my/balance"));
                return true;
            } else if (url.contains("chargeable_card_pay")) {
                //充值卡支付
                String cardId = WebViewURLUtil.getValue(url, "cardId");
                String merchantId = WebViewURLUtil.getValue(url, "saleMerchantId");
                String merchantType = WebViewURLUtil.getValue(url, "saleMerchantType");
                String merchantWay = WebViewURLUtil.getValue(url, "saleWay");
                String s = "&saleMerchantId=" + merchantId + "&saleMerchantType=" + merchantType + "&saleWay=" + merchantWay;
                if (StringUtil.isNotEmpty(cardId)) {
                    HRouter.open(WebViewNavbarActivity.this, Utils.open("app/prePayCard/detail") + "?sourceType=shop&cardId=" + cardId + s);
                    return true;
                }
            }
            // APK links go to the system viewer. If no activity accepts them, the error is logged
            // and the URL falls through to the loading branches below.
            if (StringUtil.isNotEmpty(url) && url.endsWith(".apk")) {
                try {
                    Intent downIt = new Intent(Intent.ACTION_VIEW);
                    downIt.setData(Uri.parse(url));
                    startActivity(downIt);
                    return true;
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            // For own hosts, the common parameters without the two request-time keys are appended.
            // The URL is then loaded in this same WebView and true is returned, so onPageStarted
            // fires for this load.
            if (url != null && url.startsWith("http")) {
                Map<String, String> commonMap = NetUtils.getCommonMap();
                commonMap.remove("requestTime");
                commonMap.remove("req_time");
                if (WebViewURLUtil.isOwnUrl(url)) url = NetUtils.appendMapToUrlBuilder(url, commonMap);
                webView.loadUrl(url);
            } else {
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mOwnPage = WebViewURLUtil.isOwnUrl(url);
            pareShareUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i("onPageFinished");
            if (StringUtil.isEmpty(mShareTitle)) mShareTitle = view.getTitle();
            if (!StringUtil.isNotEmpty(url) || (!url.contains("mobile/app_4/order/orderDetail.html") &&
                    !url.contains("mobile/app_4/order/orderItem.html"))
                    ) {
                myHandler.sendEmptyMessage(_SHOW_TITLE);
            }
            Utils.dismissProgress();
            if (Utils.isDebugging()) {
                String script = "const dom = document.createElement('script');"
                        + "dom.src = 'https://cdn.jsdelivr.net/npm/eruda';"
                        + "document.body.appendChild(dom);"
                        + "setTimeout(() => {"
                        + "eruda && eruda.init();"
                        + "console.log('调试工具 eruda 加载成功');"
                        + "}, 1000)";
                webView.evaluateJavascript(script, null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.e("WebView Error:" + description + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Utils.isDebugging()) {
                LogUtils.e("WebView SslError:" + error);
                handler.proceed();
                return;
            }
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * Sets the refresh wrapper's top margin back to zero before hiding the bar, so the page takes
     * the space the bar used.
     */
    public void hiddenAppBar() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshHeader.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mRefreshHeader.setLayoutParams(layoutParams);
        mActionBar.setVisibility(View.GONE);
    }

    /**
     * Answers a pending login-info request with token, userId, refreshToken, nick and mobile as a
     * JSON object, then clears it so that later logins do not answer it again.
     */
    private void callBackAppLoginInfo() {
        if (appLoginInfoCall == null || appLoginInfoCall.getCallBack() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("token", Settings.getToken());
        map.put("userId", Settings.getUserId());
        map.put("refreshToken", Settings.getRefreshToken());
        map.put("nick", Settings.getUsername());
        map.put("mobile", Settings.getMobile());
        appLoginInfoCall.getCallBack().success(appLoginInfoCall, new Gson().toJson(map));
        appLoginInfoCall = null;
    }

    public JsAppData appLoginInfoCall = null;
    public JsAppData appStateCall = null;
    public JsAppData appPushCall = null;

    /**
     * Sends {"state":"enterForeground"} or {"state":"enterBackground"} once and then clears the
     * request, so the page has to register again for the next change.
     */
    private void callAppState(String state) {
        if (appStateCall == null) return;
        appStateCall.getCallBack().success(appStateCall, "{\"state\":\"" + state + "\"}");
        appStateCall = null;
    }

    /**
     * Answers with the push setting as a bare number, {"status":1} or {"status":0}. It is called
     * on every resume and does nothing while no request is pending.
     */
    private void callPushState() {
        if (appPushCall == null) return;
        String status = Utils.isMsgPushOpened() ? "1" : "0";
        appPushCall.getCallBack().success(appPushCall, "{\"status\":" + status + "}");
        appPushCall = null;
    }

    /**
     * Needs a room code, a stream URL, a resumed activity and no window already showing. When the
     * window reports that playback started, the stored values are cleared, so later resumes do not
     * open it again.
     */
    private void showLiveFlowWindow() {
        if (TextUtils.isEmpty(mLiveRoomCode) || TextUtils.isEmpty(mLivePullUrl)) return;
        if (mResumed && !LiveFloatWindow.INSTANCE.showing()) {
            LiveFloatWindow.INSTANCE.show(this, false, mLiveRoomCode, null, mLivePullUrl, true, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean start) {
                    if (start) {
                        mLiveRoomCode = null;
                        mLivePullUrl = null;
                    }
                    return null;
                }
            });
        }
    }

    /**
     * From the "order_seq" extra or the "orderSeq" query parameter. When non-empty, it triggers
     * the order detail load and enables the delete branch.
     */
    private String mOrderSeq;
    private String mWebViewFromType;
    /**
     * List position from "_key_order_index". The default of -1 makes refreshOrderList send the
     * general refresh message.
     */
    private int mOrderIndex;

    protected String artisanId;
    private boolean loginMode = false;
    /**
     * Only loginJsCallNative sets this. It stops the "logged_in" receiver from reloading a page
     * that performed the login itself.
     */
    private boolean isLoggedIn = false;
    private String h5PageId = null;
    private String h5PageParams = null;

    public boolean isJsImageloading = false;//为true时选图结果转base64交给js

    /**
     * The order of these steps matters. Receivers and myHandler exist before the page can call in.
     * ButterKnife binds only after setContentView. initDefaultView must run before initWebView.
     * dealOrderDetail may change webViewType before setUrlFuc reads it. An empty "url" extra
     * finishes the activity before any view setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter loggedFilter = new IntentFilter("logged_in");
        IntentFilter filter = new IntentFilter("action_wechat_unionid");
        filter.addAction("action_webview_need_refresh");
        filter.addAction("action_app_foreground");
        filter.addAction("action_app_background");
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeChatReceiver, loggedFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeChatReceiver, filter);
        if (Utils.isDebugging()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mLoadAction = (WebViewLoadAction) getIntent().getSerializableExtra("loadAction");
        myHandler = new MyHandler(this);
        mIsShare = getIntent().getBooleanExtra("is_share", true);

        webViewType = getIntent().getIntExtra("webviewtype", 0x0000);
        setContentView(R.layout.activity_web);

        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        String rawUrl = getIntent().getStringExtra("url");
        if (StringUtil.isEmpty(rawUrl)) {
            LogUtils.e("Constants.KEY_URL is empty !!!");
            finish();
            return;
        }
        String originUrl = rawUrl + (rawUrl.contains("?") ? "" : "?") + "&appStatusBarHeight=" + UIUtils.px2dp(UIUtils.getStatusBarHeight()) + "&appActionBarHeight=50";
        LogUtils.e("originUrl:" + originUrl);
        shapeUrl = UrlUtil.getShapeUrl(originUrl);
        mBaseUrl = UrlUtil.getBaseUrl(originUrl);

        //原始分享替换
        String shareUrl = getIntent().getStringExtra("share_url");
        // The share URL defaults to the page URL; a "share_url" extra replaces it.
        mShareUrl = originUrl;
        if (EmptyUtils.isNotEmpty(shareUrl)) {
            mShareUrl = shareUrl;
        }
        String title = getIntent().getStringExtra("title");
        // Only when no "title" extra is given is a WebChromeClient installed to take the title
        // from the page.
        if (TextUtils.isEmpty(title)) {

            getShareTitle();
        } else {
            mShareTitle = title;
        }
        titleView.setText(mShareTitle);
        // The artisan share, which points at the artisan home page, takes precedence over the
        // generic share set up for mIsShare.
        if (StringUtil.isNotEmpty(artisanId)) {
            ShareInfo info = new ShareInfo();
            Map<String, String> s = WebViewURLUtil.Companion.getShareCommonMap();
            s.put("artisan", artisanId);
            info.setShareUrl(H5URL.getArtisanHomeUrl(s));
            LogUtils.log("share artisan_url >> ", info.getShareUrl());
            mShareUtil = new ShareManager(this, info);
        } else if (mIsShare) {
            ShareInfo info = new ShareInfo();
            info.titleView = titleView;
            mShareUtil = new ShareManager(this, info);
            mShareUtil.mIsShare = mIsShare;
            ivImgShare.setVisibility(View.VISIBLE);
        }

        isReUpdateStatusBg = false;

        setupView();

        // The bar is hidden for NO_TITLE or when the URL contains navbarHidden=1. The search
        // button appears only for CAN_SEARCH.
        if (webViewType != NO_TITLE && !originUrl.contains("navbarHidden=1")) {
            if (webViewType == CAN_SEARCH) {
                findViewById(R.id.imgFunction).setVisibility(View.VISIBLE);
                findViewById(R.id.imgFunction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HRouter.open(WebViewNavbarActivity.this, Utils.open("app/search/input"));
                    }
                });
            }
        } else {
            hiddenAppBar();
        }
        WebViewURLUtil.Companion.setDefaultWebSettings(webView);
        // Three separate JavaScript objects are exposed. Only this class's WebInterface is shown
        // here; the other two receive the activity and the WebView.
        webView.addJavascriptInterface(new WebInterface(), "HLJBindJavaScript");
        webView.addJavascriptInterface(new IHljJavaScriptBridge(this, webView), "HLJJSBridge");
        webView.addJavascriptInterface(new AppClickBIJSInterface(this, webView), "AppStatist");

        loginMode = "login".equals(getIntent().getStringExtra("page_type"));
        if (loginMode && refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // initDefaultView must come before initWebView, because checkDefaultState shows or hides
        // the default-state view that it creates.
        initDefaultView();
        initWebView();
        dealOrderDetail();
        setUrlFuc();
        // Captured after setUrlFuc, so the page statistics match against the encoded base URL.
        homeUrl = mBaseUrl;

        // Runs the injected action one second after creation, on the UI thread, with the activity
        // under "context".
        if (mLoadAction != null) {
            webView.postDelayed(() -> {
                Map<String, Object> action = new HashMap<>();
                action.put("context", this);
                mLoadAction.invoke(action);
            }, 1000);
        }
    }

    /**
     * Makes the bar 50dp plus the status bar height, with top padding and bottom gravity so its
     * content sits below the status bar. With a 72px status bar and 150px for 50dp the bar is
     * 222px tall, and the refresh wrapper starts 222px down. Pull-to-refresh starts disabled.
     */
    private void setupView() {
        ViewGroup.LayoutParams layoutParams = mActionBar.getLayoutParams();
        int statusH = UIUtils.getStatusBarHeight();
        int height = Utils.dip2px(50) + statusH;
        layoutParams.height = height;
        mActionBar.setLayoutParams(layoutParams);
        mActionBar.setGravity(Gravity.BOTTOM);
        mActionBar.setPadding(0, statusH, 0, 0);
        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) mRefreshHeader.getLayoutParams();
        headerLayoutParams.topMargin = height;
        mRefreshHeader.setLayoutParams(headerLayoutParams);

        mRefreshHeader.setEnableRefresh(false);

        // Waits refreshTimeOut seconds, 2000 ms for a timeOut of 2, then ends the animation. It
        // then either answers the page's refresh callback, when customAction is on, or reloads the
        // page.
        mRefreshHeader.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                WebViewNavbarActivity.this.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshHeader.finishRefresh();
                        if (refreshHeader != null && refreshHeader.getCallBack() != null && customAction) {
                            refreshHeader.getCallBack().success(refreshHeader, "{\"success\":\"1\"}");
                        } else {
                            webView.reload();
                        }
                    }
                }, refreshTimeOut * 1000L);
            }
        });

    }

    /**
     * Starts transparent and sets opacity to scrollY * 1.5 / bar height. With a 222px bar, scrollY
     * 100 gives 0.68 (still transparent, back icon at 0.32 opacity) and scrollY 148 gives 1.0
     * (white bar).
     */
    private void initScrollChangeListener() {
        resetActionbar(0);
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            resetActionbar(webView.getScrollY() * 1.5f / mActionBar.getHeight());
        });
    }


    /**
     * Values below zero count as zero. At 1 or more the bar turns solid white with dark icons and
     * text. Below 1 it stays transparent with white icons, and the back icon fades as alpha grows.
     */
    private void resetActionbar(float alpha) {
        if (alpha <= 0) {
            alpha = 0;
        }
        if (alpha >= 1) {
            StatusBarUtils.setStatusBarBackgroundColor(this, Color.WHITE);
            mActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            imgBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.t1a));
            imgBack.setAlpha(1f);
        } else {
            StatusBarUtils.setStatusBarBackgroundColor(this, Color.TRANSPARENT);
            mActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            imgBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_product_back_white));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            imgBack.setAlpha(1f - alpha);
        }
    }

    /**
     * Reads the order extras and falls back to the query string for product type and order
     * sequence. Order detail URLs set webViewType to 4, which makes onResume reload the page.
     */
    private void dealOrderDetail() {
        mOrderSeq = getIntent().getStringExtra("order_seq");
        mProductType = getIntent().getStringExtra("product_type");

        if (StringUtil.isEmpty(mProductType)) {
            mProductType = getValueByQuery(mBaseUrl, "productType");
        }
        mWebViewFromType = getIntent().getStringExtra("_web_view_from");
        mOrderIndex = getIntent().getIntExtra("_key_order_index", -1);
        if (mBaseUrl.startsWith(H5URL.orderDetail())
                && (mBaseUrl.contains("#/detail")
                || mBaseUrl.contains("#/cardsDetail"))) { //订单详情页
            webViewType = 4;
        }
        // On the order index detail view the bar floats over the page: zero margin, light status
        // bar, and a bar that fades in while the user scrolls.
        if (mBaseUrl.contains("app.example/orders/index.html") && shapeUrl.contains("#/detail")) {
            mActionBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshHeader.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mRefreshHeader.setLayoutParams(layoutParams);
            StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
            initScrollChangeListener();
        }
        if (StringUtil.isEmpty(mOrderSeq)) mOrderSeq = getValueByQuery(mBaseUrl, "orderSeq");
        // Loads the order without a progress dialog, so the URL branches can use mOrderDetail once
        // it arrives.
        if (StringUtil.isNotEmpty(mOrderSeq)) loadOrderDetail(mOrderSeq, false);
    }

    /**
     * Returns "" for empty input or a parse error. Uri.getQueryParameter returns null when the key
     * is absent, so callers can also receive null.
     */
    private String getValueByQuery(String url, String key) {
        if (StringUtil.isAnyEmpty(url, key)) return "";
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * On success it stores the order and, if the order names an artisan, loads that artisan with
     * the same pro flag. A failure shows the message as a toast.
     */
    private void loadOrderDetail(String orderSeq, final boolean pro) {
        if (pro) Utils.showEmptyProgress(this);
        addSubscribe(new OrderServiceImpl().orderDetail(orderSeq, new RxSubscriber<OrderDetailData>() {
            @Override
            protected void onComplete() {
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(OrderDetailData orderDetailData) {
                if (null == orderDetailData) return;
                mOrderDetail = orderDetailData;
                if (null != mOrderDetail.artisan && StringUtil.isNotEmpty(mOrderDetail.artisan.getArtisanId())) {
                    loadArtisanDetail(mOrderDetail.artisan.getArtisanId(), pro);
                }
            }

            @Override
            public void errorCall(RxException e) {
                ToastUtil.show(WebViewNavbarActivity.this, e.getMessage());
            }
        }));
    }

    /**
     * Encodes the base URL (with the hidden-bar flag for NO_TITLE) and rebuilds mShareUrl from its
     * own base and shape parts without "&from_type=app". It then adds the address and BI
     * parameters. mOwnPage is set before loading, so bridge calls made during the first load
     * already pass the gate.
     */
    protected void setUrlFuc() {
        mBaseUrl = WebViewURLUtil.Companion.encodeUrl(mBaseUrl, webViewType == NO_TITLE);
        String shapUrl = UrlUtil.getShapeUrl(mShareUrl);
        String baseUrl = UrlUtil.getBaseUrl(mShareUrl);
        if (mIsShare) {
            baseUrl = WebViewURLUtil.Companion.encodeUrl(baseUrl, false);
        }
        if (EmptyUtils.isNotEmpty(baseUrl)) {
            baseUrl = baseUrl.replace("&from_type=app", "");
        }
        if (EmptyUtils.isNotEmpty(baseUrl)) {
            mShareUrl = baseUrl + shapUrl;
        }

        String requestUrl = WebViewURLUtil.Companion.addAddressInfo(mBaseUrl, getPreBiMap());
        LogUtils.i("mBaseUrl:" + mBaseUrl + "\nShapeUrl:" + shapeUrl +
                "\nmShareUrl:" + mShareUrl + "\naddressUrl:" + requestUrl + "\nrequestUrl:" + requestUrl +
                shapeUrl);
        mOwnPage = WebViewURLUtil.isOwnUrl(requestUrl);
        webView.loadUrl(requestUrl + shapeUrl);
    }

    @Nullable
    @OnClick(R.id.ivRefreshWebView)
    public void refreshWebView(View view) {
        // Appends "__tmp=" with the current time so the WebView fetches a fresh copy instead of a
        // cached page.
        webView.loadUrl(UrlUtil.appendMapToUrlBuilder(webView.getUrl(), "__tmp=" + System.currentTimeMillis()));
    }

    /**
     * Always stores the newest page title for sharing. It writes the bar only while the bar is
     * blank, so a title from setPageMeta is not overwritten.
     */
    protected class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            WebViewNavbarActivity.this.mShareTitle = title;
            if (TextUtils.isEmpty(titleView.getText().toString().trim())) {
                titleView.setText(mShareTitle);
            }
            LogUtils.i("mShareTitle: " + WebViewNavbarActivity.this.mShareTitle);
        }
    }

    /**
     * Checks the network once at setup. Only the default-state view's own click handler reloads
     * the page later.
     */
    private void initWebView() {
        checkDefaultState();
        webView.setWebViewClient(mInnerWebViewClient);
    }

    /**
     * Asks the server for the order's shareable red envelope. A null result and an error show the
     * same toast; a bonus opens DividendActivity.
     */
    private void shareRedBonus() {
        if (null == mOrderDetail || StringUtil.isEmpty(mOrderDetail.orderSeq)) return;
        Utils.showEmptyProgress(this);
        new OrderServiceImpl().shareRedEnvelope(mOrderDetail.orderSeq, new RxSubscriber<Bonus>() {
            @Override
            protected void onComplete() {
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(Bonus bonus) {
                if (null != bonus) {
                    DividendActivity.startForBouns(WebViewNavbarActivity.this, bonus, mOrderDetail.orderSeq, false);
                } else {
                    ToastUtil.show(BaseApplication.getInstance(), "没有可以分享的红包");
                }
            }

            @Override
            public void errorCall(RxException e) {
                ToastUtil.show(BaseApplication.getInstance(), "没有可以分享的红包");
            }
        });
    }

    /**
     * Sends the common parameters, the artisan id and the fraud parameters to the artisan detail
     * endpoint. With pro set, the loaded artisan's IM chat opens at once. A non-empty IM user id
     * also triggers the router's IM pre-request.
     */
    private void loadArtisanDetail(final String artisanId, final boolean pro) {
        if (pro) {
            Utils.showEmptyProgress(this);
        }
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("artisan_id", artisanId);
        params.putAll(FraudMetrixUtil.getFraudParams());
        ArtisanService service = RTHttpClient.create(ArtisanService.class, Config.ROOT_URL);
        addSubscribe(service.getArtisanDetail(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyRetResult())
                .subscribe(new RxSubscriber<ArtisanDetailObject>() {
                    @Override
                    protected void onComplete() {
                        if (isDestroyed) return;
                        if (pro) Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ArtisanDetailObject artisanDetailObject) {
                        if (isDestroyed) return;
                        mArtisan = artisanDetailObject;
                        if (pro) {
                            Utils.openIm(mArtisan.im_user_id);
                        }
                        //添加im预请求
                        if (mArtisan != null && StringUtil.isNotEmpty(mArtisan.im_user_id)) {
                            String url = "haction://action/im/user/info/pre";
                            HRouter.action(url, mArtisan.im_user_id);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        LogUtils.e(e.getReportMessage());
                    }
                }));
    }

    /**
     * Opens native payment with the order price and product quantity. mOrderDetail.product must be
     * non-null.
     */
    private void pay() {
        if (mOrderDetail == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("order_id", mOrderDetail.orderSeq);
        AppClickAgent.onEvent(this, "200039", map);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", mOrderDetail.orderSeq);
        bundle.putDouble("_order_pay_amount", mOrderDetail.orderPrice);
        //产品数量
        bundle.putInt("_order_pay_product_num", mOrderDetail.product.getProductQuantity());
        HRouter.open(this, Utils.open("app/order/pay"), bundle);
    }

    /**
     * Same route as pay, but with the extra-fee flag, the extra fee amount and an empty service
     * sequence.
     */
    private void payAdditionalFee() {
        if (mOrderDetail == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("order_id", mOrderDetail.orderSeq);
        bundle.putString("service_seq", "");
        bundle.putBoolean("_order_order_pay_type_extra_fee", true);
        bundle.putDouble("_order_pay_amount", mOrderDetail.extraFeePrice);
        //产品数量
        bundle.putInt("_order_pay_product_num", mOrderDetail.product.getProductQuantity());
        HRouter.open(this, Utils.open("app/order/pay"), bundle);
    }

    /**
     * Missing keys take defaults: shouldPayPrice 0.0, remainPayTime -1, stage 0 and orderType "".
     * A result page is passed only when h5PayResultUrl is given, prefixed with
     * Config.ROOT_H5_M_URL, together with its suffix. Invalid JSON only logs.
     */
    private void doAppPay(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String orderSeq = obj.optString("orderSeq");
            double allAmount = obj.optDouble("shouldPayPrice", 0.0);   //xx.xx格式
            String h5PayResultUrl = obj.optString("h5PayResultUrl");
            String h5PayResultUrlSuffix = obj.optString("suffix");
            long remainPayTime = obj.optLong("remainPayTime", -1);
            int stage = obj.optInt("stage");
            String orderType = obj.optString("orderType");
            AppClickAgent.onEvent(WebViewNavbarActivity.this, "200039", "order_id=" + orderSeq);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderSeq);
            bundle.putDouble("_order_pay_amount", allAmount);   //xx.xx格式
            bundle.putInt("_order_pay_stage", stage);
            bundle.putString("_order_pay_type", orderType);
            bundle.putLong("_order_pay_remain_pay_time", remainPayTime);
            //支付结果跳回的h5页面
            if (StringUtil.isNotEmpty(h5PayResultUrl)) {
                bundle.putString("_groupon_pay_result_url", Config.ROOT_H5_M_URL + h5PayResultUrl);
                bundle.putString("_groupon_pay_result_url_suffix", h5PayResultUrlSuffix);
            }
            HRouter.open(this, "hljclient://app/order/pay", bundle);
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Completes the order only after the user confirms.
     */
    private void askFinishOrder() {
        new MaterialDialog.Builder(this)
                .title(R.string.confirm_finish_order)
                .positiveText(android.R.string.ok)
                .positiveColorRes(R.color.dialog_color)
                .negativeText(android.R.string.cancel)
                .negativeColorRes(R.color.dialog_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finishOrder();
                    }
                }).show();
    }

    //去登录
    private void startWeChatBind(String json) {
        try {
            boolean isWxOpen = new JSONObject(json).optInt("onlyUseWechat") == 1;
            JumpUtil.askLogIn(this, isWxOpen);
        } catch (Exception e) {

        }
    }

    //再次加载
    private void reloadWebView() {
        setUrlFuc();
    }

    // 微信联合登录返回结果
    private void preWxResultHandler(String unionIdJson) {
        webView.loadUrl("javascript:bindWxResultHandler(" + JSONObject.quote(unionIdJson) + ")");
    }

    /**
     * Needs a loaded order with artisan and product. comment_id is passed only when the comment
     * can be updated and has an id, which opens the screen for editing. Request code 10 reloads
     * the page on OK.
     */
    @Deprecated
    private void firstComment() {
        Intent intent = new Intent(this, HRouter.getActivityName("hljclient://app/comment/add"));
        intent.putExtra("artisanId", mOrderDetail.artisan.getArtisanId());
        intent.putExtra("order_id", mOrderDetail.orderSeq);
        intent.putExtra("productId", mOrderDetail.product.getProductId());
        if (null != mOrderDetail.commentInfo && null != mOrderDetail.commentInfo && mOrderDetail.commentInfo.canUpdateComment) {
            String mCommentId = mOrderDetail.commentInfo.commentId;
            if (StringUtil.isNotEmpty(mCommentId))
                intent.putExtra("comment_id", mCommentId);
        }
        startActivityForResult(intent, 10);
    }

    /**
     * Parses on the caller's thread, which is the bridge thread, and runs the comment action on
     * the main thread. Invalid JSON only logs.
     */
    public void firstComment(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr) || myHandler == null) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    firstComment(jsonObject);
                }
            });
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Missing keys reach the router action as "" through optString.
     */
    private void firstComment(JSONObject jsonObject) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("context", this);
        paramsMap.put("commentId", jsonObject.optString("commentId"));   // 评论 id
        paramsMap.put("orderSeq", jsonObject.optString("orderSeq"));   // 订单 id
        paramsMap.put("serviceSeq", jsonObject.optString("serviceSeq"));  // 服务序列号
        paramsMap.put("productId", jsonObject.optString("productId"));
        paramsMap.put("artisanId", jsonObject.optString("artisanId"));
        paramsMap.put("projectType", jsonObject.optString("projectType"));
        paramsMap.put("productType", jsonObject.optString("productType"));
        HRouter.action(Utils.action("action/comment/post"), paramsMap);
    }

    /**
     * Same checks as firstComment(), but uses the update route.
     */
    @Deprecated
    private void modifyComment() {
        Intent intent = new Intent(this, HRouter.getActivityName("hljclient://app/comment/update"));
        intent.putExtra("artisanId", mOrderDetail.artisan.getArtisanId());
        intent.putExtra("order_id", mOrderDetail.orderSeq);
        intent.putExtra("productId", mOrderDetail.product.getProductId());
        if (null != mOrderDetail.commentInfo && null != mOrderDetail.commentInfo && mOrderDetail.commentInfo.canUpdateComment) {
            String mCommentId = mOrderDetail.commentInfo.commentId;
            if (StringUtil.isNotEmpty(mCommentId))
                intent.putExtra("comment_id", mCommentId);
        }
        startActivityForResult(intent, 10);
    }

    /**
     * Opens the append screen with the product's name and cover. Request code 10 reloads the page
     * on OK.
     */
    @Deprecated
    private void appendComment() {
        Intent intent = new Intent(this, HRouter.getActivityName("hljclient://app/comment/append"));
        intent.putExtra("artisanId", mOrderDetail.artisan.getArtisanId());
        intent.putExtra("order_id", mOrderDetail.orderSeq);
        intent.putExtra("productId", mOrderDetail.product.getProductId());
        intent.putExtra("productName", mOrderDetail.product.getProductName());
        intent.putExtra("url", mOrderDetail.product.getProductCover());
        startActivityForResult(intent, 10);
    }

    public void appendComment(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr) || myHandler == null) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    appendComment(jsonObject);
                }
            });
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Missing fields reach AppendCommentActivity.launch as "".
     */
    private void appendComment(JSONObject jsonObject) {
        String artisanId = jsonObject.optString("artisanId");   // 美发师 id
        String productId = jsonObject.optString("productId");   // 产品 id
        String orderSeq = jsonObject.optString("orderSeq");   // 订单 id
        String serviceSeq = jsonObject.optString("serviceSeq"); // 服务序列号
        String productType = jsonObject.optString("productType"); // 产品类型
        String packageProductId = jsonObject.optString("packageProductId"); // 套餐产品 id

        Map<String, String> paramsMap = new HashMap<>();
        if (StringUtil.isNotEmpty(productType)) {
            paramsMap.put("productType", productType);
        }
        if (StringUtil.isNotEmpty(packageProductId)) {
            paramsMap.put("packageProductId", packageProductId);
        }
        String string = jsonObject.optString("projectType");
        if (StringUtil.isNotEmpty(string)) {
            paramsMap.put("projectType", string);
        }
        AppendCommentActivity.launch(this, artisanId, productId, orderSeq, serviceSeq, productType, string, packageProductId
        );
    }

    /**
     * Parses on the caller's thread, then opens the comment detail on the main thread.
     */
    public void goCommentDetail(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr) || myHandler == null) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    goCommentWithJson(jsonObject);
                }
            });
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    private void goCommentWithJson(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        bundle.putString("order_seq", jsonObject.optString("orderSeq", ""));
        bundle.putString("service_seq", jsonObject.optString("serviceSeq", ""));
        bundle.putString("product_type", jsonObject.optString("productType", ""));
        bundle.putString("project_type", jsonObject.optString("projectType", ""));
        HRouter.open(this, Utils.open("app/postComment/detail"), bundle);
    }

    /**
     * On success the local order status is set to "90" and the page reloads. An error shows the
     * message as a toast.
     */
    private void finishOrder() {
        Utils.showEmptyProgress(this);
        addSubscribe(new OrderServiceImpl().orderUserFinish(mOrderDetail.orderSeq, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (isDestroyed) return;
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (isDestroyed) return;
                mOrderDetail.status = "90";
                webView.reload();
            }

            @Override
            public void errorCall(RxException e) {
                if (isDestroyed) return;
                ToastUtil.showShort(BaseApplication.getInstance(), e.getMessage());
            }
        }));
    }

    /**
     * On success the list is refreshed and the page is left through startOrderPage. On failure the
     * list is still refreshed and a toast is shown, but the page stays open.
     */
    private void deleteOrder(final String orderSeq) {
        Utils.showEmptyProgress(this);
        addSubscribe(new OrderServiceImpl().orderDelete(orderSeq, mProductType, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (isDestroyed) return;
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (isDestroyed) return;
                refreshOrderList();
                startOrderPage();
            }

            @Override
            public void errorCall(RxException e) {
                if (isDestroyed) return;
                refreshOrderList();
                ToastUtil.showShort(BaseApplication.getInstance(), e.getMessage());
            }
        }));
    }

    /**
     * Leaves the page after an order action. A group-result page opens home tab 3. An order detail
     * that was not opened from another flow opens home tab 2. All other pages simply close.
     */
    public void startOrderPage() {
        if (webViewType == _GROUP_RESULT) {
            JumpUtil.launchHome(this, 3, true);
            finish();
            return;
        }

        if (webViewType == 4 && StringUtil.isEmpty(mWebViewFromType)) {
            JumpUtil.launchHome(this, 2, true);
            finish();
            return;
        }

        finish();
    }

    /**
     * A known list position gets a targeted update; otherwise the whole order list is told to
     * refresh.
     */
    public void refreshOrderList() {
        if (mOrderIndex >= 0) {
            EventBus.getDefault().post(new MessageUpdateOrder(mOrderIndex));
        } else {
            EventBus.getDefault().post(new MessageUpdateOrder("OrdersFragment:refresh"));
        }
    }

    /**
     * Only installs the client; the title arrives later through onReceivedTitle.
     */
    private void getShareTitle() {
        BaseWebChromeClient baseWebChromeClient = new BaseWebChromeClient();
        webView.setWebChromeClient(baseWebChromeClient);
    }

    /**
     * webview的生命周期回调，参数：appear(出现), disAppear(消失)
     *
     * @param state
     */
    private void callWebViewResume(String state) {
        // Because the request is cleared after one answer, "appear" on resume consumes it, and the
        // following pause has nothing to answer unless the page registers again.
        if (webViewResumeCall == null) return;
        webViewResumeCall.getCallBack().success(webViewResumeCall, "{\"state\":\"" + state + "\"}");
        webViewResumeCall = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        try {
            if (webView != null) {
                webView.onResume();
                if (isOrderDetail())
                    webView.reload();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        doPageStart();
        showLiveFlowWindow();
        shareJsCallBack();
        callPushState();
        callWebViewResume("appear");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        callWebViewResume("disAppear");
    }

    private boolean isOrderDetail() {
        return webViewType == 4;
    }

    /**
     * Starts page tracking for the two fixed pages matched in homeUrl, and starts H5 tracking only
     * when setH5PageBi has supplied both an id and parameters.
     */
    protected void doPageStart() {
        Map<String, String> map = new HashMap<>();
        map.putAll(getPreBiMap());
        if (null != homeUrl) {
            if (homeUrl.indexOf("stuff/about/index.html") >= 0) {
                AppClickAgent.onPageStart("关于我们页", map);
            } else if (homeUrl.indexOf("mobile/build/app/other/service_agreement.html") >= 0) {
                AppClickAgent.onPageStart("平台服务说明页", map);
            }
        }
        if (!StringUtil.isAnyEmpty(h5PageId, h5PageParams)) {
            AppClickAgent.onPageStartH5(h5PageId, h5PageParams);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWeChatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeChatReceiver);
        }
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * From the "is_share" extra, default true. It decides whether a share panel is created and
     * whether setUrlFuc encodes the share URL.
     */
    private boolean mIsShare;

    @OnClick(R.id.imgShare)
    @Nullable
    protected void share(View v) {
        if (mShareUtil != null) {
            if (wikiData != null) {
                shareWiki();
                return;
            }
            ShareInfo shareInfo = mShareUtil.showShareInfo();
            if (StringUtil.isNotEmpty(mShareUrl)) shareInfo.setShareUrl(mShareUrl);
            if (StringUtil.isNotEmpty(mShareTitle)) shareInfo.setTitle(mShareTitle);
            if (StringUtil.isNotEmpty(shareInfo.getImageUrl()) && shareInfo.getShareBitmap() == null) {
                mShareUtil.setShareBitmapAsync(shareInfo.getImageUrl());
            }
            mShareUtil.share(v);
        } else if (StringUtil.isNotEmpty(artisanId)) {
            Map<String, String> map = NetUtils.getCommonMap();
            map.put("artisan_id", artisanId);
            mShareUtil.getShareInfo(map, titleView);
        }
    }

    /**
     * Converts the raw map to JSON and back into a typed wiki object, records the share click, and
     * opens the QR dialog. Any parse error only logs.
     */
    private void shareWiki() {
        try {
            final Gson gson = new Gson();
            final String wikiDetail = gson.toJson(wikiData);
            if (EmptyUtils.isEmpty(wikiDetail)) return;
            final YimeiWikiItemDetailData wiki = gson.fromJson(wikiDetail,
                    new TypeToken<YimeiWikiItemDetailData>() {
                    }.getType());
            if (wiki == null) return;
            YimeiWikiParams.biRecord("b-wiki.classthree.share.$",
                    wiki.getCode(),
                    wiki.getTitle(),
                    BiFormatBuilder.clickType());
            showShareWikiDialog(wiki);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @OnClick(R.id.btnOnlineService) //在线客服
    public void onClick(View view) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.putAll(getPreBiMap());
        ImUtils.getInstance().openContact(map);
    }

    @Override
    public void onBackPressed() {
        if (interceptBack != null) {
            goBackIntercept();
        } else {
            doBackPressed();
        }
    }

    /**
     * Goes back in the WebView history while there is any, and closes the activity otherwise.
     */
    private void doBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The positive button only removes the intercept and stays on the page, so the next back press
     * leaves normally. The negative button performs the back navigation at once.
     */
    private void goBackIntercept() {
        WebInterceptDialog dialog = new WebInterceptDialog(this, interceptBack);
        dialog.setPositiveCallBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                interceptBack = null;  //仅取消本次的拦截
                return null;
            }
        });
        dialog.setNegativeCallBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                doBackPressed();
                return null;
            }
        });
        dialog.show();
    }

    private View defaultState;
    private ImageView ivDefaultImage;    //无网络默认状态图片
    private TextView tvDefaultDescribe;  //无网络默认状态文字

    /**
     * Inflates with no parent, so layout params are set by hand. After addView the root converts
     * them to RelativeLayout params, which is why the cast and the centering rule come after
     * adding the view. A tap reloads with a cleared cache only if the network is back.
     */
    private void initDefaultView() {
        defaultState = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultState.setOnClickListener(view -> {
            if (Utils.getNetState(BaseApplication.getInstance())) {
                webView.clearCache(true);
                webView.reload();
            }
        });

        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);

        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        ivDefaultImage.setImageResource(R.drawable.img_lost_wifi);
        rootLayout.addView(defaultState);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) defaultState.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        defaultState.setLayoutParams(lp);
        defaultState.setVisibility(View.INVISIBLE);
    }

    /**
     * Offline it hides the WebView and shows the bar and the no-network view; online it reverses
     * this.
     */
    private void checkDefaultState() {
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            mActionBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            defaultState.setVisibility(View.VISIBLE);
        } else {
            defaultState.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A page URL carrying hlj_share_url overrides the share data, but only if a ShareManager
     * exists. Each parameter is applied only when present: "...?hlj_share_url=X&hlj_title=T" sets
     * mShareUrl to X and mShareTitle to T and leaves the icon and description as they were.
     */
    protected void pareShareUrl(String shareUrl) {
        try {
            if (TextUtils.isEmpty(shareUrl) || !shareUrl.contains("hlj_share_url"))
                return;

            Uri uri = Uri.parse(shareUrl);
            if (mShareUtil != null) {
                String iconUrl = uri.getQueryParameter("hlj_icon_url");
                if (iconUrl != null) mShareUtil.setShareBitmapAsync(iconUrl);
                String url = uri.getQueryParameter("hlj_share_url");
                if (url != null) mShareUrl = url;
                String title = uri.getQueryParameter("hlj_title");
                if (title != null) mShareTitle = title;
                String content = uri.getQueryParameter("hlj_content");
                if (content != null) mShareUtil.showShareInfo().setDescription(content);
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Delay, in seconds, before a pull-to-refresh finishes; setRefreshHeader sets it.
     */
    private int refreshTimeOut = 1;
    private JsAppData refreshHeader = null;

    /**
     * Reads {"show","customAction","timeOut"} from the page. timeOut defaults to "1". Because it
     * is parsed before any field is assigned, a non-numeric timeOut leaves all settings unchanged.
     * {"show":"1","customAction":"1","timeOut":"2"} enables pull-to-refresh and answers the page
     * after 2 seconds instead of reloading.
     */
    public void setRefreshHeader(JsAppData data) {
        try {
            JSONObject obj = new JSONObject(data.getParameters());
            String show = obj.optString("show");
            String customActionFlag = obj.optString("customAction");
            String timeOut = obj.optString("timeOut");
            if (EmptyUtils.isEmpty(timeOut)) {
                timeOut = "1";
            }
            int timeOutValue = Integer.parseInt(timeOut, 10);
            customAction = "1".equalsIgnoreCase(customActionFlag);
            refreshHeader = data;
            mRefreshHeader.setEnableRefresh("1".equalsIgnoreCase(show));
            refreshTimeOut = timeOutValue;

        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private boolean customAction = false;

    /**
     * A wiki without a share URL uses the page's share URL. The dialog passes the chosen image and
     * platform back through shareImagePathWithType.
     */
    public void showShareWikiDialog(YimeiWikiItemDetailData wiki) {
        if (wiki == null) return;
        if (EmptyUtils.isEmpty(wiki.getShareUrl())) {
            wiki.setShareUrl(mShareUrl);
        }
        qrCodeDialog = new YimeiWikiQrCodeDialog(WebViewNavbarActivity.this, wiki);
        qrCodeDialog.setOnShareListener(new YimeiWikiQrCodeDialog.OnShareListener() {
            @Override
            public void doShare(@Nullable String imagePath, @NotNull String sharePlatform, @Nullable String shareUrl) {
                shareImagePathWithType(imagePath, sharePlatform, shareUrl);
            }
        });
        qrCodeDialog.show();
    }

    /**
     * 按平台分享本地图片
     *
     * @param shareImagePath 分享图片路径
     * @param sharePlatform  分享的平台
     * @param shareUrl       链接
     */
    private void shareImagePathWithType(String shareImagePath, String sharePlatform, String shareUrl) {

        // Shares the dialog's rendered image with a fixed title. It uses the existing mShareUtil,
        // which share() has already checked before the dialog could open.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setShareURL(shareUrl);
        shareEntity.title = "分享个好东西";
        mShareUtil.shareLocalImageByType(sharePlatform, shareImagePath, shareEntity);

    }

    /**
     * Stored only. doPageStart reports them on the next resume.
     */
    public void setH5PageBi(String pageId, String pageParams) {
        this.h5PageId = pageId;
        this.h5PageParams = pageParams;
    }

}
