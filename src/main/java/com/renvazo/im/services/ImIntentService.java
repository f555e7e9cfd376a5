/*
 * Fetches the current user's IM account from a background service and posts it on the default
 * EventBus. Callers use startActionImAccountInfo, which sends an intent carrying a private action
 * string. onHandleIntent acts only on that action and ignores null or other intents. The request
 * posts the common parameter map, and the Rx helpers apply scheduling and unwrap the response. A
 * non-null account is then posted, and errors go to a bug-report router action.
 */
package com.renvazo.im.services;

import android.app.IntentService;
import android.content.Intent;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.NetUtils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.profile.model.ImAccountInfo;
import com.renvazo.im.net.ImService;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;

import common.retrofit.RTHttpClient;

import org.greenrobot.eventbus.EventBus;

public class ImIntentService extends IntentService {

    private static final String ACTION_IM_ACCOUNT_INFO = "com.renvazo.im.services.action.IM_ACCOUNT_INFO";

    public ImIntentService() {
        super("ImIntentService");
    }

    /**
     * Starts the service from the application instance, so no Activity context is needed.
     */
    public static void startActionImAccountInfo() {
        Intent intent = new Intent(BaseApplication.getInstance(), ImIntentService.class);
        intent.setAction(ACTION_IM_ACCOUNT_INFO);
        BaseApplication.getInstance().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_IM_ACCOUNT_INFO.equals(action)) {
                handleActionImAccountInfo();
            }
        }
    }

    /**
     * 处理Handle中的IM账号信息返回结果
     */
    private void handleActionImAccountInfo() {
        RTHttpClient.create(ImService.class)
                .getImAccount(NetUtils.getCommonMap())
                .compose(RxUtil.<BaseRespRet<ImAccountInfo>>rxSchedulerHelperBack())
                .compose(RxUtil.<ImAccountInfo>handleMyRetResult())
                .subscribe(new RxSubscriber<ImAccountInfo>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(ImAccountInfo imAccountInfo) {
                        // A null account is dropped, so subscribers only receive non-null values.
                        if (imAccountInfo != null) {
                            EventBus.getDefault().post(imAccountInfo);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Only the error message is passed to the report action, not the exception
                        // itself.
                        HRouter.action("haction://action/config/bug/report", e.getMessage());
                    }
                });


    }
}
