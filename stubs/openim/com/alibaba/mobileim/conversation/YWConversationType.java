// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

/** The kinds of conversation: with one person, a group (tribe), a shop, or one the app makes. */
public enum YWConversationType {
    P2P, Tribe, SHOP, Custom
}
