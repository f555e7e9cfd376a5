// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** A tap on a link in a message; true when the advice handled it. */
public interface OnUrlClickChattingAdvice extends Advice {
    boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation);
}
