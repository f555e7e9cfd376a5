// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

import com.alibaba.mobileim.aop.Advice;

/** Tribe heads, pull-to-refresh and round heads of the conversation list. */
public interface CustomConversationAdvice2 extends Advice {
    int getTribeConversationHead(Fragment fragment, YWConversation conversation);

    boolean getPullToRefreshEnabled();

    boolean isNeedRoundRectHead();

    int getRoundRectRadius();
}
