package com.renvazo.message.event;

import com.renvazo.base.message.model.MessageSummary;

import java.util.List;

/**
 * Posted on the EventBus when the message box summaries change (fetched, read from the cache, or
 * cleared at logout): one summary per message type.
 */
public class MessageBoxEvent {
    public final List<MessageSummary> messageSummaries;

    public MessageBoxEvent(List<MessageSummary> messageSummaries) {
        this.messageSummaries = messageSummaries;
    }
}
