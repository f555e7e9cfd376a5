// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWPushInfo;

/** A message as the kit keeps it. */
public class Message implements YWMessage {
    private int subType;
    private String authorId;
    private String content;
    private YWMessageBody body;
    private YWPushInfo pushInfo;
    private boolean needSave = true;

    public Message() {
    }

    public Message(int subType, YWMessageBody body) {
        this.subType = subType;
        this.body = body;
        this.content = body == null ? null : body.getContent();
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    public YWPushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(YWPushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    /** The author's id without the kit's app prefix. */
    @Override
    public String getAuthorUserId() {
        return com.alibaba.mobileim.channel.util.AccountUtils.getShortUserID(authorId);
    }
}
