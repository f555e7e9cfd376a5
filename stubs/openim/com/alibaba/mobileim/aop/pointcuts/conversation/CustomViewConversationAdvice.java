// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWConversation;

import com.alibaba.mobileim.aop.Advice;

/** The view of a custom conversation row. */
public interface CustomViewConversationAdvice extends Advice {
    View getCustomView(Context context, YWConversation conversation, View convertView, ViewGroup parent);
}
