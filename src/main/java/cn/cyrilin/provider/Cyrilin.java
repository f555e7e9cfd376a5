package cn.cyrilin.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Cyrilin {

    public static final String AUTHORITY = "cn.cyrilin";

    /**
     * 搜索记录表的列定义
     */
    public static class SearchColumns implements BaseColumns {

        public static final String TABLE = "search";


        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

        /**
         * Column names are SQL words like "query" and "time"; they work here because they are used
         * only as column identifiers.
         */
        public static final String KEY_WORDS = "query";

        public static final String SEARCH_TYPE = "type";

        public static final String SEARCH_TIME = "time";

        public static final String SEARCH_WEIGHT = "weight";

    }

    /**
     * Columns of the local copy of the user's service addresses (the older address screens and
     * tasks keep the server's list here; cn.cyrilin.address.model.Address reads a row).
     */
    public static class AddressColumns implements BaseColumns {

        public static final String TABLE = "address";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }

    /**
     * The older local order tables (the order list and its short form) that the older Settings.logout
     * clears; the current app keeps no orders on the device, so the provider has no such table and
     * a delete there removes nothing.
     */
    public static class OrderColumns implements BaseColumns {
        public static final String TABLE = "orders";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }

    public static class SimpleOrderColumns implements BaseColumns {
        public static final String TABLE = "simple_orders";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }
}
