// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, the SDK's chat UI library): only the
// members the app calls.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static final Map<String, UserInfo> USERS = new HashMap<>();
    private static final UserInfoProvider CACHE = USERS::get;
    private static UserInfoProvider provider = CACHE;
    private static String account;

    private NimUIKit() {
    }

    public static UserInfoProvider getUserInfoProvider() {
        return provider;
    }

    public static String getAccount() {
        return account;
    }

    /** Opens the kit's chat screen with an account. */
    public static boolean startP2PSession(Context context, String contactId) {
        if (context == null || contactId == null || contactId.isEmpty()) {
            return false;
        }
        com.netease.nim.uikit.business.session.activity.P2PMessageActivity.start(context, contactId);
        return true;
    }
}
