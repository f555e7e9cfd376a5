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
