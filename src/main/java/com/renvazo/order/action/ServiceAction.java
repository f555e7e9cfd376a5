/*
 * Router action for service orders with two routes. The synchronous action, on the modifyTime
 * cancel target with a String order sequence, fires a cancel-extra-fee request whose result is
 * only logged. It then returns whatever the base action returns. The callback action, on the order
 * list target with a Map, loads one page of finished orders and reports it through the callback.
 */
package com.renvazo.order.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

public class ServiceAction extends HAbstractAction<List<NewOrderListModel>> {

    @Override
    public List<NewOrderListModel> action(Object data) {
        if ("action/service/modifyTime/cancel".equalsIgnoreCase(router_target)) {
            if (data != null && data instanceof String) {
                handleServiceExtraFeeCancel((String) data);
            }
        }
        return super.action(data);
    }

    @Override
    public void action(Object data, final HCallback<List<NewOrderListModel>> callback) {
        super.action(data, callback);
        if ("action/order/list/all".equalsIgnoreCase(router_target)) {
            if (data instanceof Map) {
                loadServiceList((Map) data, callback);
            }
        }
    }

    private void handleServiceExtraFeeCancel(final String orderSeq) {
        if (Settings.isNotLoggedIn()) {
            return;
        }
        if (StringUtil.isEmpty(orderSeq)) {
            return;
        }
        // Logged-out users and empty sequences are skipped silently, and the outcome of the
        // request is only logged, never returned to a caller.
        new OrderServiceImpl().cancelServiceExtraFee(orderSeq, new RxSubscriber<BaseResp>() {
            @Override
            protected void doNext(BaseResp baseResponse) {
                LogUtils.e("handleServiceExtraFeeCancel:\tsuccess");
            }

            @Override
            public void errorCall(RxException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            protected void onComplete() {
            }
        });
    }

    private void loadServiceList(Map params, final HCallback<List<NewOrderListModel>> callback) {
        // When logged out, the callback fails, a login prompt is shown, and no request is made.
        if (!Settings.isLoggedIn()) {
            if (callback != null) {
                callback.failure(new RxException("未登录"));
            }
            JumpUtil.askLogIn(BaseApplication.getInstance());
            return;
        }
        // params must hold an Integer under start; a missing key unboxes null and throws
        // NullPointerException, and another type throws ClassCastException.
        int start = (Integer) params.get("start");
        // The status is fixed at finished and the page size at 20; only start comes from the
        // caller.
        new OrderServiceImpl().orderList("finished", start, 20, new RxSubscriber<List<NewOrderListModel>>() {
            @Override
            protected void doNext(List<NewOrderListModel> data) {
                if (callback != null) {
                    callback.ok(data, data);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    // The RxException is replaced by a plain Throwable carrying only its API
                    // message, so the caller loses the original exception type.
                    callback.failure(new Throwable(e.getApiMessage()));
                }
            }

            @Override
            protected void onComplete() {
                // complete is called only from onComplete; the error path here never calls it.
                if (callback != null) {
                    callback.complete();
                }
            }
        });
    }
}
