// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.common;

import android.app.Activity;

/** Base of the kit's screens. */
public class IMBaseActivity extends Activity {
    /** The kit of the account the screen was opened for ("user_context"), else of no account. */
    public com.alibaba.mobileim.YWIMKit getIMKit() {
        com.alibaba.mobileim.utility.UserContext user = getIntent() == null ? null
                : (com.alibaba.mobileim.utility.UserContext) getIntent().getParcelableExtra("user_context");
        if (user == null) {
            user = new com.alibaba.mobileim.utility.UserContext("", com.alibaba.mobileim.channel.IMChannel.getAppKey());
        }
        return user.getIMKit();
    }
}
