/*
 * Shows the assistant as a RecentContact that the app builds itself. The three constructor values
 * never change, while onMessage and clearUnread keep the last text, its time and the unread count
 * that the getters report.
 */
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * The assistant's row in the recent-contacts list: the assistant account with its icon, its last
 * message and unread count.
 */
public class AssistantYimeiContact implements RecentContact {
    private final String contactId;
    private final String nick;
    private final String iconUrl;
    /**
     * Content stays null and time stays 0 until the first onMessage call.
     */
    private String content;
    private long time;
    private int unreadCount;

    public AssistantYimeiContact(String contactId, String nick, String iconUrl) {
        this.contactId = contactId;
        this.nick = nick;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** A message arrived from the assistant. */
    public void onMessage(String text, long when, boolean unread) {
        this.content = text;
        this.time = when;
        if (unread) {
            // Each unread message adds one, and only clearUnread resets it, so three unread
            // messages give a count of 3.
            unreadCount++;
        }
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    /**
     * The assistant is always the sender, so the from account is the contact id.
     */
    @Override
    public String getFromAccount() {
        return contactId;
    }

    @Override
    public String getFromNick() {
        return nick;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        // There is no attachment, so the row shows only the text content.
        return null;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getTime() {
        return time;
    }
}
