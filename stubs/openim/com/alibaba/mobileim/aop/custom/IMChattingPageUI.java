// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** The chat page's look; the default keeps the kit's own message bubbles. */
public abstract class IMChattingPageUI extends BaseAdvice {

    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /** The bubble of a message; 0 for the kit's own. */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMySend) {
        return 0;
    }
}
