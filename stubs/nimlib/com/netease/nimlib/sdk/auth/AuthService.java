// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. Sign-in goes
// to the stand-in server's IM accounts (NimServer): the account's password must match.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AuthService {
    /** Code 302 when the account or its token is wrong. */
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        return NimServer.async(new NimServer.Call<LoginInfo>() {
            @Override
            public LoginInfo run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("account", info.getAccount());
                p.put("token", info.getToken());
                JSONObject answer = NimServer.call("POST", "/nim/login", p);
                code[0] = answer.optInt("code", 500);
                NIMClient.signedIn(code[0] == 200 ? info : null);
                return info;
            }
        });
    }

    public void logout() {
        NIMClient.signedIn(null);
    }
}
