// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;

import com.alibaba.mobileim.aop.Advice;

/** The head of the "my computer" conversation. */
public interface CustomQianniuConversationUIAdvice extends Advice {
    boolean handleMyComputerConversationUIHead(RoundedImageView headView, YWMessage message, String currentAppKey,
            YWConversation conversation, Fragment fragment);
}
