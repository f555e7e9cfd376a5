/*
 * Opens a drawer-style hybrid web page from an action call. It reads type, url, title and
 * longuserid from the parameter map, looks up the IM kit for that user and starts
 * DrawerHybridActivity with the decoded URL, a numeric content type, the title and the kit's user
 * context, then reports success.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.ui.web.DrawerHybridActivity;
import com.alibaba.util.IKeepClassForProguard;

import java.util.Map;

public class UiWidget implements IKeepClassForProguard {
	/**
	 * 参数: type=string, url=string, title=string, longuserid=string
	 */
	@WANGWANG
	@WANGX
	public ActionResult showdrawer(Context context, Map<String, String> inputParams) {
		ActionResult actionResult = new ActionResult();
        String type = inputParams.get("type");
        String url = inputParams.get("url");
        String title = inputParams.get("title");
        String longUserId = inputParams.get("longuserid");
    	final YWIMKit imKit = (YWIMKit) YWAPI.getIMKitInstance(longUserId);
        Intent intent = new Intent(context, DrawerHybridActivity.class);
        intent.putExtra("EXTRA_URL", Uri.decode(url));
        // Only the exact string "html" selects type 2; any other value, including a missing one
        // (null), selects type 1.
        if (TextUtils.equals(type, "html")) {
            intent.putExtra("EXTRA_TYPE", 2);
        } else {
            intent.putExtra("EXTRA_TYPE", 1);
        }
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("user_context", imKit.getUserContext());
        // Android requires FLAG_ACTIVITY_NEW_TASK when the given context is not an Activity, such
        // as an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Passing 0, 0 turns off the enter and exit animations; only an Activity can override its
        // pending transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
		// Success is reported as soon as startActivity returns, without waiting on the drawer
		// itself.
		actionResult.setSuccess(true);
		return actionResult;
	}

}
