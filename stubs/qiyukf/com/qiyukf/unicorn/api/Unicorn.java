// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn): only the members the app calls.
// The service is available: a session opens the SDK's service screen (ServiceMessageActivity), a
// plain screen with the title, the user and the source it is handed; no QiYu server is reached.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public class Unicorn {
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean isServiceAvailable() {
        return true;
    }

    /** Keeps the user for the next session. */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return isServiceAvailable();
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** Opens the service screen with the title, the user set last and the source. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        ServiceMessageActivity.start(context, title, source, userInfo);
    }

    public static void logout() {
        userInfo = null;
    }
}
