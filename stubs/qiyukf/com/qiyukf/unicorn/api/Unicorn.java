// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn): only the members the app calls.
// The service is never available here, so the app shows its "busy" message instead of a chat.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    /** Keeps the user for the next session; false when no service is available. */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return isServiceAvailable();
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** Opens nothing while the service is unavailable. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void logout() {
        userInfo = null;
    }
}
