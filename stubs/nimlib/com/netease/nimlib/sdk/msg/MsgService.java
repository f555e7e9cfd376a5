// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. No IM server is
// reached: nobody is signed in, and a sign-in attempt is refused.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {
    /** Sending needs a signed-in account; otherwise it fails with code 1000 (not signed in). */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return new InvocationFuture<>(null, NIMClient.getStatus() == StatusCode.LOGINED ? 200 : 1000);
    }

    /** Nothing is received while signed out. */
    public int getTotalUnreadCount() {
        return 0;
    }
}
