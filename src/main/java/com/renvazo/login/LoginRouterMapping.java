package com.renvazo.login;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.action.OneKeyLoginAction;
import com.renvazo.login.ui.JumpLoginActivity;
import com.renvazo.login.ui.LoginActivity;
import com.renvazo.login.ui.OneKeyAuthLoginActivity;
import com.renvazo.login.ui.QuickLoginActivity;
import com.renvazo.login.ui.WeChatLoginActivity;

/**
 * Router table of the login module (named in assets/hrouter/mappings like the other
 * HRouterMappingXxx classes): the login screens the app opens by path and the one-key login
 * actions.
 */
public class LoginRouterMapping {

    public static final void map() {
        HRouter.map("app/user/login", WeChatLoginActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/user/login/phone", LoginActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/user/login/quick", QuickLoginActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/user/login/jumpLogin", JumpLoginActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/login/opneOneKeyLogin3rdLogin", OneKeyAuthLoginActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // One class for the three one-key login paths; it reads the path to tell them apart.
        HRouter.mapAction("action/login/oneKeyPrepareLogin", OneKeyLoginAction.class);
        HRouter.mapAction("action/login/openOneKeyLogin", OneKeyLoginAction.class);
        HRouter.mapAction("action/login/dismissOneKeyLogin", OneKeyLoginAction.class);
    }
}
