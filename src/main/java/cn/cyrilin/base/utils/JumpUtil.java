/*
 * Routes a jump link (a URL string, a Uri, or a JSON payload carried in a URL) to an in-app
 * screen, a web view, a router action or another app. The public jumpToParseUri overloads turn
 * their input into a Uri plus a Bundle and pass it to parseUriToIntent. That method first lets
 * filterHttpUrl take over web URLs that map to native screens, then sends any other web URL to the
 * web view route. Otherwise it decodes a jsonData payload into a JumpModel for jumpByModel's
 * switch on model.type, or reads a type query parameter. jumpByModel returns an Intent to start;
 * it returns null when it has already handled or refused the jump. An Intent whose action is
 * "emptyIntent" means the work was done through HRouter and only the closeSelf step remains.
 * Shared state across calls is the login callback handed to BaseMainActivity and
 * Constants.AGENT_JSON written by saveAgentData.
 */
package cn.cyrilin.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.BaseMainActivity;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.settings.DevSettings;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.config.model.JumpModel;
import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.util.ActivityUtils;
import com.renvazo.widget.MapNavigationDialog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every member is static. The int constants are compared with JumpModel.type in jumpByModel, and a
 * type with no matching case falls to the default branch, which opens url99 or the upgrade screen.
 */
public class JumpUtil {
    // 产品列表
    public static final int PageType_Product_List = 0;
    // 产品详情
    public static final int PageType_Product_Detail = 1;
    // 美术师列表
    public static final int PageType_Artisan_List = 2;
    // 美术师详情
    public static final int PageType_Artisan_Detail = 3;
    // html页面
    public static final int PageType_Html = 4;
    // 工作室Home
    public static final int PageType_Studio_Home = 5;
    // 商铺Home
    public static final int PageType_Shop_Home = 6;
    // 优惠劵列表
    public static final int PageType_Coupons = 7;
    // 作品&美术师 （图文）
    public static final int PageType_ProductAndArtian_List = 9;
    // 充值卡
    public static final int PageType_Rechargeable_Card = 10;
    // 预付卡
    public static final int PageType_Chargeable_Card_Pay = 11;
    //消息中心
    public static final int PageType_MessageBox = 12;
    //消息详情
    public static final int PageType_MessageBox_Detail = 13;

    /**
     * Query parameter that selects the page in the non-JSON branch of parseUriToIntent; it is
     * removed from the params map before that map is forwarded as an extra.
     */
    public static final String KEY_TYPE = "type";
    /**
     * Marker looked for anywhere in the URL string; getJumpModelByUrl treats everything after it
     * and one more character as the JSON payload.
     */
    public static final String JSON_DATA = "jsonData";
    public static final String KEY_URL = "url";

    public static final int PAGE_Collect = 14;

    public static final int PAGE_COMMENT = 15;

    public static final int PAGE_IM = 16;

    public static final int WebViewNavbarActivity_CANSEARCH = 2;//导航栏状态:展示搜索条状态
    // 支付定金
    public static final int PAGETYPE_ORDER_PAY= 24;
    // 支付补价
    public  static final int PAGETYPE_SERVICE_PAY_ADDITIONALFEE = 25;

    public static final int PAGETYPE_SCAN_HISTORY = 27;

    public static final int PAGETYPE_ORDER_DETAIL = 29;

    public static final int PAGETYPE_MAIN_FRAG = 30;

    public static final int PAGETYPE_OPEN_IM_SERVICE = 31;

    /**
     * The private page types are only named inside jumpByModel, but payloads can still carry their
     * numbers, so changing a value changes which links reach that case.
     */
    private static final int PAGETYPE_CATEGORY = 32;

    private static final int PAGETYPE_COMMUNITY = 33;
    private static final int PAGETYPE_QiYuService = 34;
    private static final int PAGETYPE_WE_CHAT_FOLLOW = 35;
    private static final String KEY_ID = "id";

    /**
     * 个人资料页
     */
    public static final int PAGETYPE_ACCOUNT_SETTING = 28;

    /**
     * 升级提示
     */
    private static final int PAGE_TYPE_UPGRADE_DIALOG = 9090;

    // 跳转系统设置
    private static final int PAGE_TYPE_NOTIFICATION_TIPS = 200;

    private static final int PAGE_TYPE_BBS_DETAIL = 36;
    private static final int PAGE_TYPE_PRE_PAY_CARD_ARTISAN = 37;
    private static final int PAGE_TYPE_SEARCH_RESULT = 38;
    private static final int PAGE_TYPE_BBS_LIST = 39;
    private static final int PAGE_TYPE_BBS_USER_CENTER = 40;
    private static final int PAGE_TYPE_BBS_PUSH_COMMENT = 41;
    private static final int PAGE_TYPE_BBS_PUSH_FANS = 42;
    private static final int PAGE_TYPE_YIMEI_HELPER_IM = 43;
    private static final int PAGE_TYPE_BUY_GOLD_VIP_CARD = 44;
    private static final int PAGE_TYPE_DIALOG_IMAGE = 45;
    private static final int PAGE_TYPE_IM_AV_CHAT_CALL = 46;
    private static final int PAGE_TYPE_PERFORMANCE_NAVIGATION = 47;
    private static final int PAGE_TYPE_YIMEI_WIKI_HOME = 48;
    private static final int PAGE_TYPE_ORDER_LIST = 49;
    private static final int PAGE_TYPE_SHOPPING_CART = 50;
    private static final int PAGE_TYPE_SHOP_HOME_HTML = 51;
    private static final int PAGE_TYPE_COMMENT_DETAIL = 52;
    private static final int PAGE_TYPE_LIVE_ROOM_DETAIL = 53;
    private static final int PAGE_TYPE_TODAY_HOME = 54;
    private static final int PAGE_TYPE_NEAR_SHOP = 55;
    /**
     * Numbers that have no constant here, such as 8 or 56, match no case in jumpByModel and end in
     * its default branch.
     */
    private static final int PAGE_TYPE_RECEIVE_COUPON_MULTIPLE = 57;

