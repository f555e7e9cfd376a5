/*
 * Router action that deletes a remark tag by id for the logged-in user and hands the raw
 * BaseResponseV3 to the callback. Non-String data is ignored without any callback.
 */
package com.renvazo.order.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.net.model.BaseResponseV3;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;

import common.retrofit.RTHttpClient;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderRemarkDeleteAciton extends HAbstractAction<BaseResponseV3> {

    @Override
    public void action(Object data, final HCallback<BaseResponseV3> callback) {
        super.action(data, callback);
        if (data instanceof String) {
            deleteRemarkTags((String) data, callback);
        }
    }

    private void deleteRemarkTags(String tagId, final HCallback<BaseResponseV3> callback) {
        // An empty id fails immediately and no request is sent.
        if (StringUtil.isEmpty(tagId)) {
            callback.failure(new RxException("tagID 不能为空"));
            return;
        }
        // Parameters are the common map plus tagId and the current user id from Settings.
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("tagId", tagId);
        params.put("userId", Settings.getUserId());
        // Failed requests are resubscribed through RetryWithDelay(2, 1000) before an error reaches
        // the callback. Unlike the tag-list action, no rxSchedulerHelper or result handler is
        // applied; only delivery moves to the Android main thread. The response is passed on
        // unchecked, so one with success false still arrives at callback.ok.
        RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .removeRemarkTag(params)
                .retryWhen(new RetryWithDelay(2, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseV3>() {
                    @Override
                    public void call(BaseResponseV3 data) {
                        if (callback != null) {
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
