/*
 * A configured banner that knows how to open the screen it points to. launchBanner first honours
 * openUrl; otherwise it maps jump_type through the static sTypeMap to one of the screen codes,
 * builds an Intent from url1/url2, name and the first search_conditions1 and search_types1
 * entries, and starts it. Unknown types fall back to the home screen. sTypeMap is filled once in
 * the static initializer and only read afterwards.
 */
package cn.cyrilin.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.coupon.view.CouponListActivity;
import cn.cyrilin.home.activity.MainActivity;
import com.renvazo.product.activity.ProductDetail2Activity;
import cn.cyrilin.search.activity.CombinedActivity;
import cn.cyrilin.search.activity.SearchNewResultActivity;
import cn.cyrilin.search.model.SearchTypeModel;
import cn.cyrilin.utils.DebugUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.utils.Settings;
import cn.cyrilin.utils.Utils;

import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Banner implements Serializable {
    public String url1;
    public String url2;
    public String name;

    public String img_type;
    public String img_url;
    public String[] description;
    public int background_normal;
    public int background_highlighted;


    public int length; // description不为空时，desc值才有效
    public String jump_type;
    public String msgId;

    /**
     * Only element 0 of search_conditions1 is read, as a product or artisan id depending on
     * jump_type.
     */
    public KeyValueModel[] search_conditions1;
    public KeyValueModel[] search_conditions2;

    /**
     * search_types1[0].value becomes the book_order_filter extra; for pros_arts both arrays go
     * whole to the combined screen.
     */
    public SearchTypeModel[] search_types1;
    public SearchTypeModel[] search_types2;
    /**
     * When non-empty, openUrl wins over jump_type and is handed to JumpUtil as a URI.
     */
    public String openUrl;
    public static final String FROM_PUSH = "push";

    /**
     * When true, launchBanner starts the screen for a result with request code BAIDU_RESULT;
     * is_baidu carries the same value as an extra.
     */
    public boolean isBaiDuRequest = false;


    /**
     * Screen codes used as switch cases; each has a matching TYPE_ string key in sTypeMap.
     */
    public static final int PRODUCT_INDEX = 0;
    public static final int PRODUCTS_INDEX = 1;
    public static final int ARTISAN_INDEX = 2;
    public static final int ARTISANS_INDEX = 3;
    public static final int WEB_INDEX = 4;
    public static final int RECRUIT_INDEX = 5;
    public static final int COUPONS_INDEX = 6;
    public static final int HOME_INDEX = 7;
    public static final int PROS_ARTS_INDEX = 8;

    public static final int BAIDU_RESULT = 100;

    private static final String TYPE_PRODUCT = "product";
    private static final String TYPE_PRODUCTS = "products";
    private static final String TYPE_ARTISAN = "artisan";
    private static final String TYPE_ARTISANS = "artisans";
    private static final String TYPE_WEB = "html5";
    private static final String TYPE_RECRUIT = "recruitment";
    private static final String TYPE_COUPONS = "coupons";
    private static final String TYPE_HOME = "home";
    private static final String TYPE_PROS_ARTS = "pros_arts";

    /**
     * Maps jump_type strings to screen codes; "html5" and "recruitment" map to different codes but
     * share one web view case.
     */
    private static final Map<String, Integer> sTypeMap = new HashMap<>();

    static {
        sTypeMap.put(TYPE_PRODUCT, PRODUCT_INDEX);
        sTypeMap.put(TYPE_PRODUCTS, PRODUCTS_INDEX);
        sTypeMap.put(TYPE_ARTISAN, ARTISAN_INDEX);
        sTypeMap.put(TYPE_ARTISANS, ARTISANS_INDEX);
        sTypeMap.put(TYPE_WEB, WEB_INDEX);
        sTypeMap.put(TYPE_RECRUIT, RECRUIT_INDEX);
        sTypeMap.put(TYPE_COUPONS, COUPONS_INDEX);
        sTypeMap.put(TYPE_HOME, HOME_INDEX);
        sTypeMap.put(TYPE_PROS_ARTS, PROS_ARTS_INDEX);
    }

    /**
     * Opens the screen this banner targets and adds FLAG_ACTIVITY_NEW_TASK when context is not an
     * Activity. Nothing starts when no case builds an Intent, for example coupons while logged
     * out.
     */
    public void launchBanner(Context context, String fromWhere) {

        if (!TextUtils.isEmpty(openUrl)) {
            JumpUtil.jumpToParseUri(openUrl);
            return;
        }

        Intent intent = null;
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("city", Settings.getCurrentCityCode());

        // 未知的跳转类型回到首页
        int typeID = HOME_INDEX;
        // sTypeMap.get returns null for a null or unmapped jump_type, and unboxing that null into
        // the int throws; the catch logs it and keeps HOME_INDEX. Example: jump_type "video" opens
        // MainActivity.
        try {
            typeID = sTypeMap.get(jump_type);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        switch (typeID) {
            case PRODUCT_INDEX:
                intent = new Intent(context, ProductDetail2Activity.class);
                intent.putExtra("productName", name);

                // Example: search_conditions1 = [{value: "p1"}] gives productId "p1"; a null or
                // empty array leaves the extra out.
                if (search_conditions1 != null && search_conditions1.length > 0) {
                    intent.putExtra("productId", search_conditions1[0].value);
                }
                break;
            case PRODUCTS_INDEX:
                intent = new Intent(context, SearchNewResultActivity.class);
                // Paths get a "zmw/" prefix, e.g. url1 "list?a=1" becomes "zmw/list?a=1"; a null
                // url1 gives "zmw/null".
                intent.putExtra("url", "zmw/" + url1);
                intent.putExtra("title", name);
                // Products pass launch type 4 and artisans 5 to the same search result screen.
                intent.putExtra("look_around_launch_type", 4);
                if (search_conditions1 != null && search_conditions1.length > 0) {
                    intent.putExtra("productId", search_conditions1[0].value);
                }

                if (search_types1 != null && search_types1.length > 0) {
                    intent.putExtra("book_order_filter", search_types1[0].value);
                }
                break;
            case ARTISAN_INDEX:
                intent = new Intent(context, ArtisanDetailActivity.class);
                intent.putExtra("artisanName", name);

                if (search_conditions1 != null && search_conditions1.length > 0) {
                    intent.putExtra("artisanId", search_conditions1[0].value);
                }
                break;
            case ARTISANS_INDEX:
                intent = new Intent(context, SearchNewResultActivity.class);
                intent.putExtra("url", "zmw/" + url1);
                intent.putExtra("title", name);
                intent.putExtra("look_around_launch_type", 5);
                if (search_types1 != null && search_types1.length > 0) {
                    intent.putExtra("book_order_filter", search_types1[0].value);
                }
                break;
            case WEB_INDEX:
            case RECRUIT_INDEX:
                intent = new Intent(context, WebViewNavbarActivity.class);
                // In debug builds a non-empty banner_url stored in the debug preferences replaces
                // url1 for every web and recruitment banner.
                if (Utils.isDebugging()) {
                    SharedPreferences prefs = DebugUtils.getDebugSp(BaseApplication.getInstance());
                    String url = prefs.getString("banner_url", "");

                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("url", url1);
                    }

                } else {
                    intent.putExtra("url", url1);
                }

                intent.putExtra("is_share", true);
                intent.putExtra("title", name);
                break;
            case COUPONS_INDEX:
                // A logged-out user gets no Intent, so the tap does nothing.
                if (Settings.isLoggedIn()) {
                    intent = new Intent(context, CouponListActivity.class);
                }
                break;
            case HOME_INDEX:
                intent = new Intent(context, MainActivity.class);
                // Without url1 the main screen opens with no url or title extras.
                if (!TextUtils.isEmpty(url1)) {
                    intent.putExtra("url", url1);
                    intent.putExtra("title", name);
                }
                break;

            case PROS_ARTS_INDEX:
                intent = new Intent(context, CombinedActivity.class);
                intent.putExtra("url1", "zmw/" + url1);
                if (search_types1 != null) {
                    // The extra is an ArrayList copied from the array, so the receiver reads a
                    // list rather than an array.
                    ArrayList<SearchTypeModel> list = new ArrayList<SearchTypeModel>(Arrays.asList(search_types1));
                    intent.putExtra("search_types1", list);
                }
                // url2 gets the same prefix even when search_types2 is absent.
                intent.putExtra("url2", "zmw/" + url2);
                if (search_types2 != null) {
                    ArrayList<SearchTypeModel> list = new ArrayList<SearchTypeModel>(Arrays.asList(search_types2));
                    intent.putExtra("search_types2", list);
                }
        }

        if (intent != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // is_baidu is always added, true or false, so the target can read how it was opened.
            intent.putExtra("is_baidu", isBaiDuRequest);
            // The result path casts context to Activity, so it needs an Activity context.
            if (isBaiDuRequest) {
                ((Activity) context).startActivityForResult(intent, BAIDU_RESULT);
            } else {
                context.startActivity(intent);
            }
        }


    }

    /**
     * Shows only jump_type, not the other fields.
     */
    @Override
    public String toString() {
        return "jump_type is " + jump_type;
    }
}
