/*
 * Fetches message summaries from a background IntentService and broadcasts any non-empty result on
 * the default EventBus as two event types. startActionMessageBox starts the service with its
 * private action string, and onHandleIntent acts only on intents carrying that action. Failures
 * are ignored, so listeners hear nothing when the request fails.
 */
package com.renvazo.message.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.event.ListMessageEvent;
import com.renvazo.message.event.MessageBoxEvent;
import com.renvazo.message.net.GetMessageRequest;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息盒子
 *
 */
public class MessageBoxService extends IntentService {
    /**
     * Must be the same value on the sending side (startActionMessageBox) and the checking side
     * (onHandleIntent), or the request never runs.
     */
    private static final String ACTION_MESSAGE_BOX = "com.renvazo.message.service.ACTION_MESSAGE_BOX";

    public MessageBoxService() {
        super("MessageBoxService");
    }

    public static void startActionMessageBox(Context context) {
        Intent intent = new Intent(context, MessageBoxService.class);
        intent.setAction(ACTION_MESSAGE_BOX);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // An intent with any other action, or none, is ignored.
            if (ACTION_MESSAGE_BOX.equals(action)) {
                handleActionMessageBox();
            }
        }
    }


    private void handleActionMessageBox() {
        // subscribe returns at once because the request runs on the io scheduler, so the result
        // arrives after onHandleIntent has returned; rxSchedulerHelperBack delivers it on a new
        // background thread rather than the main thread.
        RTHttpClient.create(GetMessageRequest.class, Config.ROOT_V3_URL).getMessageSummary(NetUtils.getNewCommonMap())
                .compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.<List<MessageSummary>>handleMyResult())
                .subscribe(new RxSubscriber<List<MessageSummary>>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(List<MessageSummary> messageSummaries) {
                        // A null or empty list posts no event, so listeners keep whatever they
                        // last received.
                        if (messageSummaries != null && !messageSummaries.isEmpty()) {
                            // The same list instance is posted in both events, so either listener
                            // sees the same objects.
                            EventBus.getDefault().post(new MessageBoxEvent(messageSummaries));
                            EventBus.getDefault().post(new ListMessageEvent(messageSummaries));
                        }
                    }

                    // Errors post nothing and are not logged here.
                    @Override
                    public void errorCall(RxException e) {

                    }
                });


    }


}
