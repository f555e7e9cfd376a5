// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

/** A message of a conversation. */
public interface YWMessage {
    int getSubType();

    String getAuthorId();

    /** The author's id without the kit's app prefix. */
    String getAuthorUserId();

    String getContent();

    void setContent(String content);

    YWMessageBody getMessageBody();

    void setPushInfo(YWPushInfo pushInfo);

    void setNeedSave(boolean needSave);
}
