// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

/** What a conversation is with; each kind of conversation has its own body. */
public class YWConversationBody {
}
