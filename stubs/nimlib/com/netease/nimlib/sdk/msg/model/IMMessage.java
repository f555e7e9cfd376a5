// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. No IM server is
// reached: nobody is signed in, and a sign-in attempt is refused.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    String getFromAccount();

    String getFromNick();

    long getTime();

    /** The sender's extension fields (the live chat's isFollow/isNotice marks); null when none. */
    java.util.Map<String, Object> getRemoteExtension();

    /** A message made on this device by MessageBuilder. */
    class Local implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum msgType;
        private final String content;
        private final MsgAttachment attachment;
        private final String fromAccount;
        private final long time;

        public Local(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                     MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
            this.fromAccount = "";
            this.time = System.currentTimeMillis();
        }

        /** A message as the IM server keeps it: who sent it and when. */
        public Local(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                     MsgAttachment attachment, String fromAccount, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
            this.fromAccount = fromAccount == null ? "" : fromAccount;
            this.time = time;
        }

        public String getSessionId() {
            return sessionId;
        }

        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        public String getContent() {
            return content;
        }

        public MsgAttachment getAttachment() {
            return attachment;
        }

        /** "" for a message made on this device and not sent yet. */
        public String getFromAccount() {
            return fromAccount;
        }

        public String getFromNick() {
            return "";
        }

        public long getTime() {
            return time;
        }

        public java.util.Map<String, Object> getRemoteExtension() {
            return null;
        }
    }
}
