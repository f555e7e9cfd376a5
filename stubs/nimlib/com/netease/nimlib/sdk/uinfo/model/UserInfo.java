// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. No IM server is
// reached: nobody is signed in, and a sign-in attempt is refused.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
