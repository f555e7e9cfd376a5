/*
 * Hosts a web page in an AdvancedWebView under a native title bar, and also serves as the
 * order-detail screen when it is given an order sequence. onCreate picks a layout mode from the
 * 'webviewtype' extra and builds the page URL in setUrlFuc. It also loads order and artisan
 * details in the background, so that clicks on page links can be handled natively. The
 * WebViewClient intercepts navigations by substring and turns matching ones into native screens,
 * dialogs or order requests. WebInterface lets page script drive sharing, login, reviews and
 * address changes; its calls arrive off the UI thread, so they reach views through the Handler or
 * View.post. Each bridge call first checks mOwnPage, which is refreshed whenever a page starts
 * loading.
 */
package cn.cyrilin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.address.model.Address;
import com.renvazo.im.ImUtils;
import cn.cyrilin.model.ArtisanDetailObject;
import cn.cyrilin.model.HomeConfigItem;
import com.renvazo.base.config.model.JumpModel;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.my.activity.BalanceActivity;
import cn.cyrilin.my.activity.RechargeActivity;
import cn.cyrilin.my.model.Card;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.model.ArtisanDetailResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.BonusResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.activity.AdditionalReviewActivity;
import cn.cyrilin.order.activity.ArtisanReviewActivity;
import cn.cyrilin.order.activity.DividendActivity;
import cn.cyrilin.order.activity.OrderAddressChooseActivity;
import cn.cyrilin.order.activity.OrderPayActivity;
import cn.cyrilin.order.fragment.OrdersFragment;
import cn.cyrilin.order.model.ModifyServiceTimeResponse;
import cn.cyrilin.order.model.OrderDetailData;
import cn.cyrilin.order.model.OrderDetailNewResponse;
import cn.cyrilin.order.model.OrderItemData;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.product.activity.ProductDetailActivity;
import cn.cyrilin.search.activity.CombinedActivity;
import com.renvazo.search.activity.SearchInputActivity;
import cn.cyrilin.search.activity.SearchNewResultActivity;
import cn.cyrilin.search.model.SearchTypeModel;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.stat.PageParams;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.UrlUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.widget.AdvancedWebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.common.stat.AppClickAgentJSInterface;
import com.common.ui.IOSDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.util.JNISign;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebViewNavbarActivity extends BaseShareActivity {

  /**
   * The generated binder fills these fields. refreshLayout is the only optional one and may be
   * null.
   */
  @Bind(R.id.webview) protected AdvancedWebView webView;
  @Bind(R.id.title) TextView titleView;
  @Bind(R.id.action_bar) RelativeLayout rootView;
  @Bind(R.id.root_layout) LinearLayout rootLayout;
  @Nullable @Bind(R.id.refresh_web_view) View refreshLayout;
  @Bind(R.id.back) ImageView back;
  @Bind(R.id.rg_radio_group) RadioGroup radioGroup;
  @Bind(R.id.rb_radio_left) RadioButton rbRadioLeft;
  @Bind(R.id.rb_radio_right) RadioButton rbRadioRight;
  @Bind(R.id.imgShare) ImageButton ivImgShare;
  protected String order_seq_id;
  protected String mUrl;
  /**
   * Icon URL supplied by the page through setShare; it is fetched when sharing.
   */
  protected String mShareIconUrl;
  protected String homeurl;
  protected String artisanId;
  protected int webViewType;
  /**
   * Layout modes come from the 'webviewtype' extra. The value 0, used when the extra is absent, is
   * a plain page that shows the share button if mIsShare is set.
   */
  public static final int NOTITLE = 1; // 无标题
  public static final int CANSEARCH = 2; // 显示搜索，无分享
  public static final int ARTISAN_DETAIL = 3; // 匠人详情
  public static final int ORDER_DETAIL_WITH_SERVICEITEM = 4; // 订单详情（含服务项）
  /**
   * Order being shown. It comes from the 'order_seq' extra, or from the orderSeq of a 'product'
   * extra when one is passed, and it drives the order-detail load and the tab URLs.
   */
  private String mOrderSeq;
  /**
   * Set by the page through serviceOrderStatusChanged. When it is non-empty, leaving in
   * ORDER_DETAIL_WITH_SERVICEITEM mode posts a refresh to the orders list.
   */
  private String mOrderStatusChangedType;

  /**
   * Request code for the address chooser. Its result is handled in onActivityResult and sent to
   * the server by updateServiceAddress.
   */
  private static final int REQUEST_GET_ADDRESS = 101;

  /**
   * Filled asynchronously by loadOrderDetail. Most order intercepts in shouldOverrideUrlLoading
   * require it, so before it arrives those URLs fall through to the later checks.
   */
  private OrderDetailData mOrderDetail;
  /**
   * Created lazily and shared by finishOrder and updateServiceAddress.
   */
  private OrderRequest mRequest;
  /**
   * Cached by loadArtisanDetail and used by the IM and shop links.
   */
  private ArtisanDetailObject mArtisan;

  /**
   * Message codes for handler. Code 1, sent directly by goBack and resetPasswordJsCallNative,
   * means back navigation. These values overlap with the webViewType constants but have nothing to
   * do with them.
   */
  private static final int _CAN_NOT_SHARED = 3;
  private static final int _CAN_SHARED = 2;
  private static final int _SHOW_SERVICE_OREDER = 4;
  private static final int _SHOW_TITLE = 5;
  private static final int _SEND_SMS = 6;

  /**
   * Created on the UI thread, so its messages run there. The JavaScript bridge, whose methods run
   * on a WebView background thread, posts through it whenever it needs to change views.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          onBackPressed();
          break;
        case _CAN_SHARED:
          ivImgShare.setVisibility(View.VISIBLE);
          break;
        case _CAN_NOT_SHARED:
          ivImgShare.setVisibility(View.GONE);
          break;
        case _SHOW_SERVICE_OREDER:
          titleView.setVisibility(View.GONE);
          radioGroup.setVisibility(View.VISIBLE);
          break;
        case _SHOW_TITLE:
          titleView.setVisibility(View.VISIBLE);
          radioGroup.setVisibility(View.GONE);
          break;
        case _SEND_SMS:
          // Expects a JSON object with 'contacts' (a single recipient) and 'message'. For example,
          // {"contacts":"123","message":"hi"} passes ["123"] and "hi" to JumpUtil.sendSms. An
          // empty contacts value sends nothing, and malformed JSON is only logged.
          String msgJson = (String) msg.obj;
          try {
            JSONObject jsonObject = new JSONObject(msgJson);
            String contacts = jsonObject.optString("contacts");
            String message = jsonObject.optString("message");
            if (!StringUtil.isEmpty(contacts)) {
              JumpUtil.sendSms(WebViewNavbarActivity.this, new String[] { contacts }, message);
            }
          } catch (JSONException e) {
            LogUtils.e(e.toString());
          }
          break;
        default:
          break;
      }
    }
  };
  private View defaultState;
  private TextView tvDefaultDescribe;
  private ImageView ivDefaultImage;
  private boolean loginMode = false;
  /** Whether the page shown is on one of the app's own hosts; the page's bridge acts only then. */
  private volatile boolean mOwnPage;

  /**
   * Passes a title, a URL and 'page_type'. No 'webviewtype' extra is set, so the page opens in the
   * default mode 0.
   */
  public static void goWebView(Context context, String url, String title, int pageType) {
    Intent intent = new Intent(context, WebViewNavbarActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("url", url);
    intent.putExtra("page_type", pageType);
    context.startActivity(intent);
  }

  /**
   * Opens the screen for an order list item; onCreate takes mOrderSeq from the item's orderSeq and
   * loads that order's detail.
   */
  public static void start(Activity activity, OrderItemData orderListData) {
    Intent intent = new Intent(activity, WebViewNavbarActivity.class);
    intent.putExtra("product", orderListData);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (Utils.isDebugging()) {
      // setWebContentsDebuggingEnabled exists only from API 19, hence the version check, and it is
      // turned on only in debugging builds.
      if (Build.VERSION.SDK_INT >= 19) {
        WebView.setWebContentsDebuggingEnabled(true);
      }
    }
    webViewType = getIntent().getIntExtra("webviewtype", 0);
    // In ARTISAN_DETAIL mode nothing is inflated or bound, so every bound view stays null.
    // onResume and onPause wrap their WebView calls in try blocks, and onDestroy checks for null.
    if (webViewType != ARTISAN_DETAIL) {
      setContentView(R.layout.activity_web_navbar);
      // Binding has to follow setContentView, because the views are looked up in the inflated
      // layout.
      ButterKnife.bind(this);
      webView.setBackgroundColor(0x00000000); // 透明
      OrderItemData mOrder = (OrderItemData) getIntent().getSerializableExtra("product");
      mOrderSeq = getIntent().getStringExtra("order_seq");
      // A passed order item takes precedence over the 'order_seq' string extra.
      if (mOrder != null) {
        mOrderSeq = mOrder.orderSeq;
      }
      if (!StringUtil.isEmpty(mOrderSeq)) {
        // Loads without a progress dialog. The result only fills mOrderDetail and mArtisan for
        // later link handling.
        loadOrderDetail(mOrderSeq, false);
      }
      if (webViewType == 0) {
        if (mIsShare) {
          ivImgShare.setVisibility(View.VISIBLE);
          // The bundled default picture serves as the share image until a page supplies an icon.
          BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.default_share);
          mShareBitmap = drawable.getBitmap();
        }
      } else if (webViewType == NOTITLE) {
        rootView.setVisibility(View.GONE);
      } else if (webViewType == CANSEARCH) {
        findViewById(R.id.imgFunction).setVisibility(View.VISIBLE);
        findViewById(R.id.imgFunction).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            SearchInputActivity.start(WebViewNavbarActivity.this);
          }
        });
      } else if (webViewType == ORDER_DETAIL_WITH_SERVICEITEM) {
        titleView.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
        // Each tab switch rebuilds mUrl for the same order and reloads the page. The right button
        // gives the detail URL, and any other checked id gives the service-item URL. Nothing
        // happens while mOrderSeq is empty.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!StringUtil.isEmpty(mOrderSeq)) {
              AppClickAgent.onEvent(WebViewNavbarActivity.this, "200515");
              if (checkedId == R.id.rb_radio_right) {
                mUrl = OrderUtils.getOrderDetailUrl(mOrderSeq);
                AppClickAgent.onEvent(WebViewNavbarActivity.this, "200515", "type=productDetail");
              } else {
                mUrl = OrderUtils.getOrderServiceItemUrl(mOrderSeq);
                AppClickAgent.onEvent(WebViewNavbarActivity.this, "200515", "type=productServiceItem");
              }
              setUrlFuc();
              // Once this runs a second later, canGoBack is false, so onBackPressed leaves the
              // screen instead of returning to the previous tab's page.
              webView.postDelayed(new Runnable() {
                @Override public void run() {
                  webView.clearHistory();
                }
              }, 1000);
            }
          }
        });
        // 需要时默认选中订单详情
        boolean isOrderDetail = getIntent().getBooleanExtra("order_detail", false);
        if (isOrderDetail) {
          // setChecked runs the listener above synchronously, so mUrl and the share URL are first
          // set from the detail URL, before the 'url' extra is read below.
          rbRadioRight.setChecked(true);
        }
      }
      //url setting
      WebViewURLUtil.setDefaultWebSettings(webView);
      String title = getIntent().getStringExtra("title");
      mUrl = getIntent().getStringExtra("url");
      setUrlFuc();
      // homeurl is captured after setUrlFuc, so it holds the encoded URL with any token already
      // appended. doPageStart matches against this value.
      homeurl = mUrl;
      // Without a 'title' extra, the title comes from the page as it loads, through the
      // WebChromeClient installed by getShareTitle.
      if (TextUtils.isEmpty(title)) {
        getShareTitle(mUrl);// 获得标题
      } else {
        mShareTitle = title;
      }
      titleView.setText(mShareTitle);
      // Page script reaches these objects as window.HLJBindJavaScript and window.AppStatist. Each
      // method of the first one checks mOwnPage.
      webView.addJavascriptInterface(new WebInterface(), "HLJBindJavaScript");
      webView.addJavascriptInterface(new AppClickAgentJSInterface(this), "AppStatist");

      // A 'page_type' of "login" marks a login page. It shows the refresh button when the layout
      // has one, and loginJsCallNative closes the screen after a successful login.
      loginMode = "login".equals(getIntent().getStringExtra("page_type"));
      if (loginMode && refreshLayout != null) {
        refreshLayout.setVisibility(View.VISIBLE);
      }

      // initDefaultView has to run before initWebView, because checkDefaultState shows or hides
      // the placeholder that it creates.
      initDefaultView();
      initWebView();
    }
  }

  /**
   * 加载订单详情
   */
  private void loadOrderDetail(String orderSeq, final boolean showProgress) {

    if (showProgress) {
      Utils.showEmptyProgress(this);
    }

    // Uses the v3 common parameters and base URL, and keys the order by orderSeq.
    Map<String, String> map = NetUtils.getNewCommonMap();
    map.put("orderSeq", orderSeq);
    OrderRequest orderRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
    orderRequest.orderDetail(map, new AbstractCallback<OrderDetailNewResponse>() {
      @Override public void ok(OrderDetailNewResponse orderDetailNewResponse, Response response) {
        Utils.dismissProgress();
        // When the order has an artisan, the artisan load follows with the same showProgress flag.
        // A visible load therefore ends with loadArtisanDetail opening the IM chat.
        if (orderDetailNewResponse.data != null) {
          mOrderDetail = orderDetailNewResponse.data;
          if (mOrderDetail.artisan != null && !StringUtil.isEmpty(mOrderDetail.artisan.artisanId)) {
            loadArtisanDetail(mOrderDetail.artisan.artisanId, showProgress);
          }
        }
      }

      // On failure the error message is shown as a toast, and mOrderDetail keeps its previous
      // value, which is null on the first load.
      @Override public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(WebViewNavbarActivity.this, error.getMessage());
      }
    });
  }

  /**
   * Rebuilds the share URL and the URL to load from mUrl, then loads the page. The share URL comes
   * from the 'share_url' extra or from mUrl. Both are encoded, '&from_type=app' is removed from
   * the share URL, the login token is appended to mUrl when missing, and StringUtil.moveShape is
   * applied to both.
   */
  protected void setUrlFuc() {
    if (TextUtils.isEmpty(getIntent().getStringExtra("share_url"))) {
      mShareUrl = mUrl;
    } else {
      mShareUrl = getIntent().getStringExtra("share_url");
    }
    encodeUrl();

    if (mShareUrl != null) {
      mShareUrl = mShareUrl.replace("&from_type=app", "");
    }

    if (Settings.isLoggedIn() && mUrl.indexOf("token=") == -1) {
      if (!mUrl.endsWith("&")) {
        mUrl += "&";
      }
      mUrl += "token=" + Settings.getToken();
    }

    mUrl = StringUtil.moveShape(mUrl);
    mShareUrl = StringUtil.moveShape(mShareUrl);
    LogUtils.i("mShareUrl: " + mShareUrl);
    LogUtils.i("mUrl: " + mUrl);
    // mOwnPage is updated before loadUrl, so the bridge checks reflect the target page from the
    // start. onPageStarted updates it again on each later navigation.
    mOwnPage = WebViewURLUtil.isOwnUrl(mUrl);
    webView.loadUrl(mUrl);
  }

  /**
   * Reloads the current page with '__tmp=<current millis>' added, so each refresh requests a URL
   * different from the previous one.
   */
  @Nullable @OnClick(R.id.refresh_web_view) public void refreshWebView(View v) {
    webView.loadUrl(UrlUtil.appendMapToUrlBuilder(webView.getUrl(), "__tmp=" + System.currentTimeMillis()));
  }

  /**
   * The share URL is encoded only when sharing is enabled through mIsShare.
   */
  protected void encodeUrl() {
    mUrl = WebViewURLUtil.encodeUrl(mUrl, this);
    if (mIsShare) {
      mShareUrl = WebViewURLUtil.encodeUrl(mShareUrl, this);
    }
  }

  private void initWebView() {
    // Network state is checked once, when the client is installed. Without a connection the web
    // view is hidden and the placeholder is shown.
    checkDefaultState();
    // 让内部WebView点击URL继续打开而不用重定向到系统的浏览器
    webView.setWebViewClient(new WebViewClient() {
      // Returns true when the app handled the URL natively, and false to let the WebView load it.
      // JumpUtil.jumpToParseUri gets the first try. After that the checks run in order and the
      // first substring match anywhere in the URL wins, so with an order loaded, a link containing
      // both 'delete' and 'product' is treated as a delete.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (JumpUtil.jumpToParseUri(url)) {
          return true;
        }
        LogUtils.i("WebViewNavbarActivity url: " + url);
        HashMap<String, String> map = new HashMap<>();
        Intent intent;

        if (url.contains("againOrder") && mOrderDetail != null) {
          repeatOrder();
          return true;
        } else if (url.contains("goback")) {
          onBackPressed();
          return true;
        } else if (url.contains("call_back_url.jsp")) {
          setResult(RESULT_OK);
          finish();
          return true;
        } else if (url.contains("artisanDetail") && mOrderDetail != null && mOrderDetail.artisan != null) {
          Intent intetnt = new Intent(WebViewNavbarActivity.this, ArtisanDetailActivity.class);
          intetnt.putExtra("artisanId", mOrderDetail.artisan.artisanId);
          startActivity(intetnt);
          return true;
        } else if (url.contains("shareRed") && mOrderDetail != null) {
          shareRedBonus();
          return true;
        } else if (url.contains("delete") && mOrderDetail != null) {
          // Deletion happens only after the user confirms. The order sequence is read from
          // mOrderDetail at the moment the button is pressed.
          new MaterialDialog.Builder(WebViewNavbarActivity.this).title(R.string.confirm_delete_order)
              .positiveText(android.R.string.ok)
              .positiveColor(getResources().getColor(R.color.dialog_color))
              .negativeText(android.R.string.cancel)
              .negativeColor(getResources().getColor(R.color.dialog_color))
              .callback(new MaterialDialog.ButtonCallback() {
                @Override public void onPositive(MaterialDialog dialog) {
                  deleteOrder(mOrderDetail.orderSeq);
                }
              })
              .show();
          return true;
        } else if (url.contains("cancelSure")) {
          startOrderPage(true);
          return true;
        } else if (url.contains("tel:")) {
          // Dials the text after the last 'tel:'; for example, 'tel:4001234567' dials 4001234567.
          JumpUtil.makeCall(WebViewNavbarActivity.this, url.substring(url.lastIndexOf("tel:") + 4));
          return true;
        } else if (url.contains("artisanSendMessage")) {
          AppClickAgent.onEvent(WebViewNavbarActivity.this, "200040");
          if (mArtisan != null) {
            ImUtils.getInstance().openIm(mArtisan.im_user_id, mArtisan.im_user_type);
          } else if (mOrderDetail != null && mOrderDetail.artisan != null) {
            loadArtisanDetail(mOrderDetail.artisan.artisanId, true);
          } else {
            loadOrderDetail(mOrderSeq, true);
          }
          return true;
        } else if (url.contains("shopView.html") && mArtisan != null) {
          intent = new Intent(WebViewNavbarActivity.this, ArtisanDetailActivity.class);
          intent.putExtra("artisanId", mArtisan.artisan_id);
          intent.putExtra("artisanName", mArtisan.name);
          intent.putExtra("look_around_launch_type", 0);
          startActivity(intent);
          return true;
        }
        //取消订单界面
        else if (url.contains("orderCancel.html")) {
          if (mOrderDetail != null) {
            map.put("order_id", mOrderDetail.orderSeq);
            AppClickAgent.onEvent(WebViewNavbarActivity.this, "200038", map);
          }
          return false;
        } else if (url.contains("orderCancelSuc.html")) {
          return false;
        }
        //追加爱评
        else if (url.contains("addComment") && mOrderDetail != null) {
          addComment();
          return true;
        }
        //修改爱评
        else if (url.contains("modifyComment") && mOrderDetail != null) {
          modifyComment();
          return true;
        }
        //去爱评
        else if (url.contains("goComment") && mOrderDetail != null) {
          doComment();
          return true;
        }
        //完成订单
        else if (url.contains("sureCompleted") && mOrderDetail != null) {
          askFinishOrder();
          return true;
        }
        //商品详情配置
        else if (url.contains("product") && mOrderDetail != null) {
          intent = new Intent(WebViewNavbarActivity.this, ProductDetailActivity.class);
          intent.putExtra("productId", mOrderDetail.product.productId);
          startActivity(intent);
          return true;
        }
        //补差价配置
        else if (url.contains("payAdditionFei") && mOrderDetail != null) {
          payAdditionalFee();
          return true;
        }
        //支付配置
        else if (url.contains("goPay") && mOrderDetail != null) {
          pay();
          return true;
        } else {
          try {
            String[] segments = url.split("/");
            String category = segments[4];
            String id = segments[5];
            if (category.contentEquals("product")) {
              intent = new Intent(WebViewNavbarActivity.this, ProductDetailActivity.class);
              intent.putExtra("productId", id);
              startActivity(intent);
              map.put("product_id", id);
              AppClickAgent.onEvent(WebViewNavbarActivity.this, "200021", map);
              return true;
            } else if (category.contentEquals("designer")) {

              intent = new Intent(WebViewNavbarActivity.this, ArtisanDetailActivity.class);
              intent.putExtra("artisanId", id);
              startActivity(intent);
              map.put( "artisan_id", id );
              AppClickAgent.onEvent(WebViewNavbarActivity.this, "200022", map);
              return true;
            }
          } catch (Exception e) {
            Logger.e(e.toString());
          }
          /*
            搜索结果页链接（/zmw/v2/search?）：
            type=products 跳转产品列表页
            type=artisans 跳转匠人列表页
          */
          // 配置搜索结果页
          if (url.contains("/zmw/v2/search?")) {
            // 产品列表页
            if (url.contains("type=products")) {
              intent = new Intent(WebViewNavbarActivity.this, SearchNewResultActivity.class);
              intent.putExtra("look_around_launch_type", 4);
              intent.putExtra("url", url);
              startActivity(intent);
              return true;
            }
            // 匠人列表页
            if (url.contains("type=artisans")) {
              intent = new Intent(WebViewNavbarActivity.this, SearchNewResultActivity.class);
              intent.putExtra("look_around_launch_type", 5);
              intent.putExtra("url", url);
              startActivity(intent);
              return true;
            }

            // The HomeItem JSON is the URL-decoded text after the last '=' in the URL. pros_arts
            // must therefore be the final parameter, and its encoded value must contain no raw
            // '='. Both url fields get a 'zmw/' prefix.
            if ( url.contains( "pros_arts=" ) ) {
              String json = url.substring( url.lastIndexOf( "=" ) + 1 );
              String jsonString = null;
              try {
                jsonString = URLDecoder.decode(json, "UTF-8");
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }
              Gson gson = new Gson();
              HomeConfigItem.HomeItem item = gson.fromJson( jsonString, HomeConfigItem.HomeItem.class );
              intent = new Intent( WebViewNavbarActivity.this, CombinedActivity.class );
              intent.putExtra( "url1", "zmw/" + item.url1 );
              if( item.search_types1 != null ) {
                // The arrays are copied into ArrayLists so they can travel as Serializable extras.
                ArrayList<SearchTypeModel> list = new ArrayList<SearchTypeModel>(Arrays.asList(item.search_types1));
                intent.putExtra( "search_types1", list );
              }
              intent.putExtra( "url2", "zmw/" + item.url2 );
              if( item.search_types2 != null ) {
                ArrayList<SearchTypeModel> list = new ArrayList<SearchTypeModel>(Arrays.asList(item.search_types2));
                intent.putExtra( "search_types2", list );
              }
              startActivity( intent );
              return true;
            }
          }

          // Rechargeable card links open the balance screen. The analytics event name includes the
          // whole URL.
          if(url.contains("type=rechargeable_card")){
            map.put("type", "rechargeable_card");
            MobclickAgent.onEvent(WebViewNavbarActivity.this, "html_" + url, map);
            intent = new Intent(WebViewNavbarActivity.this,BalanceActivity.class);
            startActivity(intent);
            return true;
          }else if(url.contains("chargeable_card_pay")){
            intent = new Intent( WebViewNavbarActivity.this, RechargeActivity.class );
            Card card = new Card();
            // The card passed on carries only the 'cardId' value taken from the URL.
            card.card_id = WebViewURLUtil.getValue(url,"cardId");
            intent.putExtra("card",card);
            startActivity(intent);
            return true;
          }
          // .apk links are handed to the system through ACTION_VIEW. If that throws, the exception
          // is ignored and the URL loads in the WebView.
          if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            try {
              Intent intenta = new Intent(Intent.ACTION_VIEW);
              intenta.setData(Uri.parse(url));
              startActivity(intenta);
              return true;
            } catch (Exception e) {
            }
          }
          // Store, video and mail schemes are also opened externally, and they fall back to the
          // WebView on failure.
          if (url != null && url.startsWith("tmall://")
              || url.startsWith("market://")
              || url.startsWith("vnd:youtube")
              || url.startsWith("mailto:")) {
            try {
              view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
              return true;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // 其他的URL都在原始WebView打开
          return false;
        }
      }

      // Runs as each new page starts loading, so mOwnPage and the share fields follow the page
      // that is actually loading.
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mOwnPage = WebViewURLUtil.isOwnUrl(url);
        pareShareUrl(url);
      }

      // The page title becomes the share title. Order-detail and service-item pages swap the title
      // for the tab group, and every other page shows the title again.
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mShareTitle = view.getTitle();

        if (url.contains(H5URL.orderdetail())
            || url.contains(H5URL.serviceitem())
            || url.contains("mobile/app_4/order/orderDetail-new.html")) {// 要看有没有服务项标签
          handler.sendEmptyMessage(_SHOW_SERVICE_OREDER);
        } else {
          handler.sendEmptyMessage(_SHOW_TITLE);
        }
        // In NOTITLE mode the bar is hidden, so the title text is left unchanged.
        if (webViewType != NOTITLE) {
          titleView.setText(view.getTitle());
        }
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.e("WebView Error:" + description + failingUrl);
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (Utils.isDebugging()) {
          System.out.println("WebView SslError:" + error);
          handler.proceed();  // 接受所有网站的证书
        } else {
          super.onReceivedSslError(view, handler, error);
        }
      }
    });
  }

  /**
   * Fetches the bonus for the current order and opens DividendActivity with it. An empty result
   * and a failed request show the same toast. Does nothing while no order sequence is loaded.
   */
  private void shareRedBonus() {
    if (mOrderDetail != null && !TextUtils.isEmpty(mOrderDetail.orderSeq)) {
      OrderRequest orderRequest = RTHttpClient.create(OrderRequest.class);
      Map<String, String> params = NetUtils.getCommonMap();
      params.put("order_seq", mOrderDetail.orderSeq);
      orderRequest.GetBonus(params, new AbstractCallback<BonusResponse>() {
        @Override public void ok(BonusResponse bonusResponse, Response response) {
          if (bonusResponse.data != null) {
            DividendActivity.startForBouns(WebViewNavbarActivity.this, bonusResponse.data, mOrderDetail.orderSeq, false);
          } else {
            ToastUtil.show(CyriLinApplication.getInstance(), "没有可以分享的红包");
          }
        }

        @Override public void failure(RetrofitError error) {
          super.failure(error);
          ToastUtil.show(CyriLinApplication.getInstance(), "没有可以分享的红包");
        }
      });
    }
  }

  /**
   * Loads artisan details with the fraud-check parameters added. A load with showProgress false
   * only caches mArtisan. A visible load also dismisses the progress dialog and opens IM with that
   * artisan.
   */
  private void loadArtisanDetail(String artisanId, final boolean showProgress) {
    if (showProgress) {
      Utils.showEmptyProgress(this);
    }
    Map<String, String> params = NetUtils.getCommonMap();
    params.put("artisan_id", artisanId);
    params.putAll(FraudMetrixUtil.getFraudParams());
    ArtisanRequest request = RTHttpClient.create(ArtisanRequest.class);
    request.getArtisanDetail(params, new AbstractCallback<ArtisanDetailResponse>() {

      @Override public void ok(ArtisanDetailResponse result, Response response) {
        mArtisan = result.data;
        if (showProgress) {
          Utils.dismissProgress();
          ImUtils.getInstance().openIm(mArtisan.im_user_id, mArtisan.im_user_type);
        }
      }
    });
  }

  /**
   * Reached only from the 'goPay' link, which requires mOrderDetail; the product and artisan
   * fields are read directly from it.
   */
  private void pay() {
    Map<String, String> map = new HashMap<>();
    map.put("order_id", mOrderDetail.orderSeq);
    AppClickAgent.onEvent(this, "200039", map);
    OrderPayActivity.startOrderPayActivity(this, mOrderDetail.orderSeq, mOrderDetail.product.productCover,
        mOrderDetail.product.productName, mOrderDetail.artisan.artisanName, mOrderDetail.orderPrice,
        mOrderDetail.product.category);
  }

  /**
   * Starts an extra-fee payment for the whole order, with an empty service sequence and the
   * order's extraFeePrice.
   */
  private void payAdditionalFee() {
    OrderPayActivity.startPayExtraFeeActivity(this, mOrderDetail.orderSeq, "", mOrderDetail.product.productCover,
        mOrderDetail.product.productName, mOrderDetail.artisan.artisanName,
        mOrderDetail.extraFeePrice, mOrderDetail.product.category);

  }

  /**
   * Pays the extra fee for one service, as requested by the page through openNativePageWithUrl.
   * Every value comes from the jump model's data map, and extraFeePrice must be a decimal string
   * because it is parsed with Double.valueOf.
   */
  private void payExtraFeePrice(JumpModel jumpModel) {
    String serviceSeq = jumpModel.data.get("serviceSeq");
    String productCover = jumpModel.data.get("productCover");
    String productName = jumpModel.data.get("productName");
    String category = jumpModel.data.get("category");
    String artisanName = jumpModel.data.get("artisanName");
    String extraFeePrice = jumpModel.data.get("extraFeePrice");

    OrderPayActivity.startPayExtraFeeActivity(this, mOrderSeq, serviceSeq,
        productCover, productName, artisanName, Double.valueOf(extraFeePrice), category);
  }

  /**
   * The order is completed only after the user confirms in the dialog.
   */
  private void askFinishOrder() {
    new MaterialDialog.Builder(this).title(R.string.confirm_finish_order)
        .positiveText(android.R.string.ok)
        .positiveColor(getResources().getColor(R.color.dialog_color))
        .negativeText(android.R.string.cancel)
        .negativeColor(getResources().getColor(R.color.dialog_color))
        .callback(new MaterialDialog.ButtonCallback() {
          @Override public void onPositive(MaterialDialog dialog) {
            finishOrder();
          }
        })
        .show();
  }

  /**
   * 爱评
   */
  @Deprecated private void doComment() {
    // Request code 10 makes onActivityResult reload the page on RESULT_OK, so the new review shows
    // up.
    ArtisanReviewActivity.startForResult(this, mOrderDetail, 10);
  }

  /**
   * 修改爱评
   */
  @Deprecated private void modifyComment() {
    ArtisanReviewActivity.startForResult(this, mOrderDetail, 10);
  }

  /**
   * 追加爱评
   */
  @Deprecated private void addComment() {
    // Also uses request code 10, so the page reloads after an additional review.
    AdditionalReviewActivity.startActivityForResult(this, mOrderDetail, 10);
  }

  /**
   * Only RESULT_OK results are handled. Codes 10 (order reviews) and 17 (service reviews from the
   * bridge) reload the page, and REQUEST_GET_ADDRESS sends the chosen address to the server.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 10:
          webView.reload();
          break;
        case 17:
          webView.reload();
          break;
        case REQUEST_GET_ADDRESS:
          // The chooser returns the address as a Serializable 'address' extra; when it is missing,
          // nothing is sent.
          Address newaddress = (Address) data.getSerializableExtra("address");
          if (newaddress == null) {
            LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS");
            return;
          }
          // 更新地址
          updateServiceAddress(newaddress);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Changes the address of one service. mOrderSeq names the order, and order_seq_id, stored
   * earlier by openAddressEdit, names the service. The page reloads on success and on failure
   * alike.
   */
  protected void updateServiceAddress(Address newaddress) {
    if (mRequest == null) {
      mRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
    }
    Utils.showEmptyProgress(this);
    Map<String, String> map = NetUtils.getNewCommonMap();
    map.put("orderSeq", mOrderSeq);
    map.put("serviceSeq", order_seq_id);
    mRequest.modifyReserveAddrss(map, newaddress.address_id, new AbstractCallback<ModifyServiceTimeResponse>() {
      @Override public void ok(ModifyServiceTimeResponse modifyServiceTimeResponse, Response response) {
        Utils.dismissProgress();
        webView.reload();
        ToastUtil.show(CyriLinApplication.getInstance(), "修改地址成功");
      }

      @Override public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(CyriLinApplication.getInstance(), error.getMessage());
        webView.reload();
      }
    });
  }

  /**
   * Opens the ordered product again, with empty booking-time and contact fields.
   */
  private void repeatOrder() {
    Intent intent = new Intent(WebViewNavbarActivity.this, ProductDetailActivity.class);
    intent.putExtra("productId", mOrderDetail.product.productId);
    intent.putExtra("look_around_launch_type", 0);
    // prepare data for inserting
    intent.putExtra("reserve_time", "");
    intent.putExtra("contactName", "");
    intent.putExtra("contactPhone", "");
    intent.putExtra("productName", mOrderDetail.product.productName);
    intent.putExtra("serviceMode", Integer.valueOf(mOrderDetail.product.serviceMode));
    startActivity(intent);
  }

  /**
   * On success the local status is set to "90" before the reload. On failure the page is left as
   * it is and the error message is shown.
   */
  private void finishOrder() {
    if (mRequest == null) {
      mRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
    }
    Utils.showEmptyProgress(this);
    Map<String, String> map = NetUtils.getNewCommonMap();
    map.put("orderSeq", mOrderDetail.orderSeq);
    mRequest.orderUserFinish(map, new AbstractCallback<BaseResponseV3>() {
      @Override public void ok(BaseResponseV3 baseResponseV3, Response response) {
        Utils.dismissProgress();
        mOrderDetail.status = "90";
        // update view
        webView.reload();
      }

      @Override public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        Toast.makeText(CyriLinApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * After deletion the screen closes through startOrderPage(true), which tells the orders list to
   * refresh.
   */
  private void deleteOrder(String orderSeq) {
    Map<String, String> body = NetUtils.getNewCommonMap();
    body.put("orderSeq", orderSeq);
    OrderRequest orderRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
    orderRequest.orderDelete(body, new AbstractCallback<BaseResponseV3>() {
      @Override public void ok(BaseResponseV3 result, Response response) {
        Utils.dismissProgress();
        startOrderPage(true);
      }

      @Override public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        Toast.makeText(CyriLinApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Leaves the screen. In ORDER_DETAIL_WITH_SERVICEITEM mode it first opens home tab 2 and, if the
   * page reported a status change, posts an orders refresh; isUpdate then posts one more. For
   * example, mode 4 with a recorded status change and isUpdate true posts the refresh event twice.
   */
  public void startOrderPage(boolean isUpdate) {
    if (webViewType == ORDER_DETAIL_WITH_SERVICEITEM) {
      JumpUtil.launchHome(this, 2, true);
      if (!StringUtil.isEmpty(mOrderStatusChangedType)) {
        EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
      }
    }
    if (isUpdate) {
      EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
    }
    finish();
  }

  /**
   * Installs a WebChromeClient that copies every title the page reports into mShareTitle and into
   * the title bar.
   */
  private void getShareTitle(String url) {
    WebChromeClient wvcc = new WebChromeClient() {

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mShareTitle = title;
        titleView.setText(mShareTitle);
        LogUtils.i("mShareTitle: " + mShareTitle);
      }
    };
    webView.setWebChromeClient(wvcc);
  }

  /**
   * Page analytics start on every resume, so coming back from another screen counts as a new page
   * view.
   */
  @Override protected void onResume() {
    super.onResume();
    doPageStart();
    MobclickAgent.onResume(this);
    try {
      webView.onResume();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Picks the analytics page. A loaded order detail comes first, then share pages, then the about
   * and service-agreement pages matched by homeurl, and otherwise a generic page with the URL.
   * mOrderDetail arrives asynchronously, so the first resume of an order page may be reported as a
   * generic page.
   */
  protected void doPageStart() {
    PageParams param = new PageParams();
    if (mOrderDetail != null) {
      param.order_id = mOrderDetail.orderSeq;
      AppClickAgent.onPageStart("订单详情页", param);
    } else if (mIsShare) {
      param.webUrl = homeurl;
      if (!StringUtil.isEmpty(artisanId)) {
        param.artisan_id = artisanId;
      }
      AppClickAgent.onPageStart(WebViewNavbarActivity.this, param);
    } else if (homeurl != null && homeurl.indexOf("mobile/app/other/about.html") >= 0) {
      AppClickAgent.onPageStart("关于我们页");
    } else if (homeurl != null && homeurl.indexOf("mobile/build/app/other/service_agreement.html") >= 0) {
      AppClickAgent.onPageStart("平台服务说明页");
    } else {
      param.webUrl = homeurl;
      if (!StringUtil.isEmpty(artisanId)) {
        param.artisan_id = artisanId;
      }
      AppClickAgent.onPageStart(WebViewNavbarActivity.this, param);
    }
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    try {
      webView.onPause();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The WebView is removed from its parent before destroy(), so it is out of the view tree when
   * torn down. Without a web view (ARTISAN_DETAIL mode) this is skipped.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      webView.removeAllViews();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
    }
  }

  /**
   * After the base share runs, the page-supplied icon is fetched with no share type, which only
   * replaces mShareBitmap.
   */
  @Nullable @OnClick(R.id.imgShare) @Override protected void share(View v) {
    super.share(v);
    if (!StringUtil.isEmpty(mShareIconUrl)) {
      getRemoteSharepic(mShareIconUrl, null);
    }
  }

  /**
   * Steps back through web history first. When none is left, it leaves through startOrderPage
   * without forcing a list refresh.
   */
  @Override public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      startOrderPage(false);
    }
  }

  /**
   * Posts code 1 so that onBackPressed runs on the UI thread.
   */
  private void goBack() {
    handler.sendEmptyMessage(1);
  }

  //以下定义了一个javascript调用客户端的类
  //其中HLJBindJavaScript是定义的一个访问名
  public class WebInterface {

    /**
     * Each bridge method below first checks mOwnPage and does nothing, or returns an empty string,
     * on other hosts. This one returns the value of JNISign.getYOrderID.
     */
    @JavascriptInterface public String getDeviceInfo() {
      if (!mOwnPage) return "";
      JNISign jniSign = JNISign.getInstance(CyriLinApplication.getInstance());
      return jniSign.getYOrderID();
    }

    /**
     * Checks only that the text is non-empty; parsing and sending happen later in the handler on
     * the UI thread.
     */
    @JavascriptInterface public void sendMessages(String msgJson) {
      if (!mOwnPage) return;
      if (StringUtil.isEmpty(msgJson)) {
        LogUtils.e("sendMessages content is empty");
        return;
      }
      Message msg = Message.obtain();
      msg.what=_SEND_SMS;
      msg.obj = msgJson;
      handler.sendMessage(msg);
    }

    /**
     * Expects JSON with userId, token and refreshToken, where userId and token must both be
     * non-empty. It then saves the tokens and the user id, stamps the refresh time and requests
     * user info. A login page then closes itself, and 'logged_in' is broadcast locally. Malformed
     * JSON is only printed.
     */
    @JavascriptInterface public void loginJsCallNative(String result) {
      if (!mOwnPage) return;
      LogUtils.i("loginJsCallNative");
      try {
        JSONObject obj = new JSONObject(result);
        String userId = obj.optString("userId");
        String token = obj.optString("token");
        String refreshToken = obj.optString("refreshToken");
        Log.e("test", userId + "loginJsCallNative");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
          Settings.setToken(token);
          Settings.setRefreshToken(refreshToken);
          ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
          Settings.setUserId(userId);
          AppSupport.getUserInfo();
          if ("login".equals(getIntent().getStringExtra("page_type"))) {
            finish();
          }
          LocalBroadcastManager.getInstance(CyriLinApplication.getInstance())
              .sendBroadcast(new Intent("logged_in"));
        } else {
          ToastUtil.show(CyriLinApplication.getInstance(), getString(R.string.login_failed));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Goes through goBack so that the back step runs on the UI thread.
     */
    @JavascriptInterface public void goBackJsCallNative() {
      if (!mOwnPage) return;
      LogUtils.i("goBackJsCallNative:");
      goBack();
    }

    /**
     * Ends the same way as goBackJsCallNative, by posting code 1 to go back.
     */
    @JavascriptInterface public void resetPasswordJsCallNative() {
      if (!mOwnPage) return;
      LogUtils.i("resetPasswordJsCallNative:");
      handler.sendEmptyMessage(1);
    }

    /**
     * A type 25 jump model is paid here as a service extra fee. Every other URL, including one
     * that yields no model, goes to JumpUtil.jumpToParseUri.
     */
    @JavascriptInterface
    public void openNativePageWithUrl(String url) {
      if (!mOwnPage) return;
      Logger.e("openNativePageWithUrl:" + url);
      JumpModel jumpModel = JumpUtil.getJumpModelByUrl(url);
      if (jumpModel != null) {
        switch (jumpModel.type) {
          case 25:
            payExtraFeePrice(jumpModel);
            return;
          default:
            break;
        }
      }

      JumpUtil.jumpToParseUri(url);

    }

    /**
     * Reads a string map such as {"title":"Order"} and sets the title 300 ms later on the UI
     * thread through View.postDelayed. Bad JSON is only logged.
     */
    @JavascriptInterface public void setPageMeta(final String json) {
      if (!mOwnPage) return;
      LogUtils.i("setPageMeta:" + json);
      if (!StringUtil.isEmpty(json)) {
        try {
          final Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
          }.getType());
          titleView.postDelayed(new Runnable() {
            @Override public void run() {
              titleView.setText(map.get("title"));
            }
          }, 300);
        } catch (Exception ex) {
          Logger.e(ex.toString());
        }
      }
    }

    /**
     * iconUrl 分享的图片
     * content 分享内容
     * title 分享的标题
     * shareURL 分享的URL地址
     * isNeedCallback 是否需要回调其他方法,"1"回调，反之不回调
     */
    @JavascriptInterface public void setShare(String json) {
      // Only non-empty fields overwrite the current share data, so omitted fields keep their
      // earlier values. isNeedCallback is reset on each successful parse and is true only for
      // exactly "1". Malformed JSON changes nothing.
      if (!mOwnPage) return;
      LogUtils.i("setShare:" + json);
      if (!StringUtil.isEmpty(json)) {
        try {
          Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
          }.getType());
          String iconUrl = map.get("iconUrl");
          String content = map.get("content");
          String title = map.get("title");
          String shareURL = map.get("shareURL");
          String needCallback = map.get("isNeedCallback");

          if (!StringUtil.isEmpty(iconUrl)) {
            mShareIconUrl = iconUrl;
          }

          if (!StringUtil.isEmpty(title)) {
            mShareTitle = title;
          }

          if (!StringUtil.isEmpty(content)) {
            mShareDescription = content;
          }

          if (!StringUtil.isEmpty(shareURL)) {
            mShareUrl = shareURL;
          }
          isNeedCallback = !StringUtil.isEmpty(needCallback) && needCallback.equals("1");
        } catch (Exception ex) {
        }
      }
    }

    /**
     * type: "weibo"、"weixin" 或 "timeline"，为空时走默认分享
     */
    @JavascriptInterface public void doShare(String type) {
      // A typed share waits for the icon to load and then runs from the image callback; if the
      // load fails, no share happens.
      if (!mOwnPage) return;
      Logger.e(type);
      if (StringUtil.isEmpty(type)) {
        share(findViewById(R.id.imgShare));
      } else {
        getRemoteSharepic(mShareIconUrl, type);
      }
    }

    @JavascriptInterface public void openIm(String imInfo) {
      // Both fields must be non-empty, and imUserType must be an integer string because it is
      // parsed with Integer.valueOf. Bad JSON is only logged.
      if (!mOwnPage) return;
      if (!StringUtil.isEmpty(imInfo)) {
        try {
          JSONObject jsonObject = new JSONObject(imInfo);
          String imUserId = jsonObject.optString("imUserId");
          String imUserType = jsonObject.optString("imUserType");
          if (!StringUtil.isEmpty(imUserId) && !StringUtil.isEmpty(imUserType)) {
            ImUtils.getInstance().openIm(imUserId, Integer.valueOf(imUserType));
          }
        } catch (JSONException e) {
          LogUtils.i(e.getMessage());
        }
      }
    }

    /**
     * true 显示分享按钮
     * false 隐藏分享按钮
     */
    @JavascriptInterface public void canShare(boolean canShare) {
      // The visibility change is posted to the handler because this method runs off the UI thread.
      if (!mOwnPage) return;
      if (canShare) {
        handler.sendEmptyMessage(_CAN_SHARED);
      } else {
        handler.sendEmptyMessage(_CAN_NOT_SHARED);
      }
    }

    /**
     * Both privilege methods pass their values straight through to Settings.
     */
    @JavascriptInterface public String getAllNewPrivilegesStatus(){
      if (!mOwnPage) return "";
      return Settings.getAllNewPrivilegesStatus();
    }

    @JavascriptInterface public void setNewPrivilegeStatus(String level){
      if (!mOwnPage) return;
      Settings.setNewPrivilegeStatus(level);
    }

    /**
     * Opens a new service review with an empty comment id; request code 17 reloads the page on
     * RESULT_OK. Missing keys become empty strings through optString.
     */
    @JavascriptInterface public void serviceGoComment(String json) {
      if (!mOwnPage) return;
      Logger.e("serviceGoComment" + json);
      if (!StringUtil.isEmpty(json)) {
        try {
          JSONObject jumpModel = new JSONObject(json);
          String orderSeq = jumpModel.optString("orderSeq");
          String productId = jumpModel.optString("productId");
          String serviceSeq = jumpModel.optString("serviceSeq");
          String artisanid = jumpModel.optString("artisanId");
          ArtisanReviewActivity.startForResult(WebViewNavbarActivity.this, artisanid, productId, orderSeq, serviceSeq,
              "", 17);
        } catch (JSONException e) {
          Logger.e(e.toString());
        }
      }
    }

    /**
     * Same as serviceGoComment, but passes the page's commentId so an existing review is edited.
     */
    @JavascriptInterface public void serviceModifyComment(String json) {
      if (!mOwnPage) return;
      Logger.e("serviceModifyComment" + json);
      if (!StringUtil.isEmpty(json)) {
        try {
          JSONObject jumpModel = new JSONObject(json);
          String productId = jumpModel.optString("productId");
          String orderSeq = jumpModel.optString("orderSeq");
          String serviceSeq = jumpModel.optString("serviceSeq");
          String artisanid = jumpModel.optString("artisanId");
          String commentId = jumpModel.optString("commentId");
          ArtisanReviewActivity.startForResult(WebViewNavbarActivity.this, artisanid, productId, orderSeq, serviceSeq,
              commentId, 17);
        } catch (JSONException e) {
          Logger.e(e.toString());
        }
      }
    }

    /**
     * Opens the additional-review screen for one service, also under request code 17.
     */
    @JavascriptInterface public void serviceAddComment(String json) {
      if (!mOwnPage) return;
      Logger.e("serviceAddComment" + json);
      if (!StringUtil.isEmpty(json)) {
        try {
          JSONObject jumpModel = new JSONObject(json);
          String productId = jumpModel.optString("productId");
          String orderSeq = jumpModel.optString("orderSeq");
          String serviceSeq = jumpModel.optString("serviceSeq");
          String artisanid = jumpModel.optString("artisanId");
          String productName = jumpModel.optString("productName");
          String productCover = jumpModel.optString("productCover");
          AdditionalReviewActivity.startActivityForResult(WebViewNavbarActivity.this, productId, orderSeq, serviceSeq,
              artisanid, productName, productCover, 17);
        } catch (JSONException e) {
          Logger.e(e.toString());
        }
      }
    }

    /**
     * Stored for startOrderPage, where any non-empty value triggers the orders refresh.
     */
    @JavascriptInterface public void serviceOrderStatusChanged(String type) {
      if (!mOwnPage) return;
      mOrderStatusChangedType = type;
      Logger.e("serviceOrderStatusChanged:" + type);
    }

    @JavascriptInterface public void closeJsCallNative() {
      if (!mOwnPage) return;
      finish();
    }

    /**
     * Starts an address change for one service. serviceSeq and productId are required, and
     * reserveTime must parse to a date. The dialog appears only when that date is more than 12
     * hours ahead (43200000 ms): a service 13 hours away shows it, and one 11 hours away does
     * nothing.
     */
    @JavascriptInterface public void openAddressEdit(String json) {
      if (!mOwnPage) return;
      if (!StringUtil.isEmpty(json)) {
        String order_seq_id = null;
        String productId = null;
        String address_id = null;
        String reserveTime = null;
        try {
          Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
          }.getType());
          order_seq_id = map.get("serviceSeq");
          productId = map.get("productId");
          address_id = map.get("addressId");
          reserveTime = map.get("reserveTime");
        } catch (Exception ex) {
        }

        // Malformed JSON leaves these values null, so this check stops there. Otherwise serviceSeq
        // is stored in the order_seq_id field for updateServiceAddress.
        if (!StringUtil.isAnyEmpty(order_seq_id, productId)) {
          WebViewNavbarActivity.this.order_seq_id = order_seq_id;
          Date d = TimeUtils.getDefaultDateForString(reserveTime);
          if (d == null) {
            ToastUtil.show(WebViewNavbarActivity.this, "请先选择服务时间");
          } else {
            long time = d.getTime();
            if (d == null || time > System.currentTimeMillis() + 43200000L) {
              // 创建一个IOS风格的Builder
              final String _productId = productId;
              final String _address_id = address_id;
              final String _reserveTime = reserveTime;

              IOSDialog.Builder ibuilder = new IOSDialog.Builder(WebViewNavbarActivity.this);
              ibuilder.setTitle("请注意");
              ibuilder.setMessage("距服务开始时间大于12小时你可以修改服务地址，每项服务可修改一次。");
              ibuilder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // The chosen address comes back to onActivityResult under REQUEST_GET_ADDRESS.
                  OrderAddressChooseActivity.startSelectSingleServiceAddress(WebViewNavbarActivity.this, _productId,
                      _reserveTime, _address_id, REQUEST_GET_ADDRESS);
                }
              });
              ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
              IOSDialog dialog = ibuilder.create();
              dialog.setCancelable(true);
              dialog.show();
            }
          }
        }
      }
    }
  }

  /**
   * Builds the offline placeholder and appends it to rootLayout. Tapping it clears the cache and
   * reloads the page, but only once the network is available.
   */
  private void initDefaultView() {
    defaultState = LayoutInflater.from(CyriLinApplication.getInstance()).inflate(R.layout.default_state, null);
    defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    defaultState.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (Utils.getNetState(CyriLinApplication.getInstance())) {
          webView.clearCache(true);
          webView.reload();
        }
      }
    });
    tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
    tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
    ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
    ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    rootLayout.addView(defaultState);
    // addView has already converted the plain ViewGroup.LayoutParams into
    // LinearLayout.LayoutParams, which makes this cast valid and lets the top margin be set.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) defaultState.getLayoutParams();
    params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.default_state_top2), 0, 0);
    defaultState.setLayoutParams(params);
    // INVISIBLE still reserves the view's space in rootLayout; checkDefaultState makes it VISIBLE
    // when offline.
    defaultState.setVisibility(View.INVISIBLE);
  }

  private void checkDefaultState() {
    if (!Utils.getNetState(CyriLinApplication.getInstance())) {
      // The action bar is forced visible here, even in NOTITLE mode.
      rootView.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
      defaultState.setVisibility(View.VISIBLE);
    } else {
      defaultState.setVisibility(View.INVISIBLE);
      webView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * On success the image becomes mShareBitmap and, for a known type, the matching share runs;
   * 'timeline' reuses the 'weixin' share data. An empty or unknown type only updates the bitmap,
   * and a failure or cancel leaves everything as it was.
   */
  private void getRemoteSharepic(String pic_url, final String shareType) {

    ImageLoader.getInstance().loadImage(pic_url, new ImageLoadingListener() {
      @Override public void onLoadingStarted(String s, View view) {

      }

      @Override public void onLoadingFailed(String s, View view, FailReason failReason) {
      }

      @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        mShareBitmap = bitmap;

        if (!StringUtil.isEmpty(shareType)) {
          if ("weibo".equalsIgnoreCase(shareType)) {
            resetshareData("weibo");
            shareWeibo();
          } else if ("weixin".equalsIgnoreCase(shareType)) {
            resetshareData("weixin");
            shareWeChatFriends();
          } else if ("timeline".equalsIgnoreCase(shareType)) {
            resetshareData("weixin");
            shareWeChatTimeline();
          }
        }
      }

      @Override public void onLoadingCancelled(String s, View view) {

      }
    });
  }

  /**
   * 解析分享页面
   */
  protected void pareShareUrl(String url) {
    try {
      if (!TextUtils.isEmpty(url) && url.contains("hlj_share_url")) {
        Uri uri = Uri.parse(url);
        String iconUrl = uri.getQueryParameter("hlj_icon_url");
        if (iconUrl != null) {
          getSharepic(iconUrl);
        }
        String shareUrl = uri.getQueryParameter("hlj_share_url");
        if (shareUrl != null) {
          mShareUrl = shareUrl;
        }
        String title = uri.getQueryParameter("hlj_title");
        if (title != null) {
          mShareTitle = title;
        }
        String content = uri.getQueryParameter("hlj_content");
        if (content != null) {
          mShareDescription = content;
        }
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
  }
}
