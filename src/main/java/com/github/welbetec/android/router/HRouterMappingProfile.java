package com.github.welbetec.android.router;

import cn.cyrilin.my.activity.InitLevelActivity;
import com.renvazo.profile.action.VipUserInfoAction;
import com.renvazo.profile.action.VipUserInfoItemAction;
import com.renvazo.profile.ui.MyCollectActivity;
import com.renvazo.profile.ui.MyFocusActivity;
import com.renvazo.profile.ui.PaidGoldCardVipActivity;
import com.renvazo.profile.ui.ProfileInfoSafetyActivity;
import com.renvazo.profile.ui.UserBbsHomeActivity;
import com.renvazo.profile.ui.UserListActivity;
import com.renvazo.share.ui.ScreenShotShareActivity;

/**
 * Routes of the profile and share screens and actions (the login ones are in
 * com.renvazo.login.LoginRouterMapping, others in com.renvazo.profile.ProfileRouterMapping). The paths
 * are the ones the app opens; app/profile/initlevelactivity is the older cn.cyrilin.my
 * InitLevelActivity, the only screen there is for it.
 */
public class HRouterMappingProfile {
    public static final void map() {
        HRouter.map("app/profile/initlevelactivity", InitLevelActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/my/profile_info_safety", ProfileInfoSafetyActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/my/focus", MyFocusActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/my/collection", MyCollectActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/profile/paidGoldCardVip", PaidGoldCardVipActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/bbs/user/center", UserBbsHomeActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/user/focus/list", UserListActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/user/fans/list", UserListActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/share/screenShot", ScreenShotShareActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        HRouter.mapAction("action/user/info/vip", VipUserInfoAction.class);
        HRouter.mapAction("action/user/info/vip/item", VipUserInfoItemAction.class);
    }
}
