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
        /**
         * This stub ignores the timeout and sends nothing: it only appends the message to this
         * conversation's list and reports success at once, whereas the kit's sender delivers the
         * message through its connection before answering.
         */
        public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
            synchronized (messages) {
                messages.add(message);
            }
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    private YWConversationType conversationType = YWConversationType.P2P;
    private YWConversationBody conversationBody;
    private int unreadCount;
    private String latestContent = "";
    private long latestTimeInMillisecond;
    private boolean top;

    public YWConversationType getConversationType() {
        return conversationType;
    }

    public YWConversationBody getConversationBody() {
        return conversationBody;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public long getLatestTimeInMillisecond() {
        return latestTimeInMillisecond;
    }

    public boolean isTop() {
        return top;
    }

    /** Takes what the app set on its own conversation. */
    void update(YWCustomConversationUpdateModel model) {
        conversationType = YWConversationType.Custom;
        conversationBody = new YWCustomConversationBody(model);
        unreadCount = model.getUnreadCount();
        latestContent = model.getContent() == null ? "" : model.getContent();
        latestTimeInMillisecond = model.getLastestTime();
    }

    void setTop(boolean top) {
        this.top = top;
    }
}
