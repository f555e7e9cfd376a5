/*
 * Reports the device's current connection as short labels for analytics. Wi-Fi is checked first,
 * then a mobile generation derived from the radio subtype; the class also gives the raw mobile
 * subtype name and a simple availability check. Every method queries ConnectivityManager on each
 * call and nothing is cached. The connection label falls back to UNKNOW on a null context or any
 * exception, and to NULL when neither Wi-Fi nor mobile is connected.
 */
package com.renvazo.analytics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * Wi-Fi wins when both report connected, so a phone on Wi-Fi with mobile data also up returns
     * WIFI, not 4G.
     */
    public static String getNetworkConnection(Context context) {
        try {
            if(context == null) {
                return NetworkConnection.UNKNOW;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wiFiNetworkInfo != null && wiFiNetworkInfo.isConnected()) {
                return NetworkConnection.WIFI;
            } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                return getNetworkConnectionBySubtype(mobileNetworkInfo.getSubtype());
            } else {
                return NetworkConnection.NULL;
            }
        } catch (Exception exception) {
            return NetworkConnection.UNKNOW;
        }

    }

    /**
     * 得到移动网络子类型名称
     */
    public static String getNetworkSubType(Context context) {
        // Unlike getNetworkConnection, nothing here is caught; the null checks only cover a
        // missing context, service or mobile network.
        if (context == null) {
            return "Unknown";
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return "Unknown";
        }
        NetworkInfo mobNetInfo = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only a mobile network in state CONNECTED yields its subtype name, so a Wi-Fi-only device
        // gets Unknown.
        if (mobNetInfo != null
                && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return mobNetInfo.getSubtypeName();
        }
        return "Unknown";
    }

    /**
     * 判断是否有网络连接
     */

    public static boolean isConnectInternet(Context context) {
        // There is no null check on context, so a null context throws here. With no active network
        // the result is false.
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * Maps a TelephonyManager subtype to a generation label. For example, LTE returns 4G and UMTS
     * returns 3G, while any subtype not listed returns NULL rather than UNKNOW.
     */
    private static String getNetworkConnectionBySubtype(int subType) {
        switch (subType) {
            // 2g
            case TelephonyManager.NETWORK_TYPE_1xRTT :
            case TelephonyManager.NETWORK_TYPE_CDMA :
            case TelephonyManager.NETWORK_TYPE_EDGE :
            case TelephonyManager.NETWORK_TYPE_GPRS :
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkConnection._2G;
            //3g
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkConnection._3G;

            //4g
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkConnection._4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkConnection._5G;
            default:
                return NetworkConnection.NULL;

        }

    }

    /**
     * Labels returned by getNetworkConnection. UNKNOW means the state could not be read; NULL
     * means no connection or an unmapped mobile subtype.
     */
    public interface NetworkConnection {
        String UNKNOW = "UNKNOW";
        String WIFI = "WIFI";
        String NULL = "NULL";

        String _5G = "5G";
        String _4G = "4G";
        String _3G = "3G";
        String _2G = "2G";
    }
}
