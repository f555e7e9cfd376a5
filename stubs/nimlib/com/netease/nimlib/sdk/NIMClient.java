// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. Its IM service
// is the app's stand-in server (NimServer): an account signs in there and its messages are kept there.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    static StatusCode status = StatusCode.UNLOGIN;
    /** The signed-in account and its token; null while signed out. */
    static String account;
    static String token;

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(com.netease.nimlib.sdk.chatroom.ChatRoomService.class, new com.netease.nimlib.sdk.chatroom.ChatRoomService());
        SERVICES.put(com.netease.nimlib.sdk.uinfo.UserService.class, new com.netease.nimlib.sdk.uinfo.UserService());
    }

    private NIMClient() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) SERVICES.get(service);
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** Kept by AuthService: the account signed in, or null when signed out. */
    public static synchronized void signedIn(com.netease.nimlib.sdk.auth.LoginInfo info) {
        account = info == null ? null : info.getAccount();
        token = info == null ? null : info.getToken();
        status = info == null ? StatusCode.UNLOGIN : StatusCode.LOGINED;
    }

    /** The signed-in account (account, token) for the IM server's calls; null while signed out. */
    public static String[] credentials() {
        return status == StatusCode.LOGINED ? new String[]{account, token} : null;
    }
}
