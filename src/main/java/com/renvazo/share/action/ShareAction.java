/*
 * Turns a router call's argument map into a ShareInfo and starts sharing through ShareManager. The
 * map must hold non-null "activity" and "view" entries; otherwise the method returns without
 * sharing. A String "shareType" entry jumps straight to that share target, and without one the
 * share panel opens from the view. The action always returns null.
 */
package com.renvazo.share.action;

import android.app.Activity;
import android.view.View;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.share.ShareManager;
import com.renvazo.share.model.ShareInfo;

import java.util.Map;

public class ShareAction extends HAbstractAction {

    @Override
    public Object action(Object obj) {
        if (obj == null || !(obj instanceof Map)) {
            return null;
        }

        Map map = (Map) obj;
        if (map.get("activity") == null) {
            return null;
        }
        if (map.get("view") == null) {
            return null;
        }

        ShareInfo shareInfo = new ShareInfo();
        Activity activity = (Activity) map.get("activity");
        // The map keys differ from the setter names: "userName" feeds the mini user name,
        // "shareURL" the share URL, "iconUrl" the image URL and "content" the description.
        shareInfo.setMiniUserName((String) map.get("userName"));
        shareInfo.setMiniPath((String) map.get("miniPath"));
        shareInfo.setMiniPic((String) map.get("miniPic"));
        shareInfo.setMiniTitle((String) map.get("miniTitle"));
        shareInfo.setShareUrl((String) map.get("shareURL"));

        shareInfo.setImageUrl((String) map.get("iconUrl"));
        shareInfo.setTitle((String) map.get("title"));
        shareInfo.setDescription((String) map.get("content"));
        shareInfo.setMediaType((String) map.get("mediaType"));

        ShareManager shareManager = new ShareManager(activity);
        shareManager.setShareInfo(shareInfo);

        if (map.containsKey("shareType")) {
            Object shareType = map.get("shareType");
            if (shareType != null && shareType instanceof String) {
                shareManager.jumpShareByType((String) shareType);
                return null;
            }
        }
        shareManager.share((View) map.get("view"));

        return null;
    }
}
