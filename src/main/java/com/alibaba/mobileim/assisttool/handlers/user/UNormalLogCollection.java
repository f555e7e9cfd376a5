/*
 * Uploads the user's IM log and, once the upload succeeds, tells the command sender where it went.
 * executeCommand checks the sender with isValid and uploads the log under the long user id plus
 * "_Normal". On success it posts a Runnable to the main looper, which builds a DiagnoseResponse
 * custom message naming that upload and sends it to the sender's conversation. The imKit given to
 * the constructor is shared by the check, the upload name and the reply.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UNormalLogCollection extends LogCollection {

    private Handler uiHandler;
    private YWIMKit imKit;

    public UNormalLogCollection(YWIMKit imKit) {
        this.imKit = imKit;
        // Bound to the main looper, so the reply is built and sent on the main thread whatever
        // thread the upload callback runs on.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void executeCommand(final String commander) {

        if (isValid(imKit, commander)) { //校验指令发送者是否为内部员工，并上传日志
            WxLog.uploadIMLog(imKit.getUserContext().getLongUserId() + "_Normal", new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Looked up only after the upload, using the sender id as the
                            // conversation id; a null result drops the reply.
                            YWConversation conversation = imKit.getConversationService().getConversationByConversationId(commander);
                            if (conversation == null) {
                                return;
                            }
                            YWCustomMessageBody body = new YWCustomMessageBody();
                            JSONObject localInfoObject = new JSONObject();
                            try {
                                localInfoObject.put("customizeMessageType", "DiagnoseResponse");
                                localInfoObject.put("DiagnoseResponse", "normalLog");
                                // With long user id 1001 the content is
                                // {"customizeMessageType":"DiagnoseResponse","DiagnoseResponse":"normalLog","normalLog":"1001_Normal"},
                                // the same name passed to uploadIMLog.
                                localInfoObject.put("normalLog", imKit.getUserContext().getLongUserId() + "_Normal");
                            } catch (JSONException e) {
                                //IGNORE
                            }
                            body.setContent(localInfoObject.toString());
                            body.setTransparentFlag(1);
                            YWMessage message = YWMessageChannel.createCustomMessage(body);
                            YWPushInfo pushInfo = new YWPushInfo(0, null, null, null);
                            message.setPushInfo(pushInfo);
                            message.setNeedSave(false);
                            conversation.getMessageSender().sendMessage(message, 120L, null);
                        }
                    });
                }

                // Upload failures and progress send nothing back, so the sender only hears of a
                // success.
                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    @Override
    public String getOperationType() {
        return "normalLog";
    }
}
