// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/** A conversation with someone; what is sent through its sender is kept in it. */
public class YWConversation {
    private final String conversationId;
    private final List<YWMessage> messages = new ArrayList<>();
    private final MessageSender sender = new MessageSender();

    public YWConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<YWMessage> getMessages() {
        return messages;
    }

    public MessageSender getMessageSender() {
        return sender;
    }

    public class MessageSender {
        public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
            synchronized (messages) {
                messages.add(message);
            }
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }
}
