// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

/** How a message is pushed to an offline receiver (0: no push), with its sound, text and extra. */
public class YWPushInfo {
    private final int needPush;
    private final String sound;
    private final String content;
    private final String extra;

    public YWPushInfo(int needPush, String sound, String content, String extra) {
        this.needPush = needPush;
        this.sound = sound;
        this.content = content;
        this.extra = extra;
    }

    public int getNeedPush() {
        return needPush;
    }

    public String getContent() {
        return content;
    }
}
