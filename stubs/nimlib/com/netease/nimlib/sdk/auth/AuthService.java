// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. No IM server is
// reached: nobody is signed in, and a sign-in attempt is refused.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    /** Sign-in is refused (code 302, wrong account or token): no IM server stands behind it. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return new InvocationFuture<>(null, 302);
    }

    public void logout() {
    }
}
