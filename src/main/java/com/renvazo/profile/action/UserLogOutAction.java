/*
 * Sends a logout request with device info, request time and fraud parameters added, then clears
 * stored HTTP cookies once the response passes RxUtil's base-response handling. The outcome
 * reaches the caller only through the callback; the synchronous form returns null.
 */
package com.renvazo.profile.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.net.LoginLogoutRequest;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.FraudMetrixUtil;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class UserLogOutAction extends HAbstractAction<Boolean> {

    @Override
    public Boolean action() {
        // Runs with common parameters and no callback, so the outcome is not reported to the
        // caller.
        action(null, null);
        return null;
    }

    @Override
    public void action(Object value, HCallback<Boolean> callback) {
        super.action(value, callback);
        // Only a HashMap value is used as parameters; any other value falls back to the common
        // map.
        if (value != null && value instanceof HashMap) {
            userLogout((HashMap) value, callback);
            return;
        }
        userLogout(NetUtils.getCommonMap(), callback);
    }

    private void userLogout(Map params, final HCallback<Boolean> callback) {
        // A null or empty map is swapped for a fresh HashMap; a non-empty map, including one
        // passed by the caller, gains the extra fields in place.
        if (params == null || params.isEmpty()) {
            params = new HashMap<>();
        }
        params.putAll(Utils.getDeviceInfo());
        // Entries are added in the order device info, req_time, fraud parameters, so a later
        // source overwrites an earlier one on a shared key.
        params.put("req_time", Long.toString(System.currentTimeMillis()));
        params.putAll(FraudMetrixUtil.getFraudParams());
        RTHttpClient.create(LoginLogoutRequest.class, Config.USER_CENTER_URL).logOut(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .subscribe(new Action1<BaseResp>() {
                               @Override
                               public void call(BaseResp baseResp) {
                                   // Cookies are cleared only on the success path; on error they
                                   // stay and the callback receives the failure.
                                   Settings.clearHttpCookie();
                                   if (callback != null) {
                                       callback.ok(true,null);
                                   }
                               }
                           }
                        , new RxAction1() {
                            @Override
                            public void errorCall(RxException e) {
                                if (callback != null) {
                                    callback.failure(e);
                                }
                            }
                        }
                );

    }
}
