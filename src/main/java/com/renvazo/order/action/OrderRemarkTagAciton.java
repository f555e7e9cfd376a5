/*
 * Router action that loads all remark tags for a product id on behalf of the logged-in user and
 * delivers the parsed OrderRemarkTagsData through the callback. Non-String data is ignored, and an
 * empty product id fails at once with an RxException.
 */
package com.renvazo.order.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.order.data.protocol.OrderRemarkTagsData;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

import rx.functions.Action1;

public class OrderRemarkTagAciton extends HAbstractAction<OrderRemarkTagsData> {

    @Override
    public void action(Object data, final HCallback<OrderRemarkTagsData> callback) {
        super.action(data, callback);
        if (data instanceof String) {
            requestRemarkTags((String) data, callback);
        }
    }

    private void requestRemarkTags(String param, final HCallback<OrderRemarkTagsData> callback) {
        if (StringUtil.isEmpty(param)) {
            callback.failure(new RxException("作品ID 不能为空"));
            return;
        }
        // Parameters are the common map plus productId and the current user id.
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("productId", param);
        params.put("userId", Settings.getUserId());
        // retryWhen sits before the scheduler and result composition, so only failures of the raw
        // request are retried. Errors raised later by handleMyResult are downstream of it and go
        // straight to errorCall.
        RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .getAllRemarkTags(params)
                .retryWhen(new RetryWithDelay(2, 1000))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<OrderRemarkTagsData>() {
                    @Override
                    public void call(OrderRemarkTagsData data) {
                        if (callback != null) {
                            // The second argument of ok is null here, while the group actions pass
                            // the data twice.
                            callback.ok(data, null);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException ex) {
                        if (callback != null) {
                            callback.failure(ex);
                        }
                    }
                });
    }
}
