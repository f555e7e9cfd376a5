/*
 * Router action that loads the red-envelope bonus for an order sequence from the H5 host and
 * returns it through the callback. Only String data with a non-null callback starts the work. An
 * empty sequence fails at once with an RxException and makes no request. The Bonus reaches
 * callback.ok with a null second argument, errors reach callback.failure, and complete is never
 * called.
 */
package com.renvazo.order.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.model.Bonus;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

public class OrderRedEnvelopeAction extends HAbstractAction<Bonus> {

    @Override
    public void action(Object data, final HCallback<Bonus> callback) {
        super.action(data, callback);
        if (data instanceof String && callback != null) {
            loadRedEnvelope((String) data, callback);
        }
    }

    private void loadRedEnvelope(String orderSeq, final HCallback<Bonus> callback) {
        if (StringUtil.isEmpty(orderSeq)) {
            callback.failure(new RxException("参数 orderSeq 不能为空"));
            return;
        }
        // The common parameter map and the sequence are passed to shareRedEnvelope as separate
        // arguments, and handleMyResult turns the response into the Bonus.
        RTHttpClient.create(OrderApi.class, Config.ROOT_H5_M_URL)
                .shareRedEnvelope(NetUtils.getCommonMap(), orderSeq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<Bonus>() {
                    @Override
                    protected void doNext(Bonus bonus) {
                        if (callback != null) {
                            callback.ok(bonus, null);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (callback != null) {
                            callback.failure(e);
                        }
                    }

                    @Override
                    protected void onComplete() {
                    }
                });
    }
}
