// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wxlib.util.SysUtil;

/** The kind of network the device is on now, as the kit reports it. */
public class DataNetworkManager {

    public enum DataNetworkType {
        NONE, WIFI, MOBILE, OTHER
    }

    private static final DataNetworkManager INSTANCE = new DataNetworkManager();

    public static DataNetworkManager getInstance() {
        return INSTANCE;
    }

    public DataNetworkType getDataNetworkType() {
        ConnectivityManager cm = SysUtil.sApp == null ? null
                : (ConnectivityManager) SysUtil.sApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return DataNetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return DataNetworkType.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? DataNetworkType.MOBILE : DataNetworkType.OTHER;
    }
}
