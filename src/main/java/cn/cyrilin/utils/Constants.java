/*
 * Collects shared string keys, broadcast action names, request and type codes, sort keys and
 * third-party identifiers used across the app. Most are compile-time constants that are inlined
 * into the code that uses them. _DRAFT, KEY_HAS_SHOW_CITY_ALERT and sharedbitmap are not
 * compile-time constants: they are read from this class when used.
 */
package cn.cyrilin.utils;

import android.graphics.Bitmap;

public class Constants {


    public static final String BEIJING_CITY_CODE = "110100";


    public static final String CUSTOMER_SERVICE_PHONE = "4000000000";

    /**
     * Key spellings mix camelCase and snake_case, so lookups must use the exact constant rather
     * than a retyped string.
     */
    public final static String KEY_PRODUCT = "product";
    public final static String KEY_PRODUCT_NAME = "productName";
    public final static String KEY_ARTISAN_NAME = "artisanName";
    public final static String KEY_ARTISAN_ID = "artisanId";
    public final static String KEY_SERVICE_SEQ = "service_seq";
    public final static String KEY_PRODUCT_ID = "productId";
    public final static String KEY_PRODUCT_SERVICE_MODE = "serviceMode";
    public final static String KEY_IS_SEC_KILL = "is_sec_kill";
    public final static String KEY_MESSAGE = "message";//消息详情页使用
    public final static String KEY_ADDRESS_MODE = "address_mode";
    public final static String KEY_ADDRESS_DISTINCT = "distinctIds";
    public final static String KEY_IS_BAIDU = "is_baidu";
    public static final String KEY_BONUS_PRICE = "bonus_price";
    public static final String KEY_BONUS_URL = "bonus_url";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_CONTACT_NAME = "contactName";
    public static final String KEY_CONTACT_PHONE = "contactPhone";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_MESSAGETYPE = "messagetype";
    public static final String KEY_IMAGE_LIST = "image_list";
    public static final String KEY_TITLE_LIST = "image_titles";
    public static final String KEY_DESC_LIST = "image_descs";
    /**
     * This key's value is its own constant name in upper case, unlike the lower-case keys around
     * it.
     */
    public static final String KEY_BUY_COUNT = "KEY_BUY_COUNT";

    public static final String KEY_URL_1 = "url1";
    public static final String KEY_URL_2 = "url2";

    public static final String INTENT_UPDATE_LOCATION = "update_location_intent";
    public static final String INTENT_NEW_LOCATION = "new_location_intent";
    public static final String INTENT_ACTION_CITY_CHANGE = "action_city_change";

    /**
     * CODE_ORDER_CHANGED shares the value 17 with SERVICE_ADD_COMMENT, so the two cannot be told
     * apart if both are checked in one place.
     */
    public static final int CODE_ORDER_CHANGED = 17;
    public static final int CODE_ORDER_DETAIL = 18;

    public static final String ORDER_DETAIL = "order_detail";
    public static final String KEY_SEC_TOKEN = "sec_token";

    public static final String KEY_CARD = "card";
    public static final String KEY_ORDER = "order";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_BOOK_ORDER_FILTER = "book_order_filter";

    public static final String WEB_VIEW_FROM = "_web_view_from";
    public static final String WEB_VIEW_FROM_H5 = "_web_view_from_h5";

    public static final String WEB_VIEW_TYPE = "webviewtype";

    public static final String KEY_ISSHARE = "is_share";
    public static final String KEY_SHOW_DIALOG = "should_showdialog";

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    public final static String JSON_STRING = "json_string";
    public final static String KEY_ARTISAN_IM_ID = "im_user_id";
    public final static String KEY_ARTISAN_IM_TYPE = "im_user_type";

    public final static String KEY_SHARE_URL = "share_url";
    public final static String KEY_SHARE_CONTENT = "share_content";
    public final static String KEY_ORDER_SEQ = "order_seq";

    /**
     * These two actions use dotted package-style names, while the other action strings are plain
     * words.
     */
    public static final String NEW_MESSAGE_ACTION = "com.cyrilin.newmsg";
    public static final String WXPAY_ACTION = "com.wxpay.action";

    public static final String KEY_STORE_SERIAL_ID = "_store_serial";

