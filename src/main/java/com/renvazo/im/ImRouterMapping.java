/*
 * Registers the chat, push and message routes with HRouter: map ties a page path to an activity,
 * and mapAction ties an action path to the class that runs it. Several paths share one class.
 * IMIntentAction is reached by four paths, ImMessageAction by three, and ImUserInfoAction and
 * PushAction by two each, so each of those classes receives more than one path. A path fired
 * through HRouter.action, such as action/messageBox from MainMessageFragment, reaches its class
 * only after mapAction has run.
 */
package com.renvazo.im;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.im.action.IMIntentAction;
import com.renvazo.im.action.IMLogoutAction;
import com.renvazo.im.action.ImMessageAction;
import com.renvazo.im.action.ImQiYuLogoutAction;
import com.renvazo.im.action.ImQiYuOpenAction;
import com.renvazo.im.action.ImUserInfoAction;
import com.renvazo.im.action.ImUserInfoPreAction;
import com.renvazo.im.action.PushAction;
import com.renvazo.message.action.MessageBoxAction;
import com.renvazo.message.ui.MessageListActivity;

/**
 * Router table of the chat, push and message modules (named in assets/hrouter/mappings like the
 * HRouterMappingXxx classes): the paths the app uses to open chats, the message centre and the
 * message lists, the customer-service chat, and to register the push id.
 */
public class ImRouterMapping {

    public static final void map() {
        // The only page path registered here is the message list screen.
        HRouter.map("app/my/message/list", MessageListActivity.class, true, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // Four different paths lead to the same class.
        HRouter.mapAction("action/im/IMIntentAction", IMIntentAction.class);
        HRouter.mapAction("action/im/serviceContact", IMIntentAction.class);
        HRouter.mapAction("action/im/openContact", IMIntentAction.class);
        HRouter.mapAction("action/im/openChatUI", IMIntentAction.class);
        HRouter.mapAction("action/im/accountInfo", ImUserInfoAction.class);
        HRouter.mapAction("action/im/get/shopId", ImUserInfoAction.class);
        HRouter.mapAction("action/im/isLogin", ImMessageAction.class);
        HRouter.mapAction("action/im/unreadCount", ImMessageAction.class);
        HRouter.mapAction("action/im/unreadCountFormat", ImMessageAction.class);
        HRouter.mapAction("action/im/logout", IMLogoutAction.class);
        HRouter.mapAction("action/im/user/info/pre", ImUserInfoPreAction.class);
        HRouter.mapAction("action/im/open/qiyuChat", ImQiYuOpenAction.class);
        HRouter.mapAction("action/im/logout/qiyuChat", ImQiYuLogoutAction.class);
        HRouter.mapAction("action/push/logoff", PushAction.class);
        HRouter.mapAction("action/push/uploadId", PushAction.class);
        // This is the path MainMessageFragment fires on every reload to fetch the message-box
        // summaries again.
        HRouter.mapAction("action/messageBox", MessageBoxAction.class);
    }
}
