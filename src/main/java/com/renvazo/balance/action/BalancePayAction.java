/*
 * Router action that starts a balance payment with the caller's parameter map and relays the
 * outcome to the callback. The request runs only for target action/user/balance/pay with a Map
 * param; otherwise nothing happens. Unlike the balance lookup, completion is forwarded through
 * callback.complete as well as data and errors.
 */
package com.renvazo.balance.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.balance.service.impl.UserBalanceServiceImpl;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.Map;

/**
 * 直接调用余额支付
 * <br>router_target 为 "action/user/balance/pay" 且参数为 Map 时发起支付
 */
public class BalancePayAction extends HAbstractAction<BaseResp> {

    @Override
    public void action(Object param, HCallback<BaseResp> callback) {
        super.action(param, callback);
        if (param != null && param instanceof Map) {

            if ("action/user/balance/pay".equalsIgnoreCase(router_target)) {
                // The map goes to the service unchanged; this action adds no fields of its own.
                balancePay((Map<String,String>)param, callback);
            }
        }
    }

    /**
     * 余额支付
     * @param params
     * @param callback
     */
    private void balancePay(Map<String,String> params, final HCallback<BaseResp> callback) {
        UserBalanceServiceImpl userBalanceService = new UserBalanceServiceImpl();
        // The subscriber is handed to the service, which drives it directly; no Observable is
        // returned here to compose or subscribe.
        userBalanceService.balancePay(params, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if(callback != null) {
                    callback.complete();
                }
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if(callback != null) {
                    callback.ok(baseResp,null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }

}
