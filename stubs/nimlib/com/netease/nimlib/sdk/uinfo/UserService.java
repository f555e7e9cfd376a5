// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
// The user's profile is the one the chat room knows from entering it (nick and avatar), or the one the IM
// kit fetched from the IM server (/nim/users).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    private static final Map<String, NimUserInfo> CACHE = new HashMap<>();

    /** Kept by the chat room service when an account enters a room with its nick and avatar, and by the IM kit's fetch. */
    public static synchronized void remember(final String account, final String name, final String avatar) {
        CACHE.put(account, new NimUserInfo() {
            public String getAccount() {
                return account;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        });
    }

    /** The cached profile of the account; null when none is known. */
    public synchronized NimUserInfo getUserInfo(String account) {
        return CACHE.get(account);
    }
}
