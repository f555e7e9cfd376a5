// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, the SDK's chat UI library): only the
// members the app calls.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    /** The IM SDK's cached profiles; one not cached yet is fetched from the IM server (signed in only). */
    private static final UserInfoProvider CACHE = NimUIKit::userInfo;
    private static UserInfoProvider provider = CACHE;
    private static String account;

    private NimUIKit() {
    }

    public static UserInfoProvider getUserInfoProvider() {
        return provider;
    }

    private static UserInfo userInfo(final String account) {
        final UserService users = NIMClient.getService(UserService.class);
        UserInfo cached = users.getUserInfo(account);
        final String[] me = NIMClient.credentials();
        if (cached != null || me == null || account == null) {
            return cached;
        }
        return NimServer.blocking(() -> {
            Map<String, String> p = new HashMap<>();
            p.put("account", me[0]);
            p.put("token", me[1]);
            p.put("accounts", account);
            JSONArray list = NimServer.call("GET", "/nim/users", p).optJSONArray("users");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject u = list.getJSONObject(i);
                UserService.remember(u.optString("account"), u.optString("name"), u.optString("avatar"));
            }
            return users.getUserInfo(account);
        }, null);
    }

    public static String getAccount() {
        return account;
    }

    private static final Map<Class<?>, Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase>> HOLDERS = new HashMap<>();

    /** The row that draws messages carrying this kind of attachment in the chat screen. */
    public static void registerMsgItemViewHolder(Class<? extends com.netease.nimlib.sdk.msg.attachment.MsgAttachment> attach,
                                                 Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> viewHolder) {
        HOLDERS.put(attach, viewHolder);
    }

    /** The registered row of an attachment kind; null when none is. */
    public static Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> getMsgItemViewHolder(Class<?> attach) {
        return HOLDERS.get(attach);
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
