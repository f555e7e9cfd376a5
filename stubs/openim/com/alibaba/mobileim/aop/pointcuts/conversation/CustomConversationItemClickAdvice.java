// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;
import android.content.Intent;

import com.alibaba.mobileim.conversation.YWConversation;

import com.alibaba.mobileim.aop.Advice;

/** What a row click opens. */
public interface CustomConversationItemClickAdvice extends Advice {
    Intent getConversationItemClickIntent(Fragment fragment, YWConversation conversation);
}
