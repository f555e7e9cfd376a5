/*
 * Registers the profile module's routes with HRouter in two tables: map() ties page paths to
 * activity classes, and mapAction() ties action paths to action classes. The two methods are
 * independent and each only calls HRouter, so a route becomes reachable only after the method that
 * holds it has run. All seven page entries pass "1.0", true and two empty strings; only the third
 * argument differs between them.
 */
package com.renvazo.profile;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.profile.action.ProfileInfoCouponAction;
import com.renvazo.profile.action.UserLevelIconAction;
import com.renvazo.profile.action.UserInfoAction;
import com.renvazo.profile.action.UserLogOutAction;
import com.renvazo.profile.ui.MyScanHistoryActivity;
import com.renvazo.profile.ui.ProfileInfoActivity;
import com.renvazo.profile.ui.ProfileInfoSelectLocationActivity;
import com.renvazo.profile.ui.ProfileInfoUserAuthActivity;
import com.renvazo.profile.ui.SettingPayInfoActivity;
import com.renvazo.profile.ui.SettingsActivity;
import com.renvazo.profile.ui.ProfileUserSignActivity;
import com.renvazo.share.action.ShareAction;

/**
 * Router table of the profile module's screens and actions that build now (named in
 * assets/hrouter/mappings like the other HRouterMappingXxx classes); the rest of the profile and
 * share routes are in HRouterMappingProfile.
 */
public class ProfileRouterMapping {

    /**
     * The third argument is true for the sign, auth, pay-setting and profile-info pages and false
     * for settings, scan history and city selection; the values are passed through as they stand.
     */
    public static final void map() {
        HRouter.map("app/profile/sign/edit", ProfileUserSignActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/profile/activity/UserAuth", ProfileInfoUserAuthActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/profile/activity/paySetting", SettingPayInfoActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/profile/setting", SettingsActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/my/scan/history", MyScanHistoryActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/my/profile_info", ProfileInfoActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/profile/selectLocationCity", ProfileInfoSelectLocationActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        HRouter.mapAction("action/user/level/iconRid", UserLevelIconAction.class);
        HRouter.mapAction("action/user/logOut", UserLogOutAction.class);
        // Two paths, action/user/info and action/user/related, lead to the same UserInfoAction
        // class.
        HRouter.mapAction("action/user/info", UserInfoAction.class);
        HRouter.mapAction("action/user/related", UserInfoAction.class);
        // The share action comes from the share package but is registered here along with the
        // profile actions.
        HRouter.mapAction("action/share/do", ShareAction.class);
        HRouter.mapAction("app/user/actionProfileCouponShowUp", ProfileInfoCouponAction.class);
    }
}