    /**
     * Any exception from parsing or starting an activity is swallowed here and reported as false,
     * so callers only learn success or failure.
     */
    public static boolean jumpToParseUri(Context context, String uri) {
        try {
            return jumpToParseUri(context, uri, null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With a null context, startIntent starts activities from the application with
     * FLAG_ACTIVITY_NEW_TASK, and closeSelf never finishes a screen.
     */
    public static boolean jumpToParseUri(String uri) {
        try {
            return jumpToParseUri(null, uri, null);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * Skips the empty check and the Bundle wrapping, so parseUriToIntent receives null extras and
     * jumpByModel creates its own Bundle.
     */
    public static boolean jumpToParseUri(Context context, Uri uri) {
        try {
            return parseUriToIntent(context, uri, null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 解析Url 转Intent
     *
     * @param uri
     * @param params 外部传递的参数 增加url 锚点参数
     * @return
     */
    public static boolean jumpToParseUri(String uri, Map<String, String> params) {
        // The params map is copied into Bundle string extras by the three-argument overload, so
        // each entry reaches the target screen next to the URL's own data.
        try {
            return jumpToParseUri(null, uri, params);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The caller's Bundle is passed on as it is. jumpByModel merges the model's BI bundle and
     * other keys into it, so the caller sees those additions after the call.
     */
    public static boolean jumpToParseUri(String uri, Bundle bd) {
        if (EmptyUtils.isEmpty(uri)) {
            LogUtils.e("jumpToParseUri uri is null !!!!");
            return false;
        }
        // Parse and start failures are dropped silently here, unlike the three-argument overload,
        // which logs them.
        try {
            Uri mUri = Uri.parse(uri);
            return parseUriToIntent(null, mUri, bd);
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean jumpToParseUri(Context context, String uri, Map<String, String> params) {

        if (StringUtil.isEmpty(uri)) {
            LogUtils.e("jumpToParseUri uri is null !!!!");
            return false;
        }

        // A Bundle is always created, even with no params, so jumpByModel and the web view branch
        // always get non-null extras from this path.
        Bundle bundle = new Bundle();
        if (EmptyUtils.isNotEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        try {
            // Uri.parse does not validate; a malformed string still yields a Uri, and failures
            // surface later as exceptions that are caught and logged here.
            Uri mUri = Uri.parse(uri);
            return parseUriToIntent(context, mUri, bundle);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return false;
    }

    /**
     * 过滤http格式
     *
     * @param url
     * @return 是否已过滤
     */
    private static boolean filterHttpUrl(String url, Bundle bundle) {

        // Only strings that NetUtils.isUrl accepts are checked for interception; anything else is
        // left for the caller's own routing.
        if (!NetUtils.isUrl(url)) {
            return false;
        }
        // 购买地址
        if (filterBuyVipURL(url, null, bundle)) {
            return true;
        }
        // Native跳转地址
        if (filterNativeJumpURL(url, bundle)) {
            return true;
        }

        return false;
    }

    /**
     * 解析Uri 然后跳转
     *
     * @param context
     * @param mUri
     * @param extras
     * @return
     */
    private static boolean parseUriToIntent(Context context, Uri mUri, Bundle extras) {
        LogUtils.i("parseUriToIntent:" + mUri);

        if (mUri == null) {
            LogUtils.e("parseUriToIntent: uri is null !!!!");
            return false;
        }
        // A Uri without a scheme, such as a bare path, stops here with false before any screen is
        // opened.
        String schema = mUri.getScheme();
        if (TextUtils.isEmpty(schema)) {
            LogUtils.i("parseUriToIntent:schema is null !!!!");
            return false;
        }
        // Only the scheme "hljclient" (any case) or a scheme containing the lower-case text
        // "http", which includes "https", continues. Any other scheme is handed to other apps with
        // ACTION_VIEW and the method still reports false.
        if ("hljclient".equalsIgnoreCase(schema) || schema.contains("http")) {

        } else {
            LogUtils.i("parseUriToIntent:schema is not hljclient or http , jump to other app with schema !!!!");
            // If no installed app handles the scheme, startActivity throws
            // ActivityNotFoundException. The public overloads catch it and return false.
            startIntent(context, new Intent(Intent.ACTION_VIEW, mUri));
            return false;
        }
        Intent intent = null;

        // 是不是购买季卡地址、是不是Native URL地址。
        if (filterHttpUrl(mUri.toString(), extras)) {
            return true;
        }

        // Web URLs that were not intercepted open in the web view route. The url key is written
        // after the extras are copied, so it replaces any url entry the caller put in the extras.
        if (NetUtils.isUrl(mUri.toString())) {

            Bundle bundle = new Bundle();
            if (extras != null) {
                bundle.putAll(extras);
            }
            bundle.putString("url", mUri.toString());
            HRouter.open(BaseApplication.getInstance(), Utils.open("app/activity/webView"), bundle);
            return true;
        }


        if (mUri.toString().replace(":", "").replace("//", "").equalsIgnoreCase("hljclient")) {  //首页跳转
            intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/main")));
        } else {
            // The check is a plain substring test over the whole URI, so a jsonData marker in any
            // position routes to the JSON path.
            if (mUri.toString().contains(JumpUtil.JSON_DATA)) {
                // 解析URL中的JSON数据
                String url = mUri.toString().trim();
                JumpModel mJumpModel = getJumpModelByUrl(url);
                if (mJumpModel == null) {
                    LogUtils.e("getJumpModelByUrl  JumpModel == null!!!  url :" + url);
                    return false;
                }

                // jumpByModel returns null when it has already navigated, asked for login, or
                // found no target. In those cases this method ends with false.
                intent = jumpByModel(context, mJumpModel, extras);

                // The payload's closeSelf value is copied into the "_____closeSelf" extra, which
                // closeSelf reads later. Only the string "1" makes the calling activity finish.
                HashMap<String, String> data = mJumpModel.data;

                if (intent != null && data != null) {
                    if (data.containsKey("closeSelf"))
                        intent.putExtra("_____closeSelf", data.get("closeSelf"));
                }


            } else {//web端
                // Non-JSON links use a type query parameter. Parameters with empty values are
                // dropped, and type itself is removed before the rest travel as the params extra.
                String pageType = mUri.getQueryParameter(KEY_TYPE);
                Set<String> names = mUri.getQueryParameterNames();
                HashMap<String, String> params = new HashMap<>();
                for (String key : names) {
                    String value = mUri.getQueryParameter(key);
                    if (StringUtil.isNotEmpty(value)) {
                        params.put(key, value);
                    }
                }

                if (StringUtil.isNotEmpty(pageType)) {
                    params.remove(KEY_TYPE);
                    // The products and artisans values mirror the JSON product and artisan list
                    // cases, using launch types 4 and 5, with searchType "0" or "1" telling the
                    // search screen which list to show.
                    if ("products".equalsIgnoreCase(pageType)) {
                        intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                        intent.putExtra("look_around_launch_type", 4);
                        intent.putExtra("params", params);
                        intent.putExtra("searchType", "0");

                    } else if ("artisans".equalsIgnoreCase(pageType)) {
                        intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                        intent.putExtra("look_around_launch_type", 5);
                        intent.putExtra("params", params);
                        intent.putExtra("searchType", "1");
                    } else if ("html5".equalsIgnoreCase(pageType)) {
                        intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                        String url = mUri.getQueryParameter("url");
                        // In debug builds a non-empty banner_url from DevSettings replaces the
                        // link's url, which lets a test page be opened from any html5 link.
                        if (Utils.isDebugging()) {
                            String testUrl = DevSettings.getString("banner_url", "");
                            if (!StringUtil.isEmpty(testUrl)) {
                                url = testUrl;
                            }
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("is_share", true);
                    } else if ("product".equalsIgnoreCase(pageType)) {
                        String id = mUri.getQueryParameter(KEY_ID);
                        // Without a non-empty id the intent stays null, so a product or artisan
                        // link lacking id makes the method return false.
                        if (StringUtil.isNotEmpty(id)) {
                            intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName("hljclient://app/product/detail"));
                            intent.putExtra("productId", id);
                        }
                    } else if ("artisan".equalsIgnoreCase(pageType)) {
                        String id = mUri.getQueryParameter(KEY_ID);
                        if (StringUtil.isNotEmpty(id)) {
                            intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName("hljclient://app/artisan/detail"));
                            intent.putExtra("artisanId", id);
                        }
                    } else if ("pros_arts".equalsIgnoreCase(pageType)) {//模糊查询  作品&美术师
                        intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                        intent.putExtra("params", params);
                    } else if ("chargeable_card_pay".equalsIgnoreCase(pageType)) {
                        // The marker intent is set before the cardId check, so this branch returns
                        // true even when cardId is empty and nothing opens. The three sale values
                        // are appended to the route query as returned by getValueFromUri.
                        intent = new Intent("emptyIntent");
                        String cardId = WebViewURLUtil.getValueFromUri(mUri, "cardId");
                        String params_str = "&saleMerchantId=" + WebViewURLUtil.getValueFromUri(mUri, "saleMerchantId") + "&saleMerchantType=" + WebViewURLUtil.getValueFromUri(mUri, "saleMerchantType") + "&saleWay=" + WebViewURLUtil.getValueFromUri(mUri, "saleWay");
                        if (StringUtil.isNotEmpty(cardId)) {
                            HRouter.open(BaseApplication.getInstance(), Utils.open("app/prePayCard/detail") + "?sourceType=shop" + "&cardId=" + cardId + params_str);
                        }
                    } else if ("rechargeable_card".equalsIgnoreCase(pageType)) {
                        intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/my/balance")));
                    }
                }
            }
        }

        // The marker intent is never started; only closeSelf runs. A real intent is started first
        // and closeSelf runs after it, so the new screen launches before the current one may
        // finish.
        if (intent != null) {
            if ("emptyIntent".equalsIgnoreCase(intent.getAction())) {
                closeSelf(context, intent);
            } else {
                startIntent(context, intent);
                closeSelf(context, intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
     * replaces any flags already set, such as the FLAG_ACTIVITY_CLEAR_TOP that jumpByModel puts on
     * main-screen intents.
     */
    private static void startIntent(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 跳转完成页面是否需要关闭
     *
     * @param intent
     */
    private static void closeSelf(Context context, Intent intent) {
        // Only an Activity context can be finished, so calls through the context-less overloads
        // never close anything.
        if (context == null || intent == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            return;
        }

        // The flag is compared as a string, so "1" finishes the activity while any other value or
        // a missing extra leaves it open.
        if ("1".equalsIgnoreCase(intent.getStringExtra("_____closeSelf"))) {
            ((Activity) context).finish();
        }
    }

    /**
     * 根据JumpModel的数据 跳转到不同的页面
     *
     * @param model
     */
    private static Intent jumpByModel(Context context, JumpModel model, Bundle bd) {

        // bd receives the model's BI bundle first. Most cases then call intent.putExtras(bd) after
        // their own putExtra calls, so a bd key with the same name overrides the explicit extra.
        if (bd == null)
            bd = new Bundle();
        bd.putAll(model.getBiPreBundle());

        Intent intent = null;
        // Some cases guard data against null and others read model.data directly. Those need a
        // payload with a data object, otherwise the exception reaches the public overload, which
        // returns false.
        HashMap<String, String> data = model.data;
        switch (model.type) {
            // html
            case JumpUtil.PageType_Html: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                String url = "";
                intent.putExtra("is_share", true);

                if (data != null) {

                    // The web address of an html payload comes only from the url1 key; without it
                    // url stays empty and the web view is opened with an empty url.
                    if (data.containsKey("url1")) {
                        url = data.get("url1");
                    }

                    // An html payload whose url1 is a VIP purchase or native product, post or
                    // live-room page is opened natively here, and null tells parseUriToIntent
                    // there is nothing to start.
                    if (filterHttpUrl(url, bd)) {
                        return null;
                    }

                    // 0 代表不显示分享按钮。 1 为显示分享按钮。
                    if ("0".equalsIgnoreCase(data.get("canShare"))) {
                        intent.putExtra("is_share", false);
                    }

                    // webviewtype 1 is set for navbarHidden "1"; an imgType of "tag_mei_shu" below
                    // sets 2 afterwards, so 2 wins when both are present.
                    if (data.containsKey("navbarHidden")) {
                        String webViewType = data.get("navbarHidden");
                        if (StringUtil.isNotEmpty(webViewType) && "1".equalsIgnoreCase(webViewType)) {
                            intent.putExtra("webviewtype", 1);
                        }
                    }
                    if (data.containsKey("needLogin")) {
                        String needLogin = data.get("needLogin");
                        if (StringUtil.isNotEmpty(needLogin) && "1".equalsIgnoreCase(needLogin)) {
                            if (Settings.isNotLoggedIn()) {
                                //如果未登录,则跳到登录界面
                                String finalUrl = url;

                                // finalUrl is needed because url is reassigned later and a lambda
                                // can only capture effectively final locals. After login the
                                // callback replays the url through jumpToParseUri, with data
                                // entries becoming Bundle extras.
                                BaseMainActivity.setCallBack(() -> jumpToParseUri(finalUrl, data));
                                askLogIn();
                                return null;
                            }
                        }
                    }
                    if (EmptyUtils.isNotEmpty(data.get("imgType")) && "tag_mei_shu".equals(data.get("imgType"))) {
                        intent.putExtra("webviewtype", 2);
                    }


                }

                // The debug override is applied after the interception check above, so an override
                // URL is not checked for native pages but still passes the VIP purchase check
                // below.
                if (Utils.isDebugging()) {
                    String testUrl = DevSettings.getString("banner_url", "");
                    if (!StringUtil.isEmpty(testUrl)) {
                        url = testUrl;
                    }
                }
                intent.putExtra("url", url);
                intent.putExtras(bd);

                // The card code comes from data when present; only when data has no vipCardCode is
                // the code read from the URL's own query map.
                String vipCardCode = data == null ? null : data.get("vipCardCode");
                Map<String, String> urlParams = UrlUtil.getQueryMapFromGetURL(url);
                if (filterBuyVipURL(url, vipCardCode == null && urlParams != null ? urlParams.get("vipCardCode") : vipCardCode, bd)) {
                    return null;
                }
                // A web URL, or an empty url, opens in the web view. Any other non-empty value,
                // for example a link with another app's scheme, becomes an ACTION_VIEW intent for
                // the system to resolve.
                if (NetUtils.isUrl(url) || !EmptyUtils.isNotEmpty(url)) {
                    return intent;
                } else
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // 产品
            case JumpUtil.PageType_Product_Detail: {
                if (data != null) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/product/detail")));
                    intent.putExtra("productId", data.get("productId"));
                    // When the payload names an agent, it is stored in Constants.AGENT_JSON before
                    // the product screen opens, replacing any earlier agent.
                    if (data.containsKey("agentId")) {
                        saveAgentData(data.get("agentId"), data.get("agentName"));
                    }
                    model.convertDataToBundle(bd).remove("productId");
                    intent.putExtras(bd);
                }
                return intent;
            }
            // 作品列表
            case JumpUtil.PageType_ProductAndArtian_List: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                // The whole data map, which may be null, is sent as the params extra, and the
                // search screen reads its filters from there.
                intent.putExtra("params", model.data);
                intent.putExtras(bd);
                return intent;
            }
            // 工作室主页
            case JumpUtil.PageType_Studio_Home: {
                if (data != null) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                    // The page address is built by H5URL from studioCode; webviewtype 1 matches
                    // the navbarHidden setting used in the html case.
                    intent.putExtra("url", H5URL.getStudioUrl(data.get("studioCode")));
                    intent.putExtra("webviewtype", 1);
                    intent.putExtra("is_share", true);
                    intent.putExtras(bd);
                }
                return intent;
            }
            // 商铺主页
            case JumpUtil.PageType_Shop_Home: {
                if (model.data != null) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                    intent.putExtra("url", H5URL.getShopUrl(model.data));
                    intent.putExtra("webviewtype", 1);
                    intent.putExtra("is_share", true);
                    intent.putExtras(bd);
                }
                return intent;
            }
            // 优惠券列表
            case JumpUtil.PageType_Coupons: {
                // Login-gated cases ask for login and return null, so the target is not opened
                // after login. The context argument is not used by askLogIn(Context, String).
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/profile/coupon/list/new")));
                intent.putExtras(bd);
                return intent;
            }
            // 美术师列表
            case JumpUtil.PageType_Artisan_List: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                intent.putExtra("look_around_launch_type", 5);
                intent.putExtra("title", model.pageName);
                // This case needs model.data to be non-null. It writes type=artisan into that same
                // map, which is then sent as params, so the model's data is changed too.
                model.data.put("type", "artisan");
                intent.putExtra("params", model.data);
                intent.putExtras(bd);
                return intent;
            }
            // 作品
            case JumpUtil.PageType_Product_List: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                intent.putExtra("look_around_launch_type", 4);
                intent.putExtra("title", model.pageName);
                if (data != null) {
                    // The product list adds type=product only when data exists; with null data no
                    // params extra is sent and the search screen gets just the launch type and
                    // title.
                    data.put("type", "product");
                    intent.putExtra("params", data);
                }
                intent.putExtras(bd);
                return intent;
            }
            // 美术师
            case JumpUtil.PageType_Artisan_Detail: {
                if (data != null) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/artisan/detail")));
                    intent.putExtra("artisanId", data.get("artisanId"));
                    intent.putExtras(bd);
                }
                return intent;
            }
            case JumpUtil.PageType_Rechargeable_Card: {
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName("hljclient://app/my/balance"));
                intent.putExtras(bd);
            }
            return intent;
            case JumpUtil.PageType_Chargeable_Card_Pay: {
                // All data entries are copied into bd as strings before the prepaid card route
                // opens. Without a non-empty cardId nothing opens and null is returned.
                if (model.data != null && model.data.containsKey("cardId") && StringUtil.isNotEmpty(model.data.get("cardId"))) {
                    intent = new Intent("emptyIntent");
                    for (Map.Entry<String, String> entry : model.data.entrySet()) {
                        bd.putString(entry.getKey(), entry.getValue());
                    }
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/prePayCard/detail"), bd);
                }
                return intent;
            }
            case JumpUtil.PAGETYPE_OPEN_IM_SERVICE: {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    if (model.data != null) {
                        if (model.data.containsKey("openId")) {
                            params.put("openId", model.data.get("openId"));
                        }
                        if (model.data.containsKey("groupId")) {
                            params.put("groupId", model.data.get("groupId"));
                        }
                    }
                    // The service contact action runs only when both openId and groupId keys
                    // exist. A key with a null value still counts, giving a size of 2.
                    if (params.size() == 2) {
                        Intent cIntent = (Intent) HRouter.action("haction://action/im/serviceContact", params);
                        return cIntent;
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            // When the action is skipped or throws, the break leads to the final return, where
            // intent is still null.
            break;
            case JumpUtil.PAGETYPE_CATEGORY: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/category")));
                intent.putExtras(bd);
                return intent;
            }

            case JumpUtil.PAGETYPE_COMMUNITY: {
                // A payload with push "1" opens the main screen on tab 1, clearing activities
                // above it. Any other payload opens the community home route.
                if (model != null && model.data != null && model.data.containsKey("push") && "1".equalsIgnoreCase(model.data.get("push"))) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/main")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tab_index", 1);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName("hljclient://app/community/home"));
                }
                intent.putExtras(bd);
                return intent;
            }
            case JumpUtil.PAGETYPE_QiYuService: {//七鱼客服
                // The chat is opened by the action itself. The break then returns null, so
                // parseUriToIntent reports false even though a screen was requested.
                HRouter.action("haction://action/im/open/qiyuChat", BaseApplication.getInstance());
            }
            break;

            case JumpUtil.PAGETYPE_WE_CHAT_FOLLOW: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/config/weChatFollowDialog")));
                String app_we_chat_follow_entity_bi = "";
                WeChatFollowEntity app_we_chat_follow_entity = new WeChatFollowEntity();
                if (data != null) {

                    // The location value selects a fixed BI string passed to the dialog; an
                    // unknown or missing location leaves it empty.
                    if (data.containsKey("location")) {
                        String location = model.data.get("location");
                        if ("groupOrderList".equalsIgnoreCase(location)) {
                            app_we_chat_follow_entity_bi = "200621";
                        } else if ("groupOnSuccess".equalsIgnoreCase(location)) {
                            app_we_chat_follow_entity_bi = "200625";
                        }
                    }
                    // The message and id are set together only when both keys are present,
                    // otherwise the dialog receives an entity with neither set.
                    if (data.containsKey("message") && data.containsKey("id")) {
                        app_we_chat_follow_entity.message = data.get("message");
                        app_we_chat_follow_entity.id = data.get("id");
                    }
                }
                intent.putExtra("app_we_chat_follow_entity_bi", app_we_chat_follow_entity_bi);
                intent.putExtra("app_we_chat_follow_entity", app_we_chat_follow_entity);
                intent.putExtras(bd);


                return intent;
            }

            // 设定
            case JumpUtil.PAGETYPE_ACCOUNT_SETTING: {
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/my/profile_info")));
                intent.putExtras(bd);
                return intent;
            }
            case JumpUtil.PAGE_Collect: {
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName("hljclient://app/my/collection"));
                // Collection type "1" asks the collection screen for its artisan list through the
                // _type extra; other values leave the default list.
                if (model.data != null && model.data.containsKey("type") && "1".equalsIgnoreCase(model.data.get("type"))) {
                    intent.putExtra("_type", "_artisan");
                }
                intent.putExtras(bd);
            }
            return intent;

            case JumpUtil.PAGE_COMMENT: {
                if (model.data != null) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/comment/list")));
                    // Snake-case and camel-case keys are both accepted. The camel-case key is read
                    // second, so with artisan_id=3 and artisanId=5 the extra is 5.
                    if (model.data.containsKey("artisan_id")) {
                        intent.putExtra("artisanId", model.data.get("artisan_id"));
                    }
                    if (model.data.containsKey("artisanId")) {
                        intent.putExtra("artisanId", model.data.get("artisanId"));
                    }
                    if (model.data.containsKey("storeSerial")) {
                        intent.putExtra("_store_serial", model.data.get("storeSerial"));
                    }
                    if (model.data.containsKey("product_id")) {
                        intent.putExtra("productId", model.data.get("product_id"));
                    }
                    if (model.data.containsKey("productId")) {
                        intent.putExtra("productId", model.data.get("productId"));
                    }
                    intent.putExtras(bd);
                } else {
                    // Null data returns a null intent; only debug builds show a toast that this
                    // jump is no longer supported.
                    if (Config.ENABLE_DEBUGLOG) {
                        ToastUtil.show(BaseApplication.getInstance(), "已经不支持该操作,请从作品详情查看 作品评价");
                    }
                }
            }
            return intent;

            case JumpUtil.PAGE_IM: {
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }
                if (model.data != null) {
                    // The IM action builds the chat intent from the whole data map. A null result
                    // becomes the marker intent, while an exception leaves intent null and the
                    // method returns null.
                    if (model.data.containsKey("im_user_id")) {
                        try {
                            Intent im_intent = (Intent) HRouter.action(Utils.action("action/im/IMIntentAction"), model.data);
                            if (im_intent != null) {
                                return im_intent;
                            } else {
                                intent = new Intent("emptyIntent");
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                }

            }
            return intent;

            case JumpUtil.PageType_MessageBox: {
                intent = new Intent("emptyIntent");
                // The contact list is opened by the action, and the marker intent stops
                // parseUriToIntent from starting anything else.
                HRouter.action(Utils.action("action/im/openContact"));
            }
            return intent;
            case JumpUtil.PageType_MessageBox_Detail: {
                if (model.data != null) {
                    intent = new Intent("emptyIntent");
                    // The payload's type and name become the messagetype and title keys that the
                    // message list route receives along with the converted data.
                    bd.putString("messagetype", model.data.get("type"));
                    bd.putString("title", model.data.get("name"));
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/my/message/list"), model.convertDataToBundle(bd));
                }
            }
            return intent;

            case JumpUtil.PAGETYPE_ORDER_PAY: {
                // An order payment payload with no data returns null, since intent has not been
                // assigned yet.
                if (data == null || data.isEmpty()) {
                    return intent;
                } else {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/order/pay")));
                    try {
                        intent.putExtras(bd);
                        String applyPayCode = data.get("applyPayCode");
                        String orderSeq = data.get("orderSeq");
                        String shouldPayPriceStr = data.get("shouldPayPrice");
                        // Double.valueOf throws on a missing or non-numeric shouldPayPrice, for
                        // example a null value. The catch then returns null and no payment screen
                        // opens. "99.5" becomes 99.5.
                        double shouldPayPrice = Double.valueOf(shouldPayPriceStr);
                        intent.putExtra("applyPayCode", applyPayCode);
                        intent.putExtra("order_id", orderSeq);
                        intent.putExtra("_order_pay_amount", shouldPayPrice);
                        // productNum and stage are parsed with Integer.valueOf only when present.
                        // A non-numeric value such as "2a" also ends in the catch and null.
                        if(data.containsKey("productNum"))
                            intent.putExtra("_order_pay_product_num", Integer.valueOf(data.get("productNum")));
                        String product_type = data.get("productType");
                        if (StringUtil.isNotEmpty(product_type)) {
                            intent.putExtra("product_type", product_type);
                        }
                        String orderType = data.get("orderType");
                        if (StringUtil.isNotEmpty(orderType)) {
                            intent.putExtra("_order_pay_type", orderType);
                        }
                        if(data.containsKey("stage"))
                            intent.putExtra("_order_pay_stage", Integer.valueOf(data.get("stage")));
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                        return null;
                    }
                    return intent;
                }
            }
            case JumpUtil.PAGETYPE_SERVICE_PAY_ADDITIONALFEE: {
                try {
                    // An empty or missing data map returns the marker intent, so nothing opens but
                    // the jump still counts as handled.
                    if (model == null || model.data == null || model.data.isEmpty()) {
                        return new Intent("emptyIntent");
                    } else {
                        intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/order/pay")));
                        Bundle tempBunlde = new Bundle();
                        tempBunlde.putString("order_id", data.get("orderSeq"));
                        tempBunlde.putString("service_seq", data.get("serviceSeq"));
                        tempBunlde.putBoolean("_order_order_pay_type_extra_fee", true);
                        // Missing values fall back to defaults: no extraFeePrice gives 0.00 as
                        // amount and no productNum gives 1. A non-numeric value still throws and
                        // is caught below.
                        double shouldPayPrice = Double.valueOf(StringUtil.isEmpty(data.get("extraFeePrice")) ? "0.00" : data.get("extraFeePrice"));
                        tempBunlde.putDouble("_order_pay_amount", shouldPayPrice);
                        tempBunlde.putInt("_order_pay_product_num", Integer.valueOf(StringUtil.isEmpty(data.get("productNum")) ? "1" : data.get("productNum")));

                        String stageData = data.get("stage");
                        if (StringUtil.isNotEmpty(stageData)) {
                            tempBunlde.putInt("_order_pay_stage", Integer.valueOf(stageData));
                        }

                        String orderType = data.get("orderType");
                        if (StringUtil.isNotEmpty(orderType)) {
                            tempBunlde.putString("_order_pay_type", orderType);
                        }

                        // A non-empty extraSeq turns the extra-fee flag set above back to false
                        // and passes the sequence instead.
                        String extraSeq = data.get("extraSeq");
                        if (StringUtil.isNotEmpty(extraSeq)) {
                            tempBunlde.putString("_order_pay_extra_seq", extraSeq);
                            tempBunlde.putBoolean("_order_order_pay_type_extra_fee", false);
                        }
                        String remainPayTime = data.get("remainPayTime");
                        if (StringUtil.isNotEmpty(remainPayTime)) {

                            tempBunlde.putLong("_order_pay_remain_pay_time", Long.valueOf(remainPayTime));
                        }


                        // bd is merged last, so its keys override the payment values. If a parse
                        // throws earlier, the intent is still returned but without any of these
                        // extras.
                        tempBunlde.putAll(bd);
                        intent.putExtras(tempBunlde);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            return intent;

            // 我的足迹
            case JumpUtil.PAGETYPE_SCAN_HISTORY: {
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/my/scan/history")));
                intent.putExtras(bd);
            }
            return intent;

            case JumpUtil.PAGETYPE_ORDER_DETAIL: {
                if (Settings.isNotLoggedIn()) {
                    askLogIn((Context) null);
                    return null;
                }

                // Order detail needs model.data to be non-null; the web page is built from
                // orderSeq, and an empty orderSeq leaves intent null.
                String orderSeq = model.data.get("orderSeq");
                if (StringUtil.isNotEmpty(orderSeq)) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                    intent.putExtra("order_seq", orderSeq);
                    intent.putExtra("is_share", false);
                    intent.putExtra("_web_view_from", "_web_view_from_h5");

                    boolean isHasProductType = false;
                    if (model.data.containsKey("productType")) {
                        String productType = model.data.get("productType");
                        intent.putExtra("product_type", productType);
                        // Only productType "1" sets the flag passed to H5URL.getOrderDetailUrl;
                        // any other value or a missing key passes false.
                        isHasProductType = "1".equalsIgnoreCase(productType) ? true : false;
                    }


                    intent.putExtra("url", H5URL.getOrderDetailUrl(orderSeq, isHasProductType));
                    intent.putExtras(bd);
                }
            }

            return intent;

            case JumpUtil.PAGETYPE_MAIN_FRAG: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/main")));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int temp_index = 0;
                int in = 0;
                if (data == null || data.isEmpty()) {
                    temp_index = 0;
                    in = 0;
                } else {
                    // index and orderIndex are parsed as integers, defaulting to 0. For
                    // {index:"2"} the result is tab_index 2 and order_index 0; with empty data
                    // order_index is not sent at all.
                    temp_index = data.containsKey("index") ? Integer.valueOf(data.get("index")) : 0;
                    in = data.containsKey("orderIndex") ? Integer.valueOf(data.get("orderIndex")) : 0;
                    intent.putExtra("order_index", in);
                }

                intent.putExtra("tab_index", temp_index);
                intent.putExtras(bd);
            }
            return intent;

            case PAGE_TYPE_NOTIFICATION_TIPS: {
                // The notification tips type returns the system settings intent, which
                // parseUriToIntent starts like any other intent.
                intent = intentJumpSettingPage();
            }
            return intent;
            case PAGE_TYPE_TODAY_HOME: {
                // The route is opened directly and intent stays null, so parseUriToIntent reports
                // false for this and the nearby-shop type.
                HRouter.open(BaseApplication.getInstance(), Utils.open("search/collection/product"));
            }
            return intent;
            case PAGE_TYPE_NEAR_SHOP: {
                HRouter.open(BaseApplication.getInstance(), Utils.open("search/collection/shop"));
            }
            return intent;

            case PAGE_TYPE_LIVE_ROOM_DETAIL: {
                // Entering a live room needs a foreground activity and a roomId. The top activity
                // is passed to the action along with the room code, and null is returned either
                // way.
                if (model != null && model.data != null && ActivityUtils.topActivity() != null && EmptyUtils.isNotEmpty(data) && data.containsKey("roomId")) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("KEY_ACTIVITY_Data", ActivityUtils.topActivity());
                    extras.put("LiveRoomCode", data.get("roomId"));
                    HRouter.action(Utils.action("action/live/enterRoom"), extras);
                }
            }
            return intent;

            case PAGE_TYPE_COMMENT_DETAIL: {
                if (model != null && model.data != null) {
                    Bundle tempBunlde = new Bundle();
                    // The comment detail route gets a Bundle of its own; bd, with its BI values,
                    // is not passed to it, and the route is opened with the given context.
                    tempBunlde.putString("order_id", data.get("orderSeq"));
                    tempBunlde.putString("service_seq", data.get("serviceSeq"));
                    if (model.data.containsKey("productType")) {
                        tempBunlde.putString("product_type", model.data.get("productType"));
                    }
                    if (model.data.containsKey("projectType")) {
                        tempBunlde.putString("project_type", model.data.get("projectType"));
                    }
                    HRouter.open(context, Utils.open("app/postComment/detail"), tempBunlde);
                }
            }
            return intent;

            case PAGE_TYPE_DIALOG_IMAGE: {
                // Only a non-empty imageUrl shows the image dialog; spm and openUrl are passed
                // even when null.
                if (model != null && model.data != null && EmptyUtils.isNotEmpty(model.data.get("imageUrl"))) {
                    intent = new Intent("emptyIntent");
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("image_url", model.data.get("imageUrl"));
                    extras.put("spm", data.get("spm"));
                    extras.put("open_url", data.get("openUrl"));
                    HRouter.action(Utils.action("app/magic/dialog/ad"), extras);
                }
            }
            return intent;
            case PAGE_TYPE_RECEIVE_COUPON_MULTIPLE://领取优惠券
            {
                if (data != null && data.containsKey("code")) {
                    String couponCode = data.get("code");
                    String channel = data.get("channel");
                    if (EmptyUtils.isNotEmpty(couponCode)) {
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("couponCodes", couponCode);
                        // A coupon code is received through the action with channel "openUrl" when
                        // the payload gives none; the method still returns null.
                        extras.put("channel", channel == null ? "openUrl" : channel);
                        HRouter.action(Utils.action("action/coupon/multiple/receive"), extras);
                    }
                }

            }
            return intent;

            case PAGE_TYPE_ORDER_LIST: {
                HRouter.open(context, Utils.open("app/order/list"));
            }
            return intent;
            case PAGE_TYPE_SHOPPING_CART: {
                HRouter.open(context, Utils.open("shopping/cart"));
            }
            return intent;
            case PAGE_TYPE_SHOP_HOME_HTML: {
                if (model.data != null) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                    // The premium shop page URL is built by H5URL from the whole data map, with
                    // the same web view flags as the shop home case.
                    intent.putExtra("url", H5URL.getPremiumShopUrl(model.data));
                    intent.putExtra("webviewtype", 1);
                    intent.putExtra("is_share", true);
                    intent.putExtras(bd);
                }
            }
            return intent;
            case PAGE_TYPE_UPGRADE_DIALOG: {
                if (data != null) {
                    intent = new Intent("emptyIntent");
                    // The unsupported-version flag is put in bd before conversion, so the upgrade
                    // route receives it together with the payload's data.
                    bd.putString("app_version_un_support", "app_version_un_support");
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/app/upgrade"), model.convertDataToBundle(bd));
                }
            }
            return intent;

            case PAGE_TYPE_YIMEI_WIKI_HOME: {
                intent = new Intent("emptyIntent");
                HRouter.open(BaseApplication.getInstance(), Utils.open("app/yimei/wiki/home/activity"), model.convertDataToBundle(bd));
            }
            return intent;

            case PAGE_TYPE_PERFORMANCE_NAVIGATION: {
                try {
                    if (model.data != null) {
                        String latitude = data.get("latitude");
                        String longitude = data.get("longitude");
                        String address = data.get("addressName");
                        // Navigation needs both latitude and longitude. They are parsed with
                        // Utils.safeDouble and passed longitude first, and the dialog is built on
                        // the given context. Null is always returned.
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            MapNavigationDialog dialog = new MapNavigationDialog(context);
                            dialog.setData(Utils.safeDouble(longitude), Utils.safeDouble(latitude), address).show();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            return null;

            case PAGE_TYPE_IM_AV_CHAT_CALL: {
                return null;
            }
            case PAGE_TYPE_YIMEI_HELPER_IM: {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    if (model.data != null) {
                        if (model.data.containsKey("openId")) {
                            params.put("openId", model.data.get("openId"));
                        }
                        if (model.data.containsKey("groupId")) {
                            params.put("groupId", model.data.get("groupId"));
                        }
                        if (model.data.containsKey("productInfo")) {
                            params.put("productInfo", model.data.get("productInfo"));
                        }
                    }
                    // Unlike the customer service case, this action runs even with no keys, adding
                    // productInfo when present; an exception falls through to return null.
                    Intent cIntent = (Intent) HRouter.action("haction://action/im/serviceContact", params);
                    return cIntent;

                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                return intent;
            }
            case PAGE_TYPE_BBS_USER_CENTER: {
                if (model.data != null) {
                    intent = new Intent("emptyIntent");
                    String userId = data.get("userId");
                    String userType = data.get("userType");
                    // userId and userType are copied into bd as user_id and user_type only when
                    // non-empty, then the user center route opens with the converted data.
                    if (StringUtil.isNotEmpty(userId)) {
                        bd.putString("user_id", userId);
                    }
                    if (StringUtil.isNotEmpty(userType)) {
                        bd.putString("user_type", userType);
                    }

                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/bbs/user/center"), model.convertDataToBundle(bd));
                }
            }
            return intent;

            case PAGE_TYPE_SEARCH_RESULT: {
                intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/search/result")));
                // An empty data map sends no params extra, so the search screen opens without
                // filters.
                if (data != null && !data.isEmpty()) {
                    intent.putExtra("params", data);
                }
                intent.putExtras(bd);
            }
            return intent;

            case PAGE_TYPE_BUY_GOLD_VIP_CARD: {
                try {
                    String vipCardCode = null;
                    if (model.data != null && model.data.containsKey("code")) {
                        vipCardCode = model.data.get("code");
                    }
                    Bundle mBundle = new Bundle();
                    // bd is merged after the code, so a vipCardCode already in bd replaces the
                    // payload's code. The route opens directly and null is returned.
                    if (StringUtil.isNotEmpty(vipCardCode)) {
                        mBundle.putString("vipCardCode", vipCardCode);
                    }
                    mBundle.putAll(bd);
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/profile/paidGoldCardVip"), mBundle);
                    return null;
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            return intent;
            case PAGE_TYPE_BBS_DETAIL: {
                /**
                 *    bbs
                 */
                if (model.data != null && model.data.containsKey("code") && StringUtil.isNotEmpty(model.data.get("code"))) {
                    intent = new Intent("emptyIntent");
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/community/post/detail"), model.convertDataToBundle(bd));
                }
            }
            return intent;
            case PAGE_TYPE_BBS_LIST: {
                if (model.data != null && model.data.containsKey("menuId")) {
                    intent = new Intent("emptyIntent");
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/bbs/list/menuId"), model.convertDataToBundle(bd));
                }
            }
            return intent;
            case PAGE_TYPE_PRE_PAY_CARD_ARTISAN: {
                // An empty artisanId falls through to return null; only a non-empty one opens the
                // artisan's prepaid card route with the marker.
                if (model.data != null && model.data.containsKey("artisanId")) {
                    String artisanId = model.data.get("artisanId");
                    if (StringUtil.isNotEmpty(artisanId)) {
                        intent = new Intent("emptyIntent");
                        bd.putString("artisanId", artisanId);
                        HRouter.open(BaseApplication.getInstance(), Utils.open("app/prePayCard/artisan"), bd);
                        return intent;
                    }
                }
            }
            return intent;
            case PAGE_TYPE_BBS_PUSH_COMMENT: {
                intent = new Intent("emptyIntent");
                // The fixed type strings distinguish the comment and fan lists that share the same
                // message list route.
                bd.putString("type", "62");
                HRouter.open(BaseApplication.getInstance(), Utils.open("app/bbs/msg/list"), model.convertDataToBundle(bd));
            }
            return intent;
            case PAGE_TYPE_BBS_PUSH_FANS: {
                intent = new Intent("emptyIntent");
                bd.putString("type", "63");
                HRouter.open(BaseApplication.getInstance(), Utils.open("app/bbs/msg/list"), model.convertDataToBundle(bd));
            }
            return intent;
            default: {
                // 未知类型: 有url99则打开网页, 否则提示升级
                if (model.data != null && model.data.containsKey("url99") && StringUtil.isNotEmpty(model.data.get("url99"))) {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/activity/webView")));
                    intent.putExtra("url", model.data.get("url99"));
                    intent.putExtra("is_share", true);
                } else {
                    intent = new Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/app/upgrade")));
                    intent.putExtra("app_version_un_support", "app_version_un_support");
                }
                intent.putExtras(bd);
                return intent;
            }
        }
        // Reached only by cases that break, which return the intent they left behind, null in
        // both.
        return intent;
    }

    public static void askLogIn() {
        askLogIn(BaseApplication.getInstance(), "");
    }

    public static void askLogIn(Context context) {
        askLogIn(context, "");
    }

    /**
     * Login is requested through the one-key login action, which receives only the from value; the
     * context is not used here.
     */
    public static void askLogIn(Context context, String from) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("from", from);
        HRouter.action(Utils.action("action/login/openOneKeyLogin"), extras);
    }


    /**
     * Opens the login screen directly rather than through the action, passing the onlyUseWechat
     * choice. The animation override applies only when starting from an activity.
     */
    public static void askLogIn(Context context, Boolean onlyUseWechat) {
        Intent intent = new Intent(context, HRouter.getActivityName(Utils.open("app/user/login")));
        intent.putExtra("from", "");
        //只能通过微信登录
        intent.putExtra("onlyUseWechat", onlyUseWechat);
        intent.putExtra("BindWechatFrom", true);
        boolean fromActivity = context instanceof Activity;
        if (!fromActivity) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // addFlags keeps any other flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (fromActivity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_push_bottom_in, R.anim.anim_no);
        }
    }

    /**
     * 跳转到首页
     *
     * @param activity
     * @param tabIndex
     */
    public static void launchHome(Activity activity, int tabIndex, boolean finishCurrent) {
        Intent intent = new Intent(activity, HRouter.getActivityName(Utils.open("app/main")));
        // FLAG_ACTIVITY_CLEAR_TOP returns to the existing main screen, removing activities above
        // it, and tab_index selects the tab shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_index", tabIndex);
        activity.startActivity(intent);
        if (finishCurrent)
            activity.finish();
    }

    public static void sendSms(Context context, String[] phones, String content) {
        StringBuilder sb = new StringBuilder();
        for (String phone : phones) {
            sb.append(phone);
            sb.append(";");
        }
        // The loop appends ";" after every number and the last one is cut off, so ["111","222"]
        // gives "smsto:111;222". phones must hold at least one entry.
        String allPhone = sb.substring(0, sb.length() - 1).toString();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + allPhone));
        if (StringUtil.isNotEmpty(content)) {
            intent.putExtra("sms_body", content);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到系统设置界面
     */
    private static Intent intentJumpSettingPage() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        return intent;
    }

    public static JumpModel getJumpModelByUrl(String url) {
        JumpModel mJumpModel = null;
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        if (url.contains(JumpUtil.JSON_DATA)) {
            try {
                url = url.trim();
                // The payload starts one character after the marker, skipping the "=". For
                // "x?jsonData=%7B%22type%22%3A1%7D" temp is the encoded text, which decodes to
                // {"type":1}. "jsonData=" at the very end gives an empty temp and null.
                String temp = url.substring(url.indexOf(JumpUtil.JSON_DATA) + JumpUtil.JSON_DATA.length() + 1);
                if (StringUtil.isEmpty(temp)) {
                    // 进入json 跳转， 参数为空！
                    return null;
                }
                String jsData = "";
                try {
                    // The URL-decoded text is parsed first. If decoding or parsing throws, the raw
                    // text is tried, which covers payloads that were never encoded.
                    jsData = URLDecoder.decode(temp, "utf-8");
                    mJumpModel = new Gson().fromJson(jsData, JumpModel.class);
                } catch (Exception e) {
                    LogUtils.e("decode:parse error " + e.getMessage() + "\n" + jsData);
                    try {
                        mJumpModel = new Gson().fromJson(temp, JumpModel.class);
                    } catch (Exception e2) {
                        LogUtils.e("undecode:parse error " + e.getMessage() + "\n" + jsData);
                        if (Config.ENABLE_DEBUGLOG) {
                            ToastUtil.show(BaseApplication.getInstance(), "json format error! " + url);
                        }
                    }
                }
            } catch (Exception e) {
                if (Config.ENABLE_DEBUGLOG) {
                    ToastUtil.show(BaseApplication.getInstance(), "json format error! " + url);
                }
                LogUtils.e(e.getMessage());
            }
        }
        return mJumpModel;
    }

    /**
     * 是不是购买季卡地址。
     *
     * @param url
     * @param vipCardCode 优惠码
     * @param mBundle     传送到购买季卡Action
     * @return
     */
    private static boolean filterBuyVipURL(String url, String vipCardCode, Bundle mBundle) {
        if (EmptyUtils.isEmpty(url))
            return false;

        // Both substrings must appear, the page path and the "#/buy" fragment. Any host passes,
        // and the match is case-sensitive.
        if (url.contains("/vip/svip.html") && url.contains("#/buy")) {
            // 跳转购买季卡
            Bundle mBundle2 = new Bundle();
            if (StringUtil.isNotEmpty(vipCardCode)) {
                mBundle2.putString("vipCardCode", vipCardCode);
            }
            // The caller's bundle is merged after the code, so a vipCardCode already in it
            // overrides the one passed in.
            if (mBundle != null && !mBundle.isEmpty()) {
                mBundle2.putAll(mBundle);
            }


            HRouter.open(BaseApplication.getInstance(), Utils.open("app/profile/paidGoldCardVip"), mBundle2);
            return true;
        }

        return false;
    }

    /**
     * 拦截 原生 Url 跳转。
     *
     * @param webUrl
     * @param bd
     * @return
     */
    private static boolean filterNativeJumpURL(String webUrl, Bundle bd) {
        if (EmptyUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri uri = Uri.parse(webUrl);
        if (uri == null) {
            return false;
        }

        // 获取url 中的参数
        Map<String, String> mParam = UrlUtil.getQueryMapFromGetURL(webUrl);
        // A URL without query parameters is never intercepted, since each native page needs a key
        // from the query.
        if (EmptyUtils.isEmpty(mParam)) {
            return false;
        }

        // Only the path is compared, so any host matches. For ".../product.html?id=12&groupId=3"
        // the product screen gets productId "12" and grouponId "3", plus every query pair as a
        // string.
        if ("/product.html".equalsIgnoreCase(uri.getPath()) && mParam.containsKey("id")) {
            saveAgentData(mParam.get("agentId"), mParam.get("agentName"));

            Bundle mBundle = new Bundle();
            if (bd != null) {
                mBundle.putAll(bd);
            }
            for (Map.Entry<String, String> kv : mParam.entrySet()) {
                mBundle.putString(kv.getKey(), kv.getValue());
            }
            mBundle.putString("productId", mParam.get("id"));
            mBundle.putString("grouponId", mParam.get("groupId"));
            HRouter.open(BaseApplication.getInstance(), Utils.open("app/product/detail"), mBundle);
            return true;

        } else if ("/post.html".equalsIgnoreCase(uri.getPath()) && mParam.containsKey("code")) {
            String code = mParam.get("code");
            Bundle mBundle = new Bundle();
            if (bd != null) {
                mBundle.putAll(bd);
            }
            // The bundle's keys come first, then every query pair, then code, so URL values
            // override same-named keys from the caller.
            for (Map.Entry<String, String> kv : mParam.entrySet()) {
                mBundle.putString(kv.getKey(), kv.getValue());
            }
            mBundle.putString("code", code);

            HRouter.open(BaseApplication.getInstance(), Utils.open("app/community/post/detail"), mBundle);
            return true;
        } else if ("/stuff/live-player/index.html".equalsIgnoreCase(uri.getPath()) && mParam.containsKey("liveRoomCode")) {
            Map<String, Object> extras = new HashMap<>();
            // The live room is entered through an action with the current top activity, which the
            // action receives as KEY_ACTIVITY_Data.
            extras.put("KEY_ACTIVITY_Data", ActivityUtils.topActivity());
            extras.put("LiveRoomCode", mParam.get("liveRoomCode"));
            HRouter.action(Utils.action("action/live/enterRoom"), extras);
            return true;
        }


        return false;
    }

    public static void startProductDetail(Context context, String productId) {
        // An empty id opens nothing; otherwise the product detail route gets only productId, with
        // no agent or BI data.
        if (EmptyUtils.isEmpty(productId)) {
            return;
        }

        Bundle mBundle = new Bundle();
        mBundle.putString("productId", productId);
        HRouter.open(context, Utils.open("app/product/detail"), mBundle);
    }

    public static void startWebView(Context context, String url) {
        if (EmptyUtils.isEmpty(url))
            return;

        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        // Opens any non-empty url in the web view with sharing off, without native or VIP
        // interception.
        mBundle.putBoolean("is_share", false);
        HRouter.open(context, Utils.open("app/activity/webView"), mBundle);
    }

    public static void startWebViewWithFilterNative(Context context, String url) {
        if (EmptyUtils.isEmpty(url))
            return;

        // Native product, post and live-room pages are opened natively and the web view is
        // skipped. VIP purchase links are not checked here.
        if (filterNativeJumpURL(url, null)) {
            return;
        }

        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_share", false);
        mBundle.putString("url", url);
        mBundle.putString("title", "");
        HRouter.open(context, Utils.open("app/activity/webView"), mBundle);
    }

    /**
     * 保存 美术师分享的时候 传的 代购 美术师
     *
     * @param agentId
     * @param agentName
     */
    private static void saveAgentData(String agentId, String agentName) {
        // An empty agentId leaves the previously stored agent in place. Otherwise the id, name and
        // current time in milliseconds replace Constants.AGENT_JSON.
        if (!TextUtils.isEmpty(agentId)) {
            try {
                JSONObject agentObj = new JSONObject();
                agentObj.put("agentId", agentId);
                agentObj.put("agentName", agentName);
                agentObj.put("cTime", System.currentTimeMillis() + "");
                Constants.AGENT_JSON = agentObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /** Opens the dialer with the number (the older screens' name for Utils.makeCall). */
    public static void makeCall(Context context, String mobileNumber) {
        Utils.makeCall(context, mobileNumber);
    }
}
