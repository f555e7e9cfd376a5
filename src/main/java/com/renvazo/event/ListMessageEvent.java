package com.renvazo.event;

import com.renvazo.base.message.model.MessageSummary;

import java.util.List;

/** Posted with the message summaries the message box service loaded, for the message list. */
public class ListMessageEvent {
    private final List<MessageSummary> messageSummaries;

    public ListMessageEvent(List<MessageSummary> messageSummaries) {
        this.messageSummaries = messageSummaries;
    }

    public List<MessageSummary> getMessageSummaries() {
        return messageSummaries;
    }
}
