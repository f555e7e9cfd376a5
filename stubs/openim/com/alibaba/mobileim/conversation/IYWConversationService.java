// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The account's conversations; its listeners hear what arrives. */
public class IYWConversationService {
    private final List<IYWP2PPushListener> listeners = new CopyOnWriteArrayList<>();

    private final java.util.Map<String, YWConversation> conversations = new java.util.concurrent.ConcurrentHashMap<>();

    /** The conversation with that id (a new one the first time). */
    public YWConversation getConversationByConversationId(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        YWConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new YWConversation(conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeP2PPushListener(IYWP2PPushListener listener) {
        listeners.remove(listener);
    }

    /** Hands arriving messages to the listeners. */
    public void onPushMessage(com.alibaba.mobileim.contact.IYWContact from, List<YWMessage> messages) {
        for (IYWP2PPushListener listener : listeners) {
            listener.onPushMessage(from, messages);
        }
    }

    /** Creates the app's own conversation of the model's identity, or updates it. */
    public void updateOrCreateCustomConversation(YWCustomConversationUpdateModel model) {
        if (model == null || model.getIdentity() == null) {
            return;
        }
        getConversationByConversationId(model.getIdentity()).update(model);
    }

    /** The app's own conversation of that identity, or null when there is none. */
    public YWConversation getCustomConversationByConversationId(String identity) {
        YWConversation conversation = identity == null ? null : conversations.get(identity);
        return conversation != null && conversation.getConversationType() == YWConversationType.Custom ? conversation : null;
    }

    /** Pins the conversation to the top of the list. */
    public void setTopConversation(YWConversation conversation) {
        if (conversation != null) {
            conversation.setTop(true);
        }
    }
}
