/*
 * Handles user-info router targets. The plain form starts an IM account-info fetch for logged-in
 * users. The callback forms look up a contact's enterprise shop by posting the contact id as
 * artisanId through ImApi on the configured H5 root URL. They report shopId and shopTemplateId, or
 * a failure, through the HCallback.
 */
package com.renvazo.im.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.im.data.api.ImApi;
import com.renvazo.im.data.protocol.ImShopInfo;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.netease.nim.uikit.HLJIMManager;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

public class ImUserInfoAction extends HAbstractAction<Map> {

    @Override
    public Map action(Object args) {
        // Uses exact, case-sensitive equals here, unlike the case-insensitive matching in the
        // callback overloads, and always returns null.
        if ("action/im/accountInfo".equals(router_target) && Settings.isLoggedIn()) {
            HLJIMManager.getImAccountInfo();
        }
        return null;
    }

    @Override
    public void action(HCallback<Map> callback) {
        // The base action runs first with the same callback, then the shop lookup. Because
        // getShopId gets null args, it returns at once, so this form never sends the request.
        super.action(callback);
        if (router_target.equalsIgnoreCase("action/im/get/shopId")) {
            getShopId(null, callback);
        }
    }

    @Override
    public void action(Object args, HCallback<Map> callback) {
        super.action(args, callback);
        if (router_target.equalsIgnoreCase("action/im/get/shopId")) {
            // A non-Map argument leaves the callback uncalled.
            if (args instanceof Map) {
                getShopId((Map) args, callback);
            }
        }
    }

    private void getShopId(Map args, HCallback<Map> callback) {
        // If args, the callback or KEY_CONTACT_ID is missing, the call ends without invoking the
        // callback, so the caller gets neither ok nor failure.
        if (args == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        String accountId = (String) args.get("KEY_CONTACT_ID");
        if (EmptyUtils.isEmpty(accountId)) {
            return;
        }
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("artisanId", accountId);

        RTHttpClient.create(ImApi.class, Config.ROOT_H5_M_URL).getEnterShopId(param)
                .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<ImShopInfo>() {
                    @Override
                    protected void doNext(ImShopInfo imShopInfo) {
                        // A null body is reported to the caller as a failure.
                        if (imShopInfo == null) {
                            callback.failure(new Throwable());
                            return;
                        }
                        Map<String, String> result = new HashMap<>();
                        result.put("shopId", imShopInfo.shopId);
                        result.put("shopTemplateId", imShopInfo.shopTemplateId);
                        callback.ok(result, imShopInfo);
                    }

                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Errors arrive as a plain Throwable with no message, so the caller cannot
                        // tell a request error from a null body.
                        callback.failure(new Throwable());
                    }
                });
    }
}