    public static final String KEY_LAUNCH_FROM = "launch_from";
    public static final String KEY_RESERVE_TIME = "reserve_time";
    public static final String KEY_CURRENT_PAGE = "current_page";
    public static final String KEY_TAB_INDEX = "tab_index";
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_SELECT_CITY = "selec_city";
    /**
     * This field is not final, so it can be reassigned at runtime and is not inlined into callers.
     */
    public static String KEY_HAS_SHOW_CITY_ALERT = "hasShowCityAlert";
    public static final String KEY_PAY_RESULT = "pay_result";

    public static final String TAG_MEI_RONG = "tag_mei_rong";
    public static final String TAG_WEI_ZHENG = "tag_wei_zheng";
    /**
     * TAG_DOCTOR is a numeric string, unlike the other tag values.
     */
    public static final String TAG_DOCTOR = "10";

    public static final String KEY_CLASSIFY_NAME = "classifyName";

    //个人中心
    public static final String KEY_SHOW_ADDRESS = "show_address";       //标记是否要弹出"我的楼盘地址"

    /**
     * The search type codes are 4 and 5.
     */
    public static final int TYPE_SEARCH_PRODUCTS = 4;
    public static final int TYPE_SEARCH_ARTISANS = 5;

    public static final String KEY_WORDS = "key_words";
    public static final String KEY_SEARCH_TYPES_1 = "search_types1";
    public static final String KEY_SEARCH_TYPES_2 = "search_types2";

    public static final String SORT_POPULARITY = "popularity";
    public static final String SORT_GOODCOMMENT = "goodcomment";
    public static final String SORT_PRICE_ASC = "price_up";
    public static final String SORT_PRICE_DESCEND = "price_down";
    public static final String SORT_SELLING_COUNT = "sold_amount";
    public static final String SORT_STAR = "star";
    public static final String SORT_ALL = "";

    /**
     * The type codes run from 0 to 3.
     */
    public static final int TYPE_LOOK = 0;
    public static final int TYPE_RESERVE = 1;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_NOW = 3;                            //立即购买


    public static final String KEY_LOOK_AROUND_LAUNCH_TYPE = "look_around_launch_type";

    public static final String KEY_FIRST_LAUNCH = "first_launch";

    public static final String KEY_LOCATION = "location";
    public static final String KEY_CITY = "city";

    public static final String KEY_COMMENT_ID = "comment_id";

    //add_comment 说明
    //发表美家评论
    public static final int ADD_COMMENT = 10;
    //发表服务评论
    public static final int SERVICE_ADD_COMMENT = 17;


    public static final String KEY_H5_PAY_RESULT_URL = "_h5_pay_result_url";
    public static final String KEY_H5_PAY_RESULT_URL_SUFFIX = "_h5_pay_result_url_suffix";

    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_LOGIN_SCOPE = "get_user_info";


    public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    /**
     * A concatenation of literals is still a compile-time constant, folded into one
     * comma-separated scope string.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";


    /**
     * Packed ARGB with alpha 0xff and RGB 0, i.e. opaque black; as a Java int the value is
     * negative.
     */
    public static final int BASE_COLOR = 0xff000000;


    public static final String ACTION_URL_CONFIG_CHANGE = "action_url_config_change";

    //APP版本相关的参数
    public static final String ClientType = "1";

    //app 退入前后台的action
    public static final String ACTION_HLJ_APP_BACKGROUND = "action_app_background";
    public static final String ACTION_HLJ_APP_FOREGROUND = "action_app_foreground";

    //popup open /close 的参数
    public static final String ACTION_POPUP_OPEN = "action_popup_open";
    public static final String ACTION_POPUP_CLOSE = "action_popup_close";
    /**
     * A static reference keeps the Bitmap reachable until the field is set to another value or
     * null.
     */
    public static Bitmap sharedbitmap;

    public static final String SIGNATURE_MD5 = "md5";

    /**
     * Computed once when Constants is initialized. If Config._IS_DRAFT is true then, the value is
     * "-draft"; a later change made by Config.reset does not update it.
     */
    public static final String _DRAFT = Config._IS_DRAFT ? "-draft" : "";

    public static final String ACTION_POPUP_IS_CLOSE = "action_popup_is_close";

    public static final String ACTION_LOGGED_IN = "logged_in";
    public static final String ACTION_LOGGED_OUT = "logged_out";
}
