/*
 * Turns a Banner into a screen launch. The static map translates the banner's jump_type string
 * into one of nine index constants, and launchBanner switches on that index to build an Intent
 * whose target activity comes from HRouter, filling extras from the banner's name, url1, url2 and
 * search fields. The caller's string pairs are then merged into the Intent, the new-task flag is
 * added when the context is not an Activity, and the Intent is started either normally or for a
 * result. Unknown types fall back to the home screen, and a coupon banner launches nothing when no
 * user is logged in.
 */
package cn.cyrilin.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cyrilin.base.utils.settings.DevSettings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.Banner;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JumpBannerUtils {
    /**
     * 产品页线链入口JUMPTYPE为 product
     */
    private static final int PRODUCT_INDEX = 0;

    private static final String TYPE_PRODUCT = "product";

    /**
     * 产品列表页 JUMPTYPE为  products
     */
    private static final int PRODUCTS_INDEX = 1;

    private static final String TYPE_PRODUCTS = "products";

    /**
     * 手艺人页线链入口JUMPTYPE为 artisan
     */
    private static final int ARTISAN_INDEX = 2;

    private static final String TYPE_ARTISAN = "artisan";


    /**
     * 手艺人列表页 JUMPTYPE为 artisans
     */
    private static final int ARTISANS_INDEX = 3;

    private static final String TYPE_ARTISANS = "artisans";

    /**
     * 网页 JUMPTYPE为 html5
     */
    private static final int WEB_INDEX = 4;

    private static final String TYPE_WEB = "html5";


    /**
     * 手艺招募 JUMPTYPE为 recruitment
     */
    private static final int RECRUIT_INDEX = 5;

    private static final String TYPE_RECRUIT = "recruitment";


    private static final int COUPONS_INDEX = 6;

    private static final String TYPE_COUPONS = "coupons";


    private static final int HOME_INDEX = 7;

    private static final String TYPE_HOME = "home";


    /**
     * 工长服务
     */
    private static final int PROS_ARTS_INDEX = 8;

    private static final String TYPE_PROS_ARTS = "pros_arts";

    /**
     * Request code passed to startActivityForResult when banner.isBaiDuRequest is true; the
     * launching Activity sees it again in onActivityResult.
     */
    public static final int BAIDU_RESULT = 100;

    /**
     * Filled once in the static block and only read afterwards; each key is a jump_type value and
     * each value is a case label of the switch in launchBanner.
     */
    private static final Map<String, Integer> mTypeMap = new HashMap<>();

    static {
        mTypeMap.put(TYPE_PRODUCT, PRODUCT_INDEX);
        mTypeMap.put(TYPE_PRODUCTS, PRODUCTS_INDEX);
        mTypeMap.put(TYPE_ARTISAN, ARTISAN_INDEX);
        mTypeMap.put(TYPE_ARTISANS, ARTISANS_INDEX);
        mTypeMap.put(TYPE_WEB, WEB_INDEX);
        mTypeMap.put(TYPE_RECRUIT, RECRUIT_INDEX);
        mTypeMap.put(TYPE_COUPONS, COUPONS_INDEX);
        mTypeMap.put(TYPE_HOME, HOME_INDEX);
        mTypeMap.put(TYPE_PROS_ARTS, PROS_ARTS_INDEX);
    }


    public static void launchBanner(Context context, Banner banner, Map<String, String> map) {
        if (banner == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("city", Settings.getCurrentCityCode());
        Intent intent = null;
        // 未知的跳转类型默认进入首页
        int temp_index = HOME_INDEX;
        try {
            // An unknown or null jump_type makes get return null, and unboxing that null into an
            // int throws NullPointerException; the catch logs it and temp_index keeps HOME_INDEX.
            temp_index = mTypeMap.get(banner.jump_type);
        } catch (Exception e) {
            Logger.e(e.toString());
        }


        Bundle bundle = new Bundle();
        // Caller pairs are copied into a Bundle now but attached only after the switch, so they
        // are merged last.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
        }

        switch (temp_index) {
            case HOME_INDEX:
                // The home screen receives url and title only when url1 is non-empty; otherwise it
                // opens with no banner extras.
                intent = new Intent(context, HRouter.getActivityName(Utils.open("app/main")));
                if (!TextUtils.isEmpty(banner.url1)) {
                    intent.putExtra("url", banner.url1);
                    intent.putExtra("title", banner.name);
                }
                break;
            case COUPONS_INDEX:
                // Without a logged-in user, intent stays null, so the final block starts nothing
                // and the tap is dropped.
                if (Settings.isLoggedIn()) {
                    intent = new Intent(context, HRouter.getActivityName(Utils.open("app/profile/coupon/list/new")));
                }
                break;
            case RECRUIT_INDEX:
                intent = new Intent(context, HRouter.getActivityName(Utils.open("app/activity/webView")));
                String webUrl = banner.url1;
                // In debugging builds a non-empty banner_url stored in DevSettings replaces url1;
                // the web case below applies the same override.
                if (Utils.isDebugging()){
                    String url = DevSettings.getString("banner_url","");
                    if (!StringUtil.isEmpty(url)){
                        webUrl = url;
                    }
                }
                intent.putExtra("url", webUrl);
                intent.putExtra("is_share", true);
                intent.putExtra("title", banner.name);
                break;
            case PROS_ARTS_INDEX:
                intent = new Intent(context, HRouter.getActivityName(Utils.open("app/search/result")));
                // This search screen gets two sources, url1 and url2, each prefixed with zmw/,
                // plus their search type arrays copied into ArrayLists and passed as extras.
                intent.putExtra("url1", "zmw/" + banner.url1);
                if (banner.search_types1 != null) {
                    intent.putExtra("search_types1", new ArrayList<>(Arrays.asList(banner.search_types1)));
                }
                intent.putExtra("url2", "zmw/" + banner.url2);
                if (banner.search_types2 != null) {
                    intent.putExtra("search_types2", new ArrayList<>(Arrays.asList(banner.search_types2)));
                }
                break;
            case PRODUCTS_INDEX:
                intent = new Intent(context, HRouter.getActivityName(Utils.open("app/search/result")));
                intent.putExtra("url", "zmw/" + banner.url1);
                intent.putExtra("title", banner.name);
                // Product lists pass 4 here and artisan lists pass 5. Only the first entry of
                // search_conditions1 and of search_types1 is forwarded, and each is skipped when
                // its array is null or empty.
                intent.putExtra("look_around_launch_type",4);
                if (banner.search_conditions1 != null && banner.search_conditions1.length > 0) {
                    intent.putExtra("productId", banner.search_conditions1[0].value);
                }
                if (banner.search_types1 != null && banner.search_types1.length > 0) {
                    intent.putExtra("book_order_filter", banner.search_types1[0].value);
                }

                break;
            case ARTISANS_INDEX:
                intent = new Intent(context, HRouter.getActivityName(Utils.open("app/search/result")));
                intent.putExtra("url", "zmw/" + banner.url1);
                intent.putExtra("title", banner.name);
                intent.putExtra("look_around_launch_type",5);

                if (banner.search_types1 != null && banner.search_types1.length > 0) {
                    intent.putExtra("book_order_filter", banner.search_types1[0].value);
                }
                break;
            case WEB_INDEX:
                intent = new Intent(context, HRouter.getActivityName(Utils.open("app/activity/webView")));
                String url = banner.url1;
                if (Utils.isDebugging()){
                    String bannerUrl = DevSettings.getString("banner_url","");
                    if (!StringUtil.isEmpty(bannerUrl)){
                        url = bannerUrl;
                    }
                }
                intent.putExtra("url", url);
                intent.putExtra("is_share", true);
                intent.putExtra("title", banner.name);
                break;
            case PRODUCT_INDEX:
                // Detail screens use a fixed route string instead of Utils.open. They take the
                // name from banner.name and the id from the first search condition.
                intent = new Intent(context, HRouter.getActivityName("hljclient://app/product/detail"));
                intent.putExtra("productName", banner.name);
                if (banner.search_conditions1 != null && banner.search_conditions1.length > 0) {
                    intent.putExtra("productId", banner.search_conditions1[0].value);
                }
                break;
            case ARTISAN_INDEX:
                intent = new Intent(context, HRouter.getActivityName("hljclient://app/artisan/detail"));
                intent.putExtra("artisanName", banner.name);
                if (banner.search_conditions1 != null && banner.search_conditions1.length > 0) {
                    intent.putExtra("artisanId", banner.search_conditions1[0].value);
                }
                break;
        }
        if (intent != null) {
            // putExtras runs after the switch, so a caller key such as url or title replaces the
            // value the case set; is_baidu is written after it and cannot be overridden.
            intent.putExtras(bundle);
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("is_baidu", banner.isBaiDuRequest);
            // For a banner flagged isBaiDuRequest, the context is cast to Activity, so such
            // banners must be launched from an Activity; the result comes back under BAIDU_RESULT.
            if (banner.isBaiDuRequest) {
                ((Activity) context).startActivityForResult(intent, BAIDU_RESULT);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
