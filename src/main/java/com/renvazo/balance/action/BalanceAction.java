/*
 * Router action that looks up the logged-in user's balance for an extra-fee payment and passes it
 * to the callback. When the user is logged out or the target differs, no request is made and the
 * callback is never called. Otherwise orderSeq and serviceSeq are read from a Map param,
 * normalized to strings and passed to UserBalanceServiceImpl. The Observable result is then
 * forwarded to the callback.
 */
package com.renvazo.balance.action;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.balance.service.impl.UserBalanceServiceImpl;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.Map;

/**
 * 查询用户余额<br>
 * router_target 为 "action/balance/extraFeePay" 时按 orderSeq、serviceSeq 查询，回调返回 UserBalance
 */
public class BalanceAction extends HAbstractAction<UserBalance> {

    @Override
    public void action(HCallback<UserBalance> callback) {
        // Delegates with a null param, which the extraFeePay branch skips, so this form never
        // requests anything.
        action(null, callback);
    }

    @Override
    public void action(Object param, HCallback<UserBalance> callback) {
        super.action(param, callback);
        //如果没有登入的状态下
        if (Settings.isNotLoggedIn()) {
            // When logged out, only a log line is written; the callback receives neither data nor
            // failure.
            LogUtils.e("" + (Settings.isLoggedIn()));
        } else {//如果已经登入了
            if("action/balance/extraFeePay".equalsIgnoreCase(router_target)){
                if(param != null && param instanceof Map){
                    Map<String,String> paramMap = (Map<String,String>)param;
                    String orderSeq = null;
                    // A missing key leaves the value null; loadBalanceForMine then replaces it.
                    if(paramMap.containsKey("orderSeq")){
                        orderSeq = paramMap.get("orderSeq");
                    }

                    String serviceSeq = null;
                    if(paramMap.containsKey("serviceSeq")){
                        serviceSeq = paramMap.get("serviceSeq");
                    }

                    loadBalanceForExtraPay(orderSeq,serviceSeq,callback);
                }
            }
        }
    }

    private void loadBalanceForExtraPay(String orderSeq,String serviceSeq,HCallback<UserBalance> callback) {
        loadBalanceForMine(orderSeq,serviceSeq,callback);
    }


    private void loadBalanceForMine(String orderSeq,String serviceSeq,final HCallback<UserBalance> callback) {

        // Any value that StringUtil.isNotEmpty rejects is replaced by an empty string, so a
        // missing serviceSeq is sent as "".
        if(!StringUtil.isNotEmpty(orderSeq)) {
            orderSeq = "";
        }
        if(!StringUtil.isNotEmpty(serviceSeq)) {
            serviceSeq = "";
        }

        UserBalanceServiceImpl userBalanceService = new UserBalanceServiceImpl();
        userBalanceService.userBalance(orderSeq,serviceSeq)
                .subscribe(new RxSubscriber<UserBalance>() {
                    // Completion is not forwarded to the callback.
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(UserBalance response) {
                        // A null response is not forwarded; only non-null balances reach ok.
                        if (callback != null && response != null) {
                            callback.ok(response, null);
                        }
                    }

                    @Override
                    public void errorCall(RxException error) {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                });


    }
}
