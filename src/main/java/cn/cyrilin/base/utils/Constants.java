package cn.cyrilin.base.utils;

import java.util.ArrayList;
import java.util.Map;

import cn.cyrilin.search.model.BeginEndTimeEntity;

/**
 * Keys shared between screens, and the few values screens hand to each other in memory (the chosen
 * reservation times and address, the product being viewed for screenshots, the agent card for IM).
 */
public class Constants {
    /** Suffix of the category requests when the draft pages are shown; read once on first use. */
    public static final String _DRAFT = Config._IS_DRAFT ? "-draft" : "";

    public static final String KEY_SEARCH_SOURCE = "search_source";
    public static final String COUPON_DIALOG_DATA = "coupon_dialog_data";

    /** JSON of the agent (product card) to send with the next customer-service chat. */
    public static String AGENT_JSON;
    /** Product whose page is open, for the screenshot share QR code. */
    public static String SHARE_PRODUCT_ID;
    /** Name of the rebate area badge on the profile page. */
    public static String PROFILE_REBATE_TAG;
    /** Tab the orders page opens on next time; -1 for none. */
    public static int ORDER_TAB_DEFAULT_INDEX = -1;

    /** The reservation chosen in the search filter, kept while the app runs. */
    public static String _RESERVATION_ADDRESS_JSON;
    public static Map<String, BeginEndTimeEntity> _RESERVATION_SELECTED_TIMES;
    public static ArrayList<BeginEndTimeEntity> _RESERVATION_TIMES;
    /** Picture the next Weibo share sends (WeiBoSharedActivity recycles it after the reply). */
    public static android.graphics.Bitmap sharedbitmap;
}
