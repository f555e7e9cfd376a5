/*
 * Sends a diagnostic reply to the command sender. A subclass gathers a config object, and
 * executeCommand checks the sender through isValid. sendCollectedInfo then wraps the config's JSON
 * in a custom message to the sender's conversation, keyed by the subclass's getOperationType so
 * the receiver can tell which kind of report it holds.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.model.BaseConfig;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置收集通用类
 */
public abstract class ConfigCollection<T extends BaseConfig> extends UserOperation {

    /**
     * 子类实现，实现收集信息
     */
    public abstract T collectInfo();

    /**
     * Does nothing when the sender fails isValid, and looks up the conversation using the sender
     * id as the conversation id.
     */
    public void executeCommand(YWIMKit imKit, String commander, T config) {

        if (isValid(imKit, commander)) { //校验指令发送者是否为内部员工
            //发消息给开发同学
            YWConversation conversation = imKit.getConversationService().getConversationByConversationId(commander);
            sendCollectedInfo(conversation, config);
        }
    }

    /**
     * 把采集的配置信息发送给开发同学
     */
    public void sendCollectedInfo(YWConversation conversation, T config) {

        // A null conversation means nothing is sent.
        if (conversation != null) {
            JSONObject localInfoObject = new JSONObject();
            try {
                // For deviceConfig the content reads
                // {"customizeMessageType":"DiagnoseResponse","DiagnoseResponse":"deviceConfig","deviceConfig":{...}}.
                // A JSONException keeps only the keys put so far, and the message is still sent.
                localInfoObject.put("customizeMessageType", "DiagnoseResponse");
                localInfoObject.put("DiagnoseResponse", getOperationType());
                localInfoObject.put(getOperationType(), config.toJson());
            } catch (JSONException e) {
                //IGNORE
            }
            YWCustomMessageBody body = new YWCustomMessageBody();
            body.setContent(localInfoObject.toString());
            body.setTransparentFlag(1);
            YWMessage message = YWMessageChannel.createCustomMessage(body);
            YWPushInfo pushInfo = new YWPushInfo(0, null, null, null);
            message.setPushInfo(pushInfo);
            message.setNeedSave(false);
            conversation.getMessageSender().sendMessage(message, 120L, null);
        }

    }
}
