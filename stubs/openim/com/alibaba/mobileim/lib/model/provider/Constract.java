// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

/** The kit's content provider tables. */
public class Constract {
    public static final String AUTHORITY = "cn.cyrilin.wxprovider";

    public static class Messages {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
    }
}
