/*
 * Serializable summary of one message type for a list, holding its latest message and an unread
 * flag.
 */
package com.renvazo.base.message.model;

import java.io.Serializable;

public class MessageSummary implements Serializable {

    public String type;

    public String name;

    public String icon;

    public String logo;

    public MessageDetail lastMessage;

    public boolean hasUnread;

}
