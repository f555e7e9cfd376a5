/*
 * Builds the web-page addresses the app opens: fixed page paths are held as string constants, and
 * static methods join them to a root taken from Config, or from H5_URL_PAGE(). Many methods first
 * take the shared query map from WebViewURLUtil.Companion.getCommonMap() and add page-specific
 * keys to it. They then pass the base and map to NetUtils.appendMapToUrlBuilder and append a hash
 * route such as "#/detail" to the result. Builders that need an identifier return "" instead of
 * null when it is empty. Many order builders share one page path and differ only in their query
 * keys and route.
 */
package cn.cyrilin.base.utils;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * H5地址聚合类
 */
public class H5URL {


    /**
     * The _PUB and _STG pair are two absolute addresses that do not depend on Config; nothing here
     * chooses between them.
     */
    public static final String H5_COUPON_CENTER_PUB = "https://p.h5host.example/l/coupon-center";
    public static final String H5_COUPON_CENTER_STG = "https://p.h5host.example/l/stg-coupon-center";

    /**
     * 订单详情页
     */
    public static final String H5_ORDER_DETAIL = "mobile/app_4/order/orderDetail.html";

    /**
     * Fields built from Config roots are computed once, when H5URL is initialized. The methods
     * below concatenate on every call instead.
     */
    public static final String H5_ORDER_DETAIL_GROUP = Config.ROOT_H5_M_URL + "group.html";
    public static final String SHARE_PRODUCT = Config.ROOT_H5_M_URL + "product.html?id=";
    public static final String H5_VIP_HOME = Config.ROOT_H5_M_URL + "vip.html";

    //销售团
    public static final String H5_GROUP_LIST = Config.ROOT_H5_M_URL + "group.html";


    /** 获取 订单取消和其他售后详情*/
    private static final String H5_SERVICE_CANCEL_DETAIL = "orders/index.html";
    /**
     * Both order constants hold the same path. cancelServiceDetail and getCancelServiceUrl read
     * H5_SERVICE_CANCEL_DETAIL; every other order builder reads H5_SERVICE_AFTER_SALE. Editing one
     * constant moves only its own group of methods.
     */
    private static final String H5_SERVICE_AFTER_SALE = "orders/index.html";

    /** h5 美容师工作室 */
    public static final String _ARTISAN_STORE_HOME = Config.ROOT_H5_M_URL + "storeDetail.html?storeSerial=%s";

    /** 分享页面 */
    public static final String _SHARE_AFTER_BUY_PAGE = "pay.html";
    /**
     * RedEnvelope() does not read this constant. It repeats the same literal, so the two have to
     * be edited together.
     */
    public static final String H5_RED_ENVELOPE = "/zmw/red/share.html";

    /** 医美助手 */
    public static final String _YI_MEI_HELPER = "https://page.h5host.example/m/stuff/ym-helper/index.html";

    /** H5商品详情的Web页 */
    public static final String DETAIL_INDEX = Config.ROOT_H5_URL + "detail/index.html?";

    /**
     * 服务项
     */
    public static final String H5_SERVICE_ITEM = "mobile/app_4/order/orderItem.html";
    public static final String H5_COUPON_INSTRUMENTS = "mobile/build/app/coupon/explain.html";


    public static final String REBATE_URL = "stuff/rebate/index.html";
    public static final String ON_TRIAL_URL = "stuff/ten-thousand-trial/index.html";//天天一万试

