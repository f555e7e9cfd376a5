/*
 * Loads the message-box summary list from the network for the attached view. A request built with
 * the common parameter map runs on the io scheduler, and handleMyResult unwraps the response
 * envelope. Either the summary list or the error message is then delivered to the view on the main
 * thread. The subscription is handed to the base presenter through addSubscribe.
 */
package com.renvazo.message.persenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.RxPresenter;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.message.net.GetMessageRequest;
import com.renvazo.message.persenter.contact.MessageBoxContact;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MessageBoxPresenter extends RxPresenter<MessageBoxContact.View> implements MessageBoxContact.Presenter {
    public MessageBoxPresenter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void loadMessageSummary() {


        // rxSchedulerHelper puts the result on the main thread, so the view callbacks below may
        // touch widgets; handleMyResult turns an unsuccessful or null envelope into an RxException
        // on the error path.
        Subscription subscription = RTHttpClient.create(GetMessageRequest.class, Config.ROOT_V3_URL).getMessageSummary(NetUtils.getNewCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<MessageSummary>>handleMyResult())
                .subscribe(new Action1<List<MessageSummary>>() {
                    @Override
                    public void call(List<MessageSummary> messageSummaries) {
                        // The response arrives asynchronously, so the view may already be gone;
                        // both callbacks check mView before using it.
                        if (mView != null) {
                            mView.updateMessageSummaryViewData(messageSummaries);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException throwable) {
                        if (mView != null) {
                            mView.showError(throwable.getMessage());
                        }
                    }
                });
        // Registering the subscription with the base presenter is what ties this request to the
        // presenter's own subscription handling.
        addSubscribe(subscription);


    }
}
