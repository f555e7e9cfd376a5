/*
 * Base for developer operations. Once a conversation is bound, sendCommand sends it a diagnose
 * command naming this operation's type. Subclasses supply the type and a display label.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;
import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发者操作模块
 */

public abstract class DeveloperOperation implements Operation {

    /**
     * Null until bindConversation; unBindConversation sets it back to null.
     */
    private YWConversation conversation;

    public void sendCommand() {
        // With no bound conversation the call does nothing, so commands sent before reInit or
        // after reset are dropped.
        if (conversation == null) {
            return;
        }
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("customizeMessageType", AssistToolConstants.MessageType.DIAGNOSE_COMMAND);
            // The key equals the DiagnoseCommand message type, which is how the listener finds the
            // operation type.
            messageObj.put("DiagnoseCommand", getOperationType());
        } catch (JSONException e) {
        }
        YWCustomMessageBody body = new YWCustomMessageBody();
        body.setContent(messageObj.toString());
        body.setTransparentFlag(1);
        YWMessage message = YWMessageChannel.createCustomMessage(body);
        YWPushInfo pushInfo = new YWPushInfo(0, null, null, null);
        message.setPushInfo(pushInfo);
        // Not saved in local history.
        message.setNeedSave(false);
        conversation.getMessageSender().sendMessage(message, 120, null);
    }


    public void bindConversation(YWConversation conversation) {
        this.conversation = conversation;
    }

    public void unBindConversation() {
        this.conversation = null;
    }



    /**
     * 操作的描述信息,只用于外部展示用途
     */
    public abstract String getOperationDesc();

}
