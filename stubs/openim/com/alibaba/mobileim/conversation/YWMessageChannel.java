// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

/** Makes messages to send. */
public class YWMessageChannel {
    /** A custom message (sub type 66). */
    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new Message(66, body);
    }
}
