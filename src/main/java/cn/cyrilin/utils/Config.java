/*
 * Holds the app's server base URLs as mutable static fields and a table of per-environment URL
 * sets. The static block fills slots 0 to 5 of servers. Only when Utils.isDebugging() is true,
 * reset() overwrites the live fields, either from the release slot or from debug shared
 * preferences that fall back to the test slot. Otherwise the field initializers stay in effect.
 * Other code reads the static fields directly, so any URL read before reset runs still holds the
 * initializer value.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.BaseApplication;

public class Config {
    /**
     * These three path prefixes have no scheme or host; they are final and reset never changes
     * them.
     */
    public static final String BASE_URL = "zmw/user/";
    public static final String SERVER_BASE_URL = "zmw/";
    public static final String V2_BASE_URL = "zmw/v2/";
    public static String IMAGE_URL = "http://img.ucdn.static.shop.example";
    public static boolean ENABLE_DEBUGLOG = true;
    /**
     * reset branches on this value: 0 (SERVER.REALEASE) copies the release slot, and any other
     * value reads the debug preferences.
     */
    public static int ENV_TYPE = 0;
    public static int ENV_TYPE_INDEX = 1;         //用于开发调试时 默认选择的index

    /**
     * The live URL fields start equal to servers[0], the release set, and reset may replace them.
     */
    public static String ROOT_URL = "https://app.shop.example/";
    public static String ROOT_H5_URL = "https://m.shop.example/www/";

    public static String ROOT_H5_M_URL = "https://m.shop.example/";

    public static String MONITOR_URL = "http://mar.int.shop.example/a/b.jpg";

    public static String ROOT_V3_URL = "https://customer-api.shop.example/app-customer/";

    public static String SEARCH_URL = "https://search-api.shop.example/search-api/";

    public static String USER_CENTER_URL = "https://user.shop.example/app-user-center/"; //线上 个人中心

    /**
     * reset reloads both flags from debug preferences; Constants._DRAFT reads _IS_DRAFT only once,
     * when Constants is initialized.
     */
    public static boolean _IS_DRAFT = false;
    public static boolean IS_SUSPEND = true;

    public static String MESSAGE_PUSH_URL = "http://message.int.shop.example";

    /**
     * The array has MAX_COUNT (8) slots, but only indices 0 to 5 are filled, so slots 6 and 7 stay
     * null.
     */
    public static SERVER[] servers = new SERVER[SERVER.MAX_COUNT];
    static {
        // Any field not assigned after the constructor keeps its SERVER default. For example,
        // servers[2] never sets SEARCH_URL, so it keeps the release search API.
        servers[0] = new SERVER("https://app.shop.example/", "https://m.shop.example/www/", "https://m.shop.example/", "http://mar.int.shop.example/a/b.jpg");
        servers[0].ROOT_V3_URL = "https://customer-api.shop.example/app-customer/";
        servers[0].MESSAGE_PUSH_URL = "http://message.int.shop.example";
        servers[0].ROOT_H5_M_URL = "https://m.shop.example/";
        servers[0].SEARCH_URL = "https://search-api.shop.example/search-api/";
        servers[0].USER_CENTER_URL = "https://user.shop.example/app-user-center/";

        // The test slot is also the fallback source for every preference read in reset.
        servers[1] = new SERVER("http://test9983.shop.example/", "https://stg-m.shop.example/www/", "https://stg-m.shop.example/", "http://bi.test.shop.example/a/b.jpg");
        servers[1].ROOT_V3_URL = "http://stg3-customer.shop.example/app-customer/";
        servers[1].MESSAGE_PUSH_URL = "http://172.16.254.2:20400";
        servers[1].ROOT_H5_M_URL = "https://stg-m.shop.example/";
        servers[1].SEARCH_URL = "https://stg-search-api.shop.example/search-api/";
        servers[1].USER_CENTER_URL = "https://stg-user.shop.example/app-user-center/";

        servers[2] = new SERVER("https://apptrain.shop.example/", "https://pre-m.shop.example/www/", "https://pre-m.shop.example/", "http://bi.test.shop.example/a/b.jpg");
        servers[2].ROOT_V3_URL = "http://stg3-customer.shop.example/app-customer/";

        servers[3] = new SERVER("https://apppub.shop.example/", "https://pre-m.shop.example/www/", "https://pre-m.shop.example/", "http://mar.int.shop.example/a/b.jpg");
        servers[3].ROOT_V3_URL = "http://pre-customer-api.shop.example/app-customer/";
        servers[3].SEARCH_URL = "https://pre-search-api.shop.example/search-api/";
        servers[3].USER_CENTER_URL = "https://pre-user.shop.example/app-user-center/";

        // The five-argument constructor stores its last argument in ROOT_V3_URL.
        servers[4] = new SERVER("http://172.16.117.79:8087/", "http://172.16.117.79:8087/", "http://pre-m.shop.example/", "http://bi.test.shop.example/a/b.jpg", "http://172.16.117.79:8087/");
        servers[4].SEARCH_URL = "http://stg-search-api.shop.example/search-api/";
        servers[4].USER_CENTER_URL = "https://stg-user.shop.example/app-user-center/";

        // The EXTRA slot holds only the class defaults.
        servers[5] = new SERVER();
    }

    public static void reset() {
        // When not debugging, nothing is reassigned and the method only logs the current values.
        if (Utils.isDebugging()) {
            _IS_DRAFT = DebugUtils.getDebugSp(BaseApplication.getInstance())
                    .getBoolean("is_draft", false);
            IS_SUSPEND = DebugUtils.getDebugSp(BaseApplication.getInstance())
                    .getBoolean("is_suspend", true);

            System.out.println("ENV_TYPE=" + ENV_TYPE);
            // Example: ENV_TYPE 0 copies servers[0]; ENV_TYPE 2 still reads preferences, and a
            // missing key falls back to servers[TEST], not servers[2].
            if(ENV_TYPE != SERVER.REALEASE){
                // Each preference key left unset falls back to the matching value in the test
                // slot.
                ROOT_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("root_url", servers[SERVER.TEST].ROOT_URL);

                ROOT_V3_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("v3_root_url", servers[SERVER.TEST].ROOT_V3_URL);

                ROOT_H5_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("h5_root_url", servers[SERVER.TEST].ROOT_H5_URL);

                ROOT_H5_M_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("h5_m_root_url", servers[SERVER.TEST].ROOT_H5_M_URL);

                MONITOR_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("hi_root_url", servers[SERVER.TEST].MONITOR_URL);

                SEARCH_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("search_url", servers[SERVER.TEST].SEARCH_URL);

                USER_CENTER_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("user_center_url", servers[SERVER.TEST].USER_CENTER_URL);

                MESSAGE_PUSH_URL = DebugUtils.getDebugSp(BaseApplication.getInstance())
                        .getString("MESSAGE_PUSH_URL", servers[SERVER.TEST].MESSAGE_PUSH_URL);
            }else {
                // This branch ignores stored preference overrides completely.
                ROOT_URL = servers[SERVER.REALEASE].ROOT_URL;
                ROOT_V3_URL = servers[SERVER.REALEASE].ROOT_V3_URL;
                SEARCH_URL = servers[SERVER.REALEASE].SEARCH_URL;
                ROOT_H5_URL = servers[SERVER.REALEASE].ROOT_H5_URL;
                ROOT_H5_M_URL = servers[SERVER.REALEASE].ROOT_H5_M_URL;
                MONITOR_URL = servers[SERVER.REALEASE].MONITOR_URL;
                MESSAGE_PUSH_URL = servers[SERVER.REALEASE].MESSAGE_PUSH_URL;
                USER_CENTER_URL = servers[SERVER.REALEASE].USER_CENTER_URL;
            }

        }
        // Only the root, H5 and monitor URLs are logged.
        LogUtils.i("reseturl to ::: rooturl: " + ROOT_URL
                + " h5:" + ROOT_H5_URL
                + "  monitor:" + MONITOR_URL);
    }

    //各环境的服务器地址
    public static class SERVER{
        /**
         * Indices into Config.servers; the name REALEASE must be used as spelled.
         */
        public static final int REALEASE = 0;
        //测试服
        public static final int TEST = 1;
        //预生产
        public static final int TRAIN = 2;
        //预上线
        public static final int PUB = 3;
        //默认
        public static final int DEF = 4;
        //扩展字段
        public static final int EXTRA = 5;
        //最多多少个环境
        public static final int MAX_COUNT = 8;



        //基础地址
        public String ROOT_URL = "https://app.shop.example/";
        /**
         * These defaults are mostly release URLs, but ROOT_H5_M_URL defaults to the staging host,
         * so a slot that never sets it gets the staging value.
         */
        public String ROOT_H5_URL = "https://m.shop.example/www/";
        public String ROOT_H5_M_URL = "https://stg-m.shop.example/";
        public String MONITOR_URL = "http://mar.int.shop.example/a/b.jpg";
        public String ROOT_V3_URL = "https://customer-api.shop.example/app-customer/";
        public String SEARCH_URL = "https://search-api.shop.example/search-api/";
        public String USER_CENTER_URL = "https://user.shop.example/app-user-center/";

        public String MESSAGE_PUSH_URL = "http://message.int.shop.example";

        /**
         * Leaves every field at its default.
         */
        public SERVER(){

        }
        /**
         * Sets only these four fields; the V3, search, user-center and push URLs keep their
         * defaults.
         */
        public SERVER(String rooturl, String rooth5url, String rooth5murl, String monitorurl){
            ROOT_URL = rooturl;
            ROOT_H5_URL = rooth5url;
            ROOT_H5_M_URL = rooth5murl;
            MONITOR_URL = monitorurl;
        }
        /**
         * Delegates to the four-argument constructor, then overrides ROOT_V3_URL.
         */
        public SERVER(String rooturl, String rooth5url, String rooth5murl, String monitorurl, String v3){
            this(rooturl,rooth5url,rooth5murl,monitorurl);
            ROOT_V3_URL = v3;
        }

    }

}
