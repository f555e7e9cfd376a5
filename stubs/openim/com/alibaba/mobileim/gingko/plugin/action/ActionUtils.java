// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mobileim.channel.service.WXContextDefault;

/**
 * Runs one kit action address. The auto-login H5 action (wangx://h5/autologinopen?url=...) opens
 * its page in the browser; other addresses are opened as they are.
 */
public class ActionUtils {
    public static boolean callSingleAction(Context context, String action, WXContextDefault account) {
        if (context == null || action == null) {
            return false;
        }
        Uri uri = Uri.parse(action);
        if ("wangx".equals(uri.getScheme()) && "h5".equals(uri.getHost()) && "/autologinopen".equals(uri.getPath())) {
            String page = uri.getQueryParameter("url");
            if (page == null) {
                return false;
            }
            uri = Uri.parse(page);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
