/*
 * Routes IM requests by router_target and always returns null, so callers get no Intent back. A
 * logged-out user is sent to log in. The open-contact target copies args into a new map for
 * ImUtils. Three other targets read fields from a Map argument and open a chat through different
 * ImUtils.openIm overloads.
 */
package com.renvazo.im.action;

import android.content.Intent;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.im.ImUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * IntentAction 处理
 */
public class IMIntentAction extends HAbstractAction<Intent> {
    @Override
    public Intent action(Object args) {
        // The login check runs before any target is matched, so a logged-out user never reaches
        // any IM screen.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn();
            return null;
        }

        if ("action/im/openContact".equalsIgnoreCase(router_target)) {
            // A new map is passed even when args is null or not a Map, so openContact always gets
            // a non-null map, which may be empty.
            Map<String, String> params = new HashMap<>();
            if (args != null && args instanceof Map) {
                params.putAll((Map) args);
            }
            ImUtils.openContact(params);
            return null;
        }

        if (args instanceof Map) {
            Map<String, String> param = (Map) args;
            if (router_target.equalsIgnoreCase("action/im/serviceContact")) {
                String imUserId = param.get("openId");
                String productInfo = param.get("productInfo");
                ImUtils.openIm(imUserId, productInfo);
            } else if (router_target.equalsIgnoreCase("action/im/IMIntentAction")) {
                String imUserId = param.get("im_user_id");
                ImUtils.openIm(imUserId, param);
            } else if ("action/im/openChatUI".equalsIgnoreCase(router_target)) {
                // If the map has no imUserId key, nothing is opened and the call still returns
                // null.
                if(param.containsKey("imUserId")){
                ImUtils.openIm(param.get("imUserId"), param.get("name"),param.get("productId"), param.get("cardId"), param.get("price")
                                      ,param.get("productName"), param.get("iconUrl"), param);
                }
                }
        }
        return null;
    }

}
