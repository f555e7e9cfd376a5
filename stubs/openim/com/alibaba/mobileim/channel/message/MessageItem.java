// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.message;

/** A message as the channel received it: id, send time (seconds), kind and offline flags. */
public class MessageItem {
    private long msgId;
    private long time;
    private int subType;
    private boolean offline;
    private int offlineMsgFlag;

    public MessageItem(long msgId, long time, int subType) {
        this.msgId = msgId;
        this.time = time;
        this.subType = subType;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getTime() {
        return time;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getOfflineMsgFlag() {
        return offlineMsgFlag;
    }
}
