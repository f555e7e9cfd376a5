// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;


import com.alibaba.mobileim.aop.Advice;

/** The background colour of pinned conversations ("#rrggbb"). */
public interface CustomTopConversationBgAdvice extends Advice {
    String getCustomTopConversationColor();
}
