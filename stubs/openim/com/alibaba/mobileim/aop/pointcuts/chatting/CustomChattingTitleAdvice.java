// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWConversation;

/** The chat page's title bar. */
public interface CustomChattingTitleAdvice extends Advice {
    View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation);

    boolean needHideTitleView(Fragment fragment, YWConversation conversation);
}
