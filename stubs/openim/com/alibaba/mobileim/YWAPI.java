// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.utility.UserContext;

/** The kit's entry: the kit of an account by its long user id. */
public class YWAPI {
    public static YWIMKit getIMKitInstance(String longUserId) {
        return new UserContext(AccountUtils.getShortUserID(longUserId),
                com.alibaba.mobileim.channel.IMChannel.getAppKey()).getIMKit();
    }
}
