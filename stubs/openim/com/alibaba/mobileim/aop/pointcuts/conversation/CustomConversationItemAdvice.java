// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import com.alibaba.mobileim.aop.Advice;

/** Rows of the conversation list drawn by the app. */
public interface CustomConversationItemAdvice extends Advice {
    int getCustomItemViewTypeCount();

    /** The row type of the conversation, -1 for the kit's own row. */
    int getCustomItemViewType(YWConversation conversation);

    View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
            YWContactHeadLoadHelper headLoadHelper, ViewGroup parent);

    View getCustomConversationTitleView(Fragment fragment, YWConversation conversation, View convertView, TextView titleView);
}
