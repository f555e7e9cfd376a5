package cn.cyrilin.base.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts and flags of the current app version. The hosts start at the release values and are
 * replaced at startup by com.renvazo.host.HostConfig (from the bundled host settings); the debug
 * tools (DebugUtils) switch between the entries of {@link #servers}.
 */
public class Config {
    /**
     * Relative path prefixes with no host; they stay fixed while the hosts below change.
     */
    public static final String BASE_URL = "zmw/user/";
    public static final String SERVER_BASE_URL = "zmw/";
    public static final String V2_BASE_URL = "zmw/v2/";

    /** Image server; relative image paths are joined to it, and the server config may replace it. */
    public static String IMAGE_URL = "http://img.ucdn.static.shop.example";
    /** Host names whose images take the size suffix, besides IMAGE_URL itself. */
    public static List<String> imageUrls = Arrays.asList("img.ucdn.static.shop.example",
            "img.static.shop.example");

    /**
     * Flag read by the logging code; mutable so builds or debug tools can switch it.
     */
    public static boolean ENABLE_DEBUGLOG = true;
    /** Index into servers of the chosen environment; 0 is release. */
    public static int ENV_TYPE = 0;
    /** Entry the debug host dialog shows first. */
    public static int ENV_TYPE_INDEX = 1;

    /**
     * Mutable switches that other code reads at run time.
     */
    public static boolean _IS_DRAFT = false;
    public static boolean IS_SUSPEND = true;
    public static boolean IS_MAGIC_PREVIEW = false;

    /**
     * AppInit passes ROOT_URL to the REST client at startup, so replacing it must happen before
     * that call to take effect there.
     */
    public static String ROOT_URL = "https://app.shop.example/";
    public static String ROOT_H5_URL = "https://m.shop.example/www/";
    public static String ROOT_H5_M_URL = "https://m.shop.example/";
    public static String MONITOR_URL = "http://mar.int.shop.example/a/b.jpg";
    public static String BI_URL = "http://mar.int.shop.example/";
    public static String ROOT_V3_URL = "https://customer-api.shop.example/app-customer/";
    public static String SEARCH_URL = "https://search-api.shop.example/search-api/";
    public static String USER_CENTER_URL = "https://user.shop.example/app-user-center/";
    public static String MESSAGE_PUSH_URL = "http://message.int.shop.example";
    /**
     * These hosts have no default and stay null until startup configuration assigns them.
     */
    public static String MISC_API_HOST;
    public static String CORE_API_HOST;
    public static String GUIDE_API_HOST;
    public static String IMAGE_UPLOAD_HOST;
    public static String ORDER_API_HOST;
    public static String NEW_ORDER_GATEWAY_HOST;
    public static String GROUP_API_HOST;
    public static String MIXED_API_HOST;
    public static String MAGIC_API_HOST;
    public static String IM_APP_HOST_URL;
    public static String YI_MEI_HOST_URL;
    public static String PRODUCT_NIRVANA_HOST;
    public static String NEW_COUPON_HOST;
    public static String PERFORMANCE_HOST;

    /** The environments the debug tools offer: 0 release, 1 test, 2 training, 3 pre-release, 4 default. */
    public static SERVER[] servers = new SERVER[SERVER.MAX_COUNT];

    static {
        // Slot 0 repeats the release values of the static fields above, so picking release
        // restores the same hosts.
        servers[0] = new SERVER("https://app.shop.example/", "https://m.shop.example/www/", "https://m.shop.example/", "http://mar.int.shop.example/a/b.jpg");
        // The test entry sets its four main hosts through the constructor, then overrides only the
        // v3, search and user-center hosts. Its other fields keep the release defaults.
        servers[1] = new SERVER("http://test9983.shop.example/", "https://stg-m.shop.example/www/", "https://stg-m.shop.example/", "http://bi.test.shop.example/a/b.jpg");
        servers[1].ROOT_V3_URL = "http://stg3-customer.shop.example/app-customer/";
        servers[1].SEARCH_URL = "https://stg-search-api.shop.example/search-api/";
        servers[1].USER_CENTER_URL = "https://stg-user.shop.example/app-user-center/";
        // Training overrides only the v3 host, so its search and user-center hosts are the release
        // ones.
        servers[2] = new SERVER("https://apptrain.shop.example/", "https://pre-m.shop.example/www/", "https://pre-m.shop.example/", "http://bi.test.shop.example/a/b.jpg");
        servers[2].ROOT_V3_URL = "http://stg3-customer.shop.example/app-customer/";
        // Pre-release overrides the same three hosts as test.
        servers[3] = new SERVER("https://apppub.shop.example/", "https://pre-m.shop.example/www/", "https://pre-m.shop.example/", "http://mar.int.shop.example/a/b.jpg");
        servers[3].ROOT_V3_URL = "http://pre-customer-api.shop.example/app-customer/";
        servers[3].SEARCH_URL = "https://pre-search-api.shop.example/search-api/";
        servers[3].USER_CENTER_URL = "https://pre-user.shop.example/app-user-center/";
        // Slots 4 and 5 take the no-argument constructor, so they hold the release defaults until
        // something edits them.
        servers[4] = new SERVER();
        servers[5] = new SERVER();
        // Fills every remaining slot up to MAX_COUNT, so no entry of servers is ever null.
        for (int i = 6; i < SERVER.MAX_COUNT; i++) {
            servers[i] = new SERVER();
        }
    }

    /** One environment's hosts. */
    public static class SERVER {
        /**
         * Indices into servers for the named environments; EXTRA is 5.
         */
        public static final int REALEASE = 0;
        public static final int TEST = 1;
        public static final int TRAIN = 2;
        public static final int PUB = 3;
        public static final int DEF = 4;
        public static final int EXTRA = 5;
        /**
         * Sizes the servers array, so any index from 0 to 7 is valid.
         */
        public static final int MAX_COUNT = 8;

        /**
         * Field defaults equal the release hosts, so a slot left at defaults behaves as release.
         */
        public String ROOT_URL = "https://app.shop.example/";
        public String ROOT_H5_URL = "https://m.shop.example/www/";
        public String ROOT_H5_M_URL = "https://m.shop.example/";
        public String MONITOR_URL = "http://mar.int.shop.example/a/b.jpg";
        public String ROOT_V3_URL = "https://customer-api.shop.example/app-customer/";
        public String SEARCH_URL = "https://search-api.shop.example/search-api/";
        public String USER_CENTER_URL = "https://user.shop.example/app-user-center/";
        public String MESSAGE_PUSH_URL = "http://message.int.shop.example";
        /**
         * Null unless set on the entry; unlike the static fields, an entry has no guide, magic or
         * coupon host.
         */
        public String MISC_API_HOST;
        public String CORE_API_HOST;
        public String ORDER_API_HOST;
        public String GROUP_API_HOST;
        public String IMAGE_UPLOAD_HOST;

        public SERVER() {
        }

        /**
         * Sets only the four given hosts; the v3, search, user-center and push hosts keep the
         * release defaults.
         */
        public SERVER(String rootUrl, String rootH5Url, String rootH5MUrl, String monitorUrl) {
            ROOT_URL = rootUrl;
            ROOT_H5_URL = rootH5Url;
            ROOT_H5_M_URL = rootH5MUrl;
            MONITOR_URL = monitorUrl;
        }
    }
}
