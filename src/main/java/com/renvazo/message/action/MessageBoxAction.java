/*
 * Router action that, for a logged-in user, triggers the new-message action and then publishes the
 * message-box summaries on the EventBus. When the settings say the box needs updating, the
 * summaries are fetched from the server, cached as JSON and posted. Otherwise the cached JSON is
 * parsed and posted. Subscribers receive a MessageBoxEvent in both cases, so they need not know
 * which path produced it.
 */
package com.renvazo.message.action;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.message.event.MessageBoxEvent;
import com.renvazo.message.net.MessageApi;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageBoxAction extends HAbstractAction {


    @Override
    public Object action() {
        // Logged-out users get neither the message actions nor an event; the base action result is
        // returned either way.
        if (Settings.isLoggedIn()) {
            HRouter.action(Utils.action("action/bbs/msg/new"));
            handleActionMessageBox();
        }
        return super.action();
    }

    private void handleActionMessageBox() {
        if (ExpandSettings.isMessageBoxNeedUpdate()) {
            //need update message box
            RTHttpClient.create(MessageApi.class, Config.ROOT_V3_URL)
                    .getMessageSummary(NetUtils.getCommonMap())
                    .compose(RxUtil.<BaseResp<List<MessageSummary>>>rxSchedulerHelperBack())
                    .compose(RxUtil.<List<MessageSummary>>handleMyResult())
                    .subscribe(new RxSubscriber<List<MessageSummary>>() {
                        @Override
                        protected void doNext(List<MessageSummary> messageList) {
                            // An empty or null server list leaves the cache untouched and posts
                            // nothing.
                            if (messageList != null && !messageList.isEmpty()) {
                                // The explicit list type matches the one the cache branch passes
                                // to fromJson, so the saved JSON parses back to the same list
                                // type.
                                ExpandSettings.saveMessageBoxData(new Gson().toJson(messageList,
                                        new TypeToken<List<MessageSummary>>() {
                                        }.getType()));
                                EventBus.getDefault().post(new MessageBoxEvent(messageList));
                            }
                        }

                        // Request failures are swallowed: no event is posted and the cache keeps
                        // its old contents.
                        @Override
                        public void errorCall(RxException e) {

                        }

                        @Override
                        protected void onComplete() {

                        }
                    });
        } else {
            //use the cached message data
            List<MessageSummary> list = null;
            String data = ExpandSettings.queryMessageBoxData();

            if (StringUtil.isNotEmpty(data)) {
                try {
                    list = new Gson().fromJson(data, new TypeToken<List<MessageSummary>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // Malformed cached JSON is only logged; list stays null and no event is
                    // posted.
                    LogUtils.e(e.getMessage());
                }

            }

            if (list != null) {
                EventBus.getDefault().post(new MessageBoxEvent(list));
            }

        }
    }
}
