/*
 * Loads either the logged-in user's profile or their related counts, chosen by router_target,
 * saving profile fields into Settings and broadcasting results. The no-argument form picks the
 * branch by target and returns null, with results arriving asynchronously; the callback forms
 * always load the profile. Related counts are posted as UserRelatedData, and when logged out, on
 * null data or on error a zeroed instance is posted instead, so subscribers always receive one.
 */
package com.renvazo.profile.action;

import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.profile.data.protocol.UserInfoData;
import com.renvazo.profile.data.protocol.UserRelatedData;
import com.renvazo.profile.service.impl.UserInfoServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import org.greenrobot.eventbus.EventBus;

public class UserInfoAction extends HAbstractAction<UserInfoData> {

    @Override
    public UserInfoData action() {
        // Targets are compared ignoring case; any other target does nothing.
        if ("action/user/info".equalsIgnoreCase(router_target)) {
            // Unlike the related branch, a logged-out profile request posts no event.
            if (Settings.isNotLoggedIn()) return null;
            loadUserInfo(null);
        } else if ("action/user/related".equalsIgnoreCase(router_target)) {
            if (Settings.isNotLoggedIn()) {
                EventBus.getDefault().post(new UserRelatedData(0, 0, 0, 0));
                return null;
            }

            userRelatedData();
        }
        return null;
    }

    @Override
    public void action(Object value, final HCallback<UserInfoData> callback) {
        super.action(value, callback);
        // Delegates to the callback overload, which loads the profile; the value is not read here.
        action(callback);
    }

    @Override
    public void action(HCallback<UserInfoData> callback) {
        super.action(callback);
        // This path checks neither the login state nor the router target.
        loadUserInfo(callback);
    }


    private void loadUserInfo(final HCallback<UserInfoData> callback) {
        UserInfoServiceImpl impl = new UserInfoServiceImpl();
        impl.getUserInfo(new RxSubscriber<UserInfoData>() {
            @Override
            protected void doNext(UserInfoData userInfoData) {
                if (userInfoData != null) {
                    // The user id is saved first, then name, avatar, phone and level, and
                    // _action_reshow_phone is posted only after the mobile is stored so listeners
                    // see the new number.
                    Settings.setUserId(userInfoData.userId);

                    // 保存用户名称
                    Settings.setUsername(userInfoData.nick);

                    // 保存用户头像
                    if (StringUtil.isNotEmpty(userInfoData.headerUrl)) {
                        Settings.setUserAvatar(NetUtils.urlString(userInfoData.headerUrl, null));
                    }

                    Settings.setMobile(userInfoData.mobile);
                    EventBus.getDefault().post(new MessageEvent("_action_reshow_phone"));

                    //保存用户等级
                    Settings.setUserLevel(userInfoData.level);

                    // Null profile data neither updates Settings nor calls back.
                    if (callback != null) {
                        callback.ok(userInfoData, null);
                    }

                }
            }

            @Override
            public void errorCall(RxException e) {
                // Without a callback, load errors are dropped.
                if (callback != null) {
                    callback.failure(e);
                }
            }

            @Override
            protected void onComplete() {

            }
        });

    }

    private void userRelatedData() {
        UserInfoServiceImpl impl = new UserInfoServiceImpl();
        impl.userRelatedData(new RxSubscriber<UserRelatedData>() {
            @Override
            protected void doNext(UserRelatedData userRelatedData) {
                if (userRelatedData != null) {
                    EventBus.getDefault().post(userRelatedData);
                } else {
                    EventBus.getDefault().post(new UserRelatedData(0, 0, 0, 0));
                }
            }

            @Override
            public void errorCall(RxException e) {
                // Errors are logged and also answered with zeroed counts.
                EventBus.getDefault().post(new UserRelatedData(0, 0, 0, 0));
                LogUtils.e(e.getReportMessage());
            }

            @Override
            protected void onComplete() {

            }
        });

    }
}
