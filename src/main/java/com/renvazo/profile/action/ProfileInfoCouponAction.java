/*
 * Sends a profile update built from caller-supplied string fields to the user center service when
 * run through the router. On success it shows a "设置成功" toast and posts any returned
 * UpdateUserInfoData on EventBus; failures go only to the base callback handling. The request is
 * asynchronous, so the router result is whatever the superclass returns.
 */
package com.renvazo.profile.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.model.UpdateUserInfoData;
import com.renvazo.profile.request.ProfileCheckRequest;

import common.retrofit.RTHttpClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileInfoCouponAction extends HAbstractAction<Map<String, String>> {

    /**
     * @param value 更新的个人资料所需字段
     */
    @Override
    public Map<String, String> action(Object value) {
        // Values that are not a Map, including null, skip the request; the cast is unchecked, so
        // keys and values are taken to be strings.
        if ((value != null) && (value instanceof Map)){
            updateUserInfoWithParams((Map<String, String>) value);
        }
        return super.action(value);
    }

    private void updateUserInfoWithParams(Map<String, String> params) {
        RTHttpClient.create(ProfileCheckRequest.class, Config.USER_CENTER_URL)
                .updateUserInfoNew(params, new AbstractCallback<BaseResp<UpdateUserInfoData>>() {
                    @Override
                    public void ok(BaseResp net_baseResp, Response response) {
                        // A false success flag shows nothing and posts nothing; a success with
                        // null data still shows the toast but posts no event.
                        if (net_baseResp.success) {
                            ToastUtil.show(BaseApplication.getInstance(), "设置成功");
                            if (net_baseResp.data != null){
                                EventBus.getDefault().post((UpdateUserInfoData) net_baseResp.data);
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }
                });
    }
}