    /** 关于之马 */
    public static final String H5_ABOUT_VIEW = "stuff/about/index.html";
    /** 会员中心 */
    public static final String VIP_CENTER_URL = "https://p.h5host.example/l/vip";
    /** 保险详情页 */
    public static final String INSURANCE_DETAIL = "active/safe/query.html";
/** B端登录页面 */
    public static final String LOGIN_URL_B = "mobile/app/login/quickLoginOld.html";
    /**
     * 免责声明
     */
    public static String Disclaimerurl = Config.ROOT_H5_URL + H5URL.DISCLAIMER;
    /**
     * 隐私条款
     */
    public static String PRIVACYURL = Config.ROOT_H5_M_URL + H5URL.PRIVACY;
    public static final String SERVICEAGREEMENT = "mobile/build/app/other/service_agreement.html";
    /**
     * DISCLAIMER is a constant variable, so Disclaimerurl above already sees its value even though
     * it is declared earlier in the file. A non-constant initializer here would leave that field
     * ending in "null".
     */
    public static final String DISCLAIMER = "l/user_agreement";
    //隐私条款
    public static final String PRIVACY = "l/privacy-policy";
    //帮助中心
    public static final String PAY_HELP = "pay.html?#/Helpcenter";
    public static final String RECRUIT_URL = "zhaopin/baoming.html";


    //店铺页获取url
    public static String getStoreUrl(String storeSerial) {
        // The single %s in _ARTISAN_STORE_HOME receives storeSerial. String.format writes a null
        // argument as the text "null".
        return String.format(_ARTISAN_STORE_HOME, storeSerial);
    }

    public static String about() {
        return Config.ROOT_H5_M_URL + H5URL.H5_ABOUT_VIEW;
    }

    /**
     * orderdetail() differs from orderDetail() only in letter case. This one joins ROOT_H5_URL
     * with H5_ORDER_DETAIL, while orderDetail() joins ROOT_H5_M_URL with the after-sale page.
     */
    public static String orderdetail() {
        return Config.ROOT_H5_URL + H5URL.H5_ORDER_DETAIL;
    }

    public static String applyAfterSale() {
        return Config.ROOT_H5_M_URL + H5URL.H5_SERVICE_AFTER_SALE;
    }

    public static String serviceItem() {
        return Config.ROOT_H5_URL + H5URL.H5_SERVICE_ITEM;
    }

    /** The older name of serviceItem() (the older order screens). */
    public static String serviceitem() {
        return serviceItem();
    }

    /** The cancel-order page of the older order screens (the after-sale page's cancel view). */
    public static String cancelorder() {
        // No query map is built here, so "#/cancelOrder" follows the page path directly.
        return Config.ROOT_H5_M_URL + H5_SERVICE_AFTER_SALE + "#/cancelOrder";
    }

    public static String cancelServiceDetail() {
        return Config.ROOT_H5_M_URL + H5URL.H5_SERVICE_CANCEL_DETAIL;
    }

    public static String couponinstruments() {
        return Config.ROOT_H5_URL + H5URL.H5_COUPON_INSTRUMENTS;
    }

    public static String insurancedetail() {
        return Config.ROOT_H5_URL + H5URL.INSURANCE_DETAIL;
    }

    public static String recruiturl() {
        return Config.ROOT_H5_URL + H5URL.RECRUIT_URL;
    }

