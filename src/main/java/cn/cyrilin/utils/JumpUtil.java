/*
 * Turns link strings and parsed jump models into Android screen launches, and also offers helpers
 * for login, dialing, the home screen, city selection and group SMS. A string goes through
 * jumpToParseUri: http links from a caller context open the web view, and other strings are parsed
 * as a Uri. A Uri with a jsonData payload is decoded into a JumpModel and mapped to an Intent by
 * jumpByModel. A plain query Uri is mapped by its type parameter. Intents from the Uri path are
 * started from the application instance with FLAG_ACTIVITY_NEW_TASK, since that context is not an
 * Activity. Several targets send a logged-out user to LoginActivity in place of the page asked
 * for.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.MessageBoxActivity;
import cn.cyrilin.MessageListActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.address.activity.CitySelectActivity;
import cn.cyrilin.contact.activity.OpenPhoneContactActivity;
import cn.cyrilin.coupon.view.CouponListActivity;
import cn.cyrilin.home.activity.MainActivity;
import com.renvazo.im.ImUtils;
import cn.cyrilin.model.JumpModel;
import cn.cyrilin.my.activity.BalanceActivity;
import cn.cyrilin.my.activity.LoginActivity;
import com.renvazo.profile.ui.MyScanHistoryActivity;
import cn.cyrilin.my.activity.ProfileInfoActivity;
import cn.cyrilin.my.activity.RechargeActivity;
import cn.cyrilin.my.model.Card;
import cn.cyrilin.order.activity.CommentListActivity;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.product.activity.ProductDetailActivity;
import cn.cyrilin.search.activity.CombinedActivity;
import cn.cyrilin.search.activity.SearchNewResultActivity;
import cn.cyrilin.skin.SkinMallActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

@NBSInstrumented
public class JumpUtil {

    /**
     * Query parameter that picks the target page in plain query links; it is removed from the
     * forwarded params map, and in the collect page it is also the data key for the tab index.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_URL = "url";
    private static final String KEY_ID = "id";
    /**
     * Marker that locates the JSON payload in a link; the payload is taken as everything after it
     * plus one character, the '='.
     */
    public static final String JSONDATA = "jsonData";


    /**
     * 匹配类型
     */
    public static final int PAGETYPE_GO_COMMENT = 20;// 去评价
    public  static final int PAGETYPE_MODIFY_COMMENT = 22; //修改评价
    public  static final int PAGETYPE_APPEND_COMMENT = 21; //追加评价
    public  static final int PAGETYPE_CHANGE_ADDRESS = 23; //修改地址
    public  static final int PAGETYPE_ORDER_PAY = 24; //服务项待付款
    public  static final int PAGETYPE_SERVICE_PAY_ADDITIONALFEE = 25;// 服务项待付补款项
    public  static final int PAGETYPE_THEME_CENTER = 26; //主题中心
    public  static final int PAGETYPE_SCAN_HISTORY = 27; //扫描历史
    public  static final int PAGETYPE_ACCOUNT_SETTING = 28; //账号设置
    public  static final int PAGETYPE_SERVICE_COMPLETED = 19;// 服务项待评价
    public  static final int PAGETYPE_ORDER_DETAIL = 29; // 服务项待支付订单详情


    /**
     * PageType values are compared with JumpModel.type in jumpByModel; a type with no matching
     * case gives a null Intent and so no launch.
     */
    public static final int PageType_Product_Detail = 1;
    // 2为艺人列表
    public static final int PageType_Artisan_List = 2;
    public static final int PageType_Artisan_Detail = 3;
    public static final int PageType_Html = 4;
    // 7为优惠券,
    public static final int PageType_Coupons = 7;
    /**
     * 0 is the product list; its case passes pageName as the title and the whole data map as
     * search params.
     */
    public static final int PageType_Product_List = 0;

    public static final int PageType_ProductAndArtian_List = 9;
    public static final int PageType_Rechargeable_Card = 10;
    public static final int PageType_Chargeable_Card_Pay = 11;
    public static final int PageType_MessageBox = 12;
    public static final int PageType_MessageBox_Detail = 13;
    public static final int PAGE_Collect = 14;
    //选项卡下标,1=商品,2=艺人,3=橱窗,4=优惠券
    public static final int PAGE_COMMENT = 15;

    public static final int PAGE_IM = 16; //open IM
    public static final int PAGE_OPEN_CONTACT = 17; //open contact


    /**
     * Short form that never marks an http page as shareable.
     */
    public static void jumpToParseUri(Context context, String uri) {
        jumpToParseUri(context, uri, false);
    }

    /**
     * A uri starting with "http" (so https too) goes straight to the web view with the caller's
     * share flag. Any other string goes to the String overload, and its boolean result is dropped
     * here.
     */
    public static void jumpToParseUri(Context context, String uri, boolean isshare) {
        if (uri.startsWith("http")) {
            Intent i = new Intent(context, WebViewNavbarActivity.class);
            i.putExtra(KEY_URL, uri);
            i.putExtra("is_share", isshare);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else {
            jumpToParseUri(uri);
        }
    }

    /**
     * Returns false without parsing when the string is null or empty; otherwise the result of the
     * Uri overload, true only if a screen was started.
     */
    public static boolean jumpToParseUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri tagUri = null;
            tagUri = Uri.parse(uri);
            return jumpToParseUri(tagUri);
        } else {
            LogUtils.e("jumpToParseUri uri is null !!!!");
            return false;
        }

    }


    /**
     * 解析为跳转模型
     *
     * @param url
     * @return
     */
    public static JumpModel getJumpModel(String url) {

        JumpModel jumpmodel = null;
        // Empty input gives null, which is the same result as a link with the wrong prefix or bad
        // JSON, so callers only need to check for null.
        if (StringUtil.isEmpty(url)) {
            return jumpmodel;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return jumpmodel;
        }

        String stringUri = uri.toString().trim();

        String schema = "hljclient://page?jsonData=";

        if (stringUri.toLowerCase().startsWith(schema.toLowerCase())) {
            String jsonmodel = stringUri.substring(schema.length());

            // Any parse failure is logged and swallowed, leaving the null model.
            try {
                Gson gson = new Gson();
                jumpmodel = NBSGsonInstrumentation.fromJson(gson, jsonmodel, JumpModel.class);
            } catch (Exception exception) {
                Logger.e(exception.toString());
            }
        }
        return jumpmodel;

    }


    /**
     * 解析跳转的uri
     *
     * @param uri
     * @return
     */
    public static boolean jumpToParseUri(Uri uri) {


        LogUtils.i("jumpToParseUri:" + uri);
        if (uri == null) {
            LogUtils.e("jumpToParseUri uri is null !!!!");
            return false;
        }

        String scheme = uri.getScheme();
        boolean result = false;

        // Only the hljclient scheme (any case) or a scheme containing "http" is handled. Every
        // other scheme returns false without launching anything.
        if (!TextUtils.isEmpty(scheme) && ("hljclient".equalsIgnoreCase(scheme) || scheme.contains("http"))) {
            Intent intent = null;

            if (uri.toString().replace(":", "").replace("//", "").equalsIgnoreCase("hljclient")) {
                intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
            } else {

                if (uri.toString().contains(JSONDATA)) {
                    String trimurl = uri.toString().trim();
                    String jsonmodel = trimurl.substring(trimurl.indexOf(JSONDATA) + JSONDATA.length() + 1);
                    try {
                        // UTF-8 is always supported by the JVM, so the catch branch does not run
                        // in practice and decoding keeps the raw text only in theory.
                        jsonmodel = URLDecoder.decode(jsonmodel, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(jsonmodel) && trimurl.indexOf(JSONDATA) != -1) {
                        // json 字符串
                        JumpModel jumpmodel = null;
                        try {
                            Gson gson = new Gson();
                            jumpmodel = NBSGsonInstrumentation.fromJson(gson, jsonmodel, JumpModel.class);
                        } catch (JsonSyntaxException syntaxException) {
                            LogUtils.e(" wrong url ! jsonmodel:" + jsonmodel);
                            LogUtils.e(syntaxException.getMessage());
                            if (Config.ENABLE_DEBUGLOG) {
                                ToastUtil.show(BaseApplication.getInstance(), "json format error! " + jsonmodel);
                            }
                            return false;
                        }
                        // A null model, such as from the JSON literal null, leaves intent null, so
                        // the method returns false.
                        if (jumpmodel != null) {
                            intent = jumpByModel(jumpmodel);
                        }
                    }
                } else {

                    String type = uri.getQueryParameter(KEY_TYPE);
                    Set<String> paramkeys = uri.getQueryParameterNames();

                    HashMap<String, String> params = new HashMap<String, String>();
                    // Copies every query parameter with a non-empty value. Empty ones are dropped
                    // so they do not reach the target screen as filters.
                    for (String key : paramkeys) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }

                    if (!TextUtils.isEmpty(type)) {
                        // type only chooses the page, so it is removed before the map is forwarded
                        // as search params.
                        params.remove(KEY_TYPE);
                        if ("products".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), SearchNewResultActivity.class);
                            intent.putExtra("look_around_launch_type", 4);
                            intent.putExtra("params", params);
                        } else if ("artisans".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), SearchNewResultActivity.class);
                            intent.putExtra("look_around_launch_type", 5);
                            intent.putExtra("params", params);
                        } else if ("html5".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), WebViewNavbarActivity.class);
                            String url = uri.getQueryParameter("url");

                            // In debug builds a "banner_url" saved in the debug preferences
                            // overrides the link's url, so a test page can be opened from any
                            // banner. An empty stored value falls back to the link's own url.
                            if (Utils.isDebugging()) {
                                String banner = DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                        getString("banner_url", "");
                                if (!TextUtils.isEmpty(banner)) {
                                    intent.putExtra("url", banner);
                                } else {
                                    intent.putExtra("url", url);
                                }
                            } else {
                                intent.putExtra("url", url);
                            }
                            intent.putExtra("is_share", true);
                        } else if ("product".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), ProductDetailActivity.class);
                            intent.putExtra("productId", uri.getQueryParameter("id"));
                        } else if ("artisan".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), ArtisanDetailActivity.class);
                            intent.putExtra("artisanId", uri.getQueryParameter("id"));
                        } else if ("pros_arts".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), CombinedActivity.class);
                            intent.putExtra("params", params);
                        } else if ("chargeable_card_pay".equalsIgnoreCase(type)) {
                            // The card opened here carries only its id; the rest of the Card stays
                            // unset.
                            intent = new Intent(BaseApplication.getInstance(), RechargeActivity.class);
                            Card card = new Card();
                            card.card_id = uri.getQueryParameter("cardId");
                            intent.putExtra("card", card);
                        } else if ("rechargeable_card".equalsIgnoreCase(type)) {
                            intent = new Intent(BaseApplication.getInstance(), BalanceActivity.class);
                        }
                    }
                }
            }

            // setFlags replaces any flags already set on the intent. NEW_TASK is required because
            // the start goes through the application instance, not an Activity.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
                result = true;
            }
        }

        return result;
    }

    /**
     * Builds the Intent without starting it and returns null for an unknown type or missing
     * required data, so callers must check for null. Logged-out users get a LoginActivity intent
     * for message box, message detail, collect, IM, contact, theme center, scan history and
     * account setting.
     */
    public static Intent jumpByModel(JumpModel jumpmodel) {
        Intent intent = null;
        switch (jumpmodel.type) {
            case PageType_Product_List:// 商品列表
                intent = new Intent(BaseApplication.getInstance(), SearchNewResultActivity.class);
                intent.putExtra("look_around_launch_type", 4);
                intent.putExtra("title", jumpmodel.pageName);
                // The whole data map is passed as params, so every field of the model's data
                // becomes a search filter.
                intent.putExtra("params", jumpmodel.data);
                break;
            case PageType_Product_Detail:// 商品详情
                intent = new Intent(BaseApplication.getInstance(), ProductDetailActivity.class);
                intent.putExtra("productId", jumpmodel.data.get("productId"));
                break;
            case PageType_ProductAndArtian_List:
                intent = new Intent(BaseApplication.getInstance(), CombinedActivity.class);
                intent.putExtra("params", jumpmodel.data);
                break;
            case PageType_Artisan_List:// 艺人列表
                intent = new Intent(BaseApplication.getInstance(), SearchNewResultActivity.class);
                intent.putExtra("look_around_launch_type", 5);
                intent.putExtra("title", jumpmodel.pageName);
                intent.putExtra("params", jumpmodel.data);
                break;
            case PageType_Artisan_Detail:// 艺人详情
                intent = new Intent(BaseApplication.getInstance(), ArtisanDetailActivity.class);
                intent.putExtra("artisanId", jumpmodel.data.get("artisanId"));
                break;
            case PageType_Html:// CMS html 内容code
                intent = new Intent(BaseApplication.getInstance(), WebViewNavbarActivity.class);
                // The page address comes from data key "url1", not "url". The debug banner
                // override works the same way as for html5 query links.
                String url = jumpmodel.data.get("url1");

                if (Utils.isDebugging()) {
                    String banner = DebugUtils.getDebugSp(BaseApplication.getInstance()).
                            getString("banner_url", "");
                    if (!TextUtils.isEmpty(banner)) {
                        intent.putExtra("url", banner);
                    } else {
                        intent.putExtra("url", url);
                    }
                } else {
                    intent.putExtra("url", url);
                }
                intent.putExtra("is_share", true);

                //<data 里面 imgType ="tag_mei_shu">
                if ("tag_mei_shu".equals(jumpmodel.data.get("imgType"))) {
                    intent.putExtra("webviewtype", WebViewNavbarActivity.CANSEARCH);
                }
                break;
            case PageType_Coupons:// CMS 优惠券列表
                intent = new Intent(BaseApplication.getInstance(), CouponListActivity.class);
                break;
            case PageType_Rechargeable_Card:// 可充值的充值卡
                intent = new Intent(BaseApplication.getInstance(), BalanceActivity.class);
                break;
            case PageType_Chargeable_Card_Pay:// 可自定义充值金额
                intent = new Intent(BaseApplication.getInstance(), RechargeActivity.class);
                Card card = new Card();
                card.card_id = jumpmodel.data.get("cardId");
                intent.putExtra("card", card);
                break;
            case PageType_MessageBox:// 消息列表
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), MessageBoxActivity.class);
                }
                break;
            case PageType_MessageBox_Detail:// 消息详情
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), MessageListActivity.class);
                    // The message box type and title come from the model's data keys "type" and
                    // "name".
                    intent.putExtra("messagetype", jumpmodel.data.get("type"));
                    intent.putExtra("title", jumpmodel.data.get("name"));
                }
                break;
            case PAGE_Collect:// 收藏
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), CombinedActivity.class);
                    intent.putExtra("look_around_launch_type", 2);
                    // tab_index is passed on as the String found under data key "type", and only
                    // when that key is present.
                    if (jumpmodel.data != null && jumpmodel.data.containsKey(KEY_TYPE)) {
                        intent.putExtra("tab_index", jumpmodel.data.get(KEY_TYPE));
                    }
                }
                break;
            case PAGE_COMMENT:// 评价列表
                // Without data no intent is built, so the link does nothing; debug builds show a
                // toast saying this entry is no longer supported.
                if (jumpmodel.data != null) {
                    intent = new Intent(BaseApplication.getInstance(), CommentListActivity.class);
                    if (jumpmodel.data.containsKey("artisan_id")) {
                        intent.putExtra("artisanId", jumpmodel.data.get("artisan_id"));
                    }
                    if (jumpmodel.data.containsKey("storeSerial")) {
                        intent.putExtra("_store_serial", jumpmodel.data.get("storeSerial"));
                    }
                    if (jumpmodel.data.containsKey("product_id")) {
                        intent.putExtra("productId", jumpmodel.data.get("product_id"));
                    }
                } else {
                    if (Config.ENABLE_DEBUGLOG) {
                        ToastUtil.show(BaseApplication.getInstance(), "已经不支持该操作,请从作品详情查看 作品评价");
                    }
                }
                break;
            case PAGE_IM:// open IM
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else if (jumpmodel.data != null && jumpmodel.data.containsKey("im_user_id")
                        && jumpmodel.data.containsKey("im_user_type")) {
                    intent = ImUtils.getInstance().getOpenImIntent(jumpmodel.data.get("im_user_id"),
                            Integer.parseInt(jumpmodel.data.get("im_user_type")));
                }
                break;
            case PAGE_OPEN_CONTACT:
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), OpenPhoneContactActivity.class);
                }
                break;
            case PAGETYPE_THEME_CENTER:
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), SkinMallActivity.class);
                }
                break;
            case PAGETYPE_SCAN_HISTORY:
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), MyScanHistoryActivity.class);
                }
                break;
            case PAGETYPE_ACCOUNT_SETTING:
                if (!Settings.isLoggedIn()) {
                    intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), ProfileInfoActivity.class);
                }
                break;

            case PAGETYPE_ORDER_DETAIL://服务项订单详情
                intent = new Intent(BaseApplication.getInstance(), WebViewNavbarActivity.class);
                String orderSeq = jumpmodel.data.get("orderSeq");
                // An empty or missing orderSeq resets intent to null, so no empty web view opens.
                // Otherwise the URL is built from the order sequence by OrderUtils.
                if (StringUtil.isNotEmpty(orderSeq)) {
                    intent.putExtra("order_seq", orderSeq);
                    intent.putExtra("webviewtype", WebViewNavbarActivity.ORDER_DETAIL_WITH_SERVICEITEM);
                    intent.putExtra("is_share", false);
                    intent.putExtra("_web_view_from", "_web_view_from_h5");
                    intent.putExtra("url", OrderUtils.getOrderServiceItemUrl(orderSeq));
                }else{
                    intent = null;
                }
                break;

            default:
                break;
        }
        return intent;
    }


    /**
     * Opens the login screen, adding NEW_TASK only when the context is not an Activity.
     */
    public static void askLogIn(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Logged-out users are sent to login, not to the message box.
     */
    public static void jumpToMessage(Context context) {
        if (!Settings.isLoggedIn()) {
            askLogIn(context);
        } else {
            Intent i = new Intent(context, MessageBoxActivity.class);
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        }
    }


    /**
     * 打电话
     *
     * @param context
     * @param mobileNumber
     */
    public static void makeCall(Context context, String mobileNumber) {

        // A null context falls back to the application context. The intent sets NEW_TASK below, so
        // starting from that context is allowed.
        if (null == context) {
            context = BaseApplication.getInstance().getApplicationContext();
        }
        if (!TextUtils.isEmpty(mobileNumber)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. An empty number does nothing.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", mobileNumber, null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception exception) {
                Toast.makeText(context, "该设备不支持拨打电话功能", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void launchHome(Activity activity, int tab_index, boolean finish) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
        // home screen comes to the front with the requested tab_index.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_index", tab_index);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void startCityActivity(Activity context) {
        // The city picker opens only when no current city code is stored, and is then flagged as a
        // first launch.
        boolean shouldShowLocation = TextUtils.isEmpty(Settings.getCurrentCityCode());
        LogUtils.log("startCityActivity", "shouldShowLocation=" + shouldShowLocation);
        if (shouldShowLocation) {
            Intent i = new Intent(context, CitySelectActivity.class);
            i.putExtra("first_launch", true);
            context.startActivity(i);
        }

    }

    // 群发通知
    public static void sendSms(Activity mActivity, String[] mobiles, String content) {
        // Joins the numbers with ';' and then drops the last one, so {"111", "222"} becomes
        // "111;222" and the URI "smsto:111;222".
        StringBuilder builder = new StringBuilder();
        for (String mobile : mobiles) {
            builder.append(mobile);
            builder.append(";");
        }
        String ms = builder.substring(0, builder.length() - 1).toString();
        //群发
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                .parse("smsto:" + ms));
        // The message text is pre-filled through the "sms_body" extra only when it is not empty.
        if (!StringUtil.isEmpty(content)) {
            intent.putExtra("sms_body", content);
        }
        mActivity.startActivity(intent);
    }

}
