// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;


import com.alibaba.mobileim.aop.Advice;

/** The conversation list's background. */
public interface CustomConversationFragmentBgAdvice extends Advice {
    int getCustomBackgroundResId();
}