    //返利部分H5跳转string
    public static String rebateUrl() {
        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        // The common map is sent with no extra keys. rebateUrl and onTrialUrl differ only in the
        // page path.
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5URL.REBATE_URL, param);
    }

    //天天一万试H5跳转Url
    public static String onTrialUrl() {
        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5URL.ON_TRIAL_URL, param);
    }

    public static String RedEnvelope() {
        // Unlike the other builders, this one uses Config.ROOT_URL rather than an H5 root.
        return Config.ROOT_URL + "/zmw/red/share.html";
    }

    /**
     * This is the base page that the refund, logistics and non-combined order-detail builders
     * below add their queries and routes to.
     */
    public static String orderDetail() {
        return Config.ROOT_H5_M_URL + H5URL.H5_SERVICE_AFTER_SALE;
    }

    public static String orderReserve() {
        return Config.ROOT_H5_M_URL + "reservation.html";
    }

    public static String studioUrl(int productCategoryCode) {
        String page = "studio.html";
        // Only category code 7 selects the shop page. For example, studioUrl(7) gives
        // ROOT_H5_M_URL + "stuff/shop/index.html", and studioUrl(2) or any other value gives
        // ROOT_H5_M_URL + "studio.html".
        if (productCategoryCode == 7) {
            page = "stuff/shop/index.html";
        }
        return Config.ROOT_H5_M_URL + page;
    }

    public static String shareAfterPay() {
        return Config.ROOT_H5_M_URL + H5URL._SHARE_AFTER_BUY_PAGE;
    }


    public static String shareCouponUrl(String couponId, String artisanId) {
        // The builder needs both ids; if either is empty, it returns "" and no page is built.
        if (StringUtil.isAnyEmpty(couponId, artisanId)) {
            return "";
        }
        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        // Page keys are put after the common map is fetched, so they replace any common entry with
        // the same name.
        param.put("couponId", couponId);
        param.put("artisanId", artisanId);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "stuff/share-coupon/index.html", param);
    }

    public static String skinTestUrl(int s) {
        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        param.put("type", String.valueOf(s));
        // The root comes from H5_URL_PAGE(), not from Config. The int is written in decimal under
        // "type".
        return NetUtils.appendMapToUrlBuilder(H5URL.H5_URL_PAGE() + "m/stuff/face-test/index.html", param);
    }

    public static String H5_URL_PAGE() {
        // The host is chosen on each call from Utils.isDebugging(): the staging host while
        // debugging, otherwise the production host.
        if (Utils.isDebugging()) {
            return "https://stg-page.h5host.example/";
        } else {
            return "https://page.h5host.example/";
        }
    }

    //商店页URL
    public static String getShopUrl(HashMap<String, String> map) {
        // With a null or empty map, no shop URL is produced and the caller gets "".
        if (map == null || map.isEmpty()) {
            return "";
        }
        Map<String, String> commonMap = WebViewURLUtil.Companion.getCommonMap();
        // The caller's entries are merged last, so they override common keys of the same name.
        commonMap.putAll(map);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "shop.html", commonMap);
    }

    public static String getPremiumShopUrl(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        Map<String, String> commonMap = WebViewURLUtil.Companion.getCommonMap();
        commonMap.putAll(map);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "stuff/shop/index.html", commonMap);
    }

    public static String getArtisanHomeUrl(Map<String, String> map) {
        // This builder has no null or empty guard; the caller's map is passed straight to
        // NetUtils.
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "artisan.html", map);
    }

    public static String getOrderDetailUrl(String orderSeq, boolean combine) {
        // Passes null as the extra map, which the three-argument form skips.
        return H5URL.getOrderDetailUrl(orderSeq, combine, null);
    }

    public static String getOrderDetailUrl(String orderSeq, boolean combine, Map<String, String> map) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        // A combined order goes to the cards-detail route. In that case token, from_type, router
        // and the extra map are all ignored.
        if (combine) {
            return getCombineOrderDetailUrl(orderSeq);
        }

        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        param.put("orderSeq", orderSeq);
        param.put("token", Settings.getToken());
        param.put("from_type", "app");
        param.put("router", "orderDetail");
        // The extra map is merged last, so its keys can override orderSeq, token, from_type and
        // router.
        if (map != null) {
            param.putAll(map);
        }
        // For example, getOrderDetailUrl("A1", false) gives orderDetail() plus the query built
        // from the map with orderSeq=A1 and the fixed keys, followed by "#/detail".
        return NetUtils.appendMapToUrlBuilder(orderDetail(), param) + "#/detail";
    }

    public static String getOrderReservationUrl(String orderSeq, boolean reserved) {
        // An empty itemSeq means the three-argument form adds no "code" key.
        return H5URL.getOrderReservationUrl(orderSeq, "", reserved);
    }

    public static String getOrderReservationUrl(String orderSeq, String itemSeq, boolean reserved) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        Map<String, String> query = WebViewURLUtil.Companion.getCommonMap();
        query.put("orderSeq", orderSeq);
        // The "code" key is present only for a non-empty itemSeq; otherwise it is left out
        // entirely.
        if (EmptyUtils.isNotEmpty(itemSeq)) {
            query.put("code", itemSeq);
        }
        // reserved=true opens the "#/reserveRecords" route. reserved=false appends nothing, so the
        // page's default view is shown.
        String router = reserved ? "#/reserveRecords" : "";
        return NetUtils.appendMapToUrlBuilder(H5URL.orderReserve(), query) + router;
    }

    public static String getOrderRefundUrl(String refundOrderItemSeq) {
        if (StringUtil.isEmpty(refundOrderItemSeq)) {
            return "";
        }
        // This builder adds no token or from_type, unlike the order-detail and logistics builders.
        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        param.put("refundOrderItemSeq", refundOrderItemSeq);
        return NetUtils.appendMapToUrlBuilder(orderDetail(), param) + "#/refundDetail";
    }


    public static String getOrderLogistics(String orderSeq) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }

        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        param.put("orderSeq", orderSeq);
        // The token is read from Settings on each call, so the URL carries whatever token is
        // current when it is built.
        param.put("token", Settings.getToken());
        param.put("from_type", "app");
        return NetUtils.appendMapToUrlBuilder(orderDetail(), param) + "#/logistics";
    }

    public static String getCombineOrderDetailUrl(String orderSeq) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        // Only orderSeq is added to the common map; the route "#/cardsDetail" picks the
        // combined-order view.
        Map<String, String> param = WebViewURLUtil.Companion.getCommonMap();
        param.put("orderSeq", orderSeq);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5_SERVICE_AFTER_SALE, param) + "#/cardsDetail";
    }


    public static String getStudioUrl(String studioCode) {
        // showType 2 is neither 7 nor special, so it gives the studio page with the "studioCode"
        // key.
        return H5URL.getStudioUrl(studioCode, 2);
    }

    /**
     * @param showType 为 7 时打开店铺页，其余打开工作室页
     */
    public static String getStudioUrl(String studioCode, int showType) {
        if (StringUtil.isEmpty(studioCode)) {
            return "";
        }
        String codeKey = "studioCode";
        // A showType of 7 changes two things in step: the key becomes "id" here, and studioUrl(7)
        // switches the page to the shop path. Any other value keeps "studioCode" and
        // "studio.html".
        if (showType == 7) {
            codeKey = "id";
        }
        Map<String, String> commonMap = WebViewURLUtil.Companion.getCommonMap();
        commonMap.put(codeKey, studioCode);
        commonMap.put("token", Settings.getToken());
        commonMap.put("from_type", "app");
        return NetUtils.appendMapToUrlBuilder(H5URL.studioUrl(showType),
                commonMap);
    }

    public static String getOrderReserveRecordUrl(String serviceSeq, String orderSeq) {
        if (StringUtil.isEmpty(serviceSeq) || StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        Map<String, String> combineOrderParams = WebViewURLUtil.Companion.getCommonMap();
        // The first argument is sent as both orderSeq and orderId. The second argument is sent as
        // orderProductId.
        combineOrderParams.put("orderSeq", serviceSeq);
        combineOrderParams.put("orderId", serviceSeq);
        combineOrderParams.put("orderProductId", orderSeq);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5_SERVICE_AFTER_SALE,
                combineOrderParams) + "#/allCardsRecords";
    }

    public static String getCancelOrderUrl(String orderSeq, String cancelOption, boolean isCardOrder) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        Map<String, String> combineOrderParams = WebViewURLUtil.Companion.getCommonMap();
        combineOrderParams.put("orderSeq", orderSeq);
        // For a non-card order, the "isCardOrder" key is omitted rather than sent as "0".
        if (isCardOrder) {
            combineOrderParams.put("isCardOrder", "1");
        }
        combineOrderParams.put("status", cancelOption);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5_SERVICE_AFTER_SALE,
                combineOrderParams) + "#/cancelOrder";
    }

    public static String getCancelServiceUrl(String serviceItemSeq, String orderSeq, String status) {
        if (StringUtil.isEmpty(serviceItemSeq) || StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        Map<String, String> combineOrderParams = WebViewURLUtil.Companion.getCommonMap();
        combineOrderParams.put("serviceSeq", serviceItemSeq);
        combineOrderParams.put("orderSeq", orderSeq);
        combineOrderParams.put("status", status);
        // This uses the cancel-detail constant, with the same "#/cancelOrder" route that
        // getCancelOrderUrl uses on the after-sale constant.
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5_SERVICE_CANCEL_DETAIL,
                combineOrderParams) + "#/cancelOrder";
    }

    /** 到店核销 */
    public static String getVerificationIndexUrl() {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "stuff/verification/index.html",
                params);
    }

    /** 设置支付密码 */
    public static String getSetPayPwdUrl() {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        // This is the same base as the verification page, with the "#/forgot_paycode" route.
        // getForgetPayPwdUrl builds the identical string, while the modify variant uses
        // "#/change_paycode".
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "stuff/verification/index.html",
                params) + "#/forgot_paycode";
    }

    /** 修改支付密码 */
    public static String getModifyPayPwdUrl() {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "stuff/verification/index.html",
                params) + "#/change_paycode";
    }

    /** 忘记支付密码 */
    public static String getForgetPayPwdUrl() {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "stuff/verification/index.html",
                params) + "#/forgot_paycode";
    }

    /** 用户认证：常见问题 */
    public static String userInfoAuthCommonQuestion() {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        // This is a fixed absolute address with the common query; no Config root is involved.
        return NetUtils.appendMapToUrlBuilder("https://m.h5host.example/l/3133", params);
    }

    public static String artisanShopHot(String artisan) {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        params.put("currentTag", "products");
        // artisanShopHot and artisanShopNew differ only in the "filter" value: "hot" versus "new".
        params.put("filter", "hot");
        params.put("artisan", artisan);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "artisan.html", params);
    }

    public static String artisanShopNew(String artisan) {
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        params.put("currentTag", "products");
        params.put("filter", "new");
        params.put("artisan", artisan);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "artisan.html", params);
    }


    public static String getSubmitGroupOrderUrl(Map<String, String> submitUrlMap) {
        // A null or empty submit map yields "" before any query is built.
        if (EmptyUtils.isEmpty(submitUrlMap)) {
            return "";
        }
        Map<String, String> url = WebViewURLUtil.Companion.getCommonMap();
        url.putAll(submitUrlMap);
        // The group submit adds the "#/new" route, while getSubmitProductOrderUrl returns the same
        // page with no route.
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5_SERVICE_AFTER_SALE, url) + "#/new";
    }


    public static String getSubmitProductOrderUrl(Map<String, String> submitUrlMap) {
        if (EmptyUtils.isEmpty(submitUrlMap)) {
            return "";
        }
        Map<String, String> url = WebViewURLUtil.getCommonMap();
        url.putAll(submitUrlMap);
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + H5_SERVICE_AFTER_SALE, url);
    }

    public static String getVipCenterUrl() {
        return Config.ROOT_H5_M_URL + "vip/index.html";
    }

    public static String getGrowthDetail() {
        // These vip pages are plain strings with fixed hash routes and no query map.
        return Config.ROOT_H5_M_URL + "vip.html#/growthValue";
    }

    public static String getHValueDetail() {
        return Config.ROOT_H5_M_URL + "vip.html#/hValue";
    }

    public static String getExchangeCenterUrl() {
        return Config.ROOT_H5_M_URL + "vip/index.html#/offers";
    }

    public static String getSaveTermsHtmlUrl() {
            return Config.ROOT_H5_M_URL + "/www/active/safe/index.html";
    }

    /**
     * The annotation declares the result non-null, which Kotlin callers see as a non-null String
     * type.
     */
    @NotNull
    public static String getGoldenCardBuy(){
        Map<String, String> params = WebViewURLUtil.getCommonMap();
        return NetUtils.appendMapToUrlBuilder(Config.ROOT_H5_M_URL + "vip/svip.html", params)+"#/buy";
    }

    /** 美容百科各种标签类型跳转：详情页 */
    public static String commonWikiDetailPage(String code, String name, String classCode) {
        // The root is part of the format string here, so any '%' in Config.ROOT_H5_M_URL would be
        // read as a specifier. The values go in as given, with no URL encoding, so callers must
        // pass text that is already valid inside a query.
        return String.format(Config.ROOT_H5_M_URL
                        + "stuff/beauty-wiki/index.html?codes=%s&leafName=%s&leafCode=%s#/detail"
                , code, name, classCode);
    }

    /** 美容百科顶部搜索跳转：商品项目详情页 */
    public static String productWikiDetailPage(String productId) {
        return String.format(Config.ROOT_H5_M_URL
                + "stuff/beauty-wiki/index.html?hideTopBar=1&channel=product&codes=%s#/detail", productId);
    }

    /** 美容百科各种标签类型跳转：二级/三级页面 */
    @SuppressLint("DefaultLocale")
    public static String wikiClassTwoPage(String id, String name, int type) {
        // The root is concatenated outside the format string here, and %d prints type in decimal.
        // The lint suppression concerns the locale used by that formatting.
        return Config.ROOT_H5_M_URL + String.format("stuff/beauty-wiki/index." +
                "html?type=%d&name=%s&id=%s#/classTwo", type, name, id);
    }

    /** 美容百科搜索框跳转 */
    public static String wikiSearchPage(String keyword, String labelId) {
        // A null or empty labelId becomes "" so the format does not print "null". Its value
        // follows keyword directly; for example, wikiSearchPage("a", null) ends with
        // "keyword=a#/search/".
        labelId = EmptyUtils.isNotEmpty(labelId) ? labelId : "";
        return Config.ROOT_H5_M_URL + String.format("stuff/beauty-wiki/index." +
                "html?hideSearchBar=1&keyword=%s%s#/search/", keyword, labelId);
    }

    public static String hotListUrl(String code, String title, String period, String id, String categoryCode) {
        // Arguments map by position, not by name: code goes into categoryCode, title into type,
        // period into period, id into rankId, and categoryCode into queryCategoryCode.
        return Config.ROOT_H5_M_URL + String.format("stuff/choose-for-you/index.html" +
                "?categoryCode=%s&type=%s&period=%s&rankId=%s&queryCategoryCode=%s#/productList", code, title, period, id, categoryCode);
    }


    public static String homeHotListUrl(String categoryCode, String queryCategoryCode, String period, String id) {
        // queryCategoryCode is sent under the "type" key. No queryCategoryCode parameter is
        // written here.
        return Config.ROOT_H5_M_URL + String.format("stuff/choose-for-you/index.html" +
                "?categoryCode=%s&type=%s&period=%s&rankId=%s#/productList", categoryCode, queryCategoryCode, period, id);
    }

    public static String myCardList() {
        // myCardList and buyCardListUrl open the same "mine" page and differ only in their hash
        // route.
        return Config.ROOT_H5_M_URL + "mine/index.html" + "#/cardPackage";
    }

    public static String giftUsePageUrl(String activityCode){
        return Config.ROOT_H5_M_URL + String.format("stuff/lifetime-gifts/index.html?activityCode=%s#/",activityCode);
    }

    public static String myYiMeiHelperUrl() {
        return Config.ROOT_H5_M_URL + "medical-beauty.html";
    }

    public static String buyCardListUrl() {
        return Config.ROOT_H5_M_URL + "mine/index.html" + "#/saleCard";
    }

    public static String businessLicenceUrl(){
        return "https://p.h5host.example/l/1804";
    }

    /** The service agreement page (the older product page's service instruction). */
    public static String Serviceagreement() {
        // This joins ROOT_H5_URL, not the m root, with the service agreement path.
        return Config.ROOT_H5_URL + SERVICEAGREEMENT;
    }

    /** The invite-a-friend gift page the older mine page shares (reg_city and user id are appended). */
    public static final String SHARED_GIFT = Config.ROOT_H5_M_URL + "sharedGift.html";
}
