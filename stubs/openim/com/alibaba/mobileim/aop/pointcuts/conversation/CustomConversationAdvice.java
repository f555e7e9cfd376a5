// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;
import java.util.List;

import com.alibaba.mobileim.conversation.YWConversation;

import com.alibaba.mobileim.aop.Advice;

/** The conversation list's rows: heads, names, clicks and long-click menus. */
public interface CustomConversationAdvice extends Advice {
    String getConversationHeadPath(Fragment fragment, YWConversation conversation);

    int getConversationDefaultHead(Fragment fragment, YWConversation conversation);

    String getConversationName(Fragment fragment, YWConversation conversation);

    String getConversationNameV2(Fragment fragment, YWConversation conversation);

    void onConversationItemClick(Fragment fragment, YWConversation conversation);

    List<String> getLongClickMenuList(Fragment fragment, YWConversation conversation);

    void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String selectedMenu);

    /** True when the advice handled the click. */
    boolean onItemClick(Fragment fragment, YWConversation conversation);

    /** True when the advice handled the long click. */
    boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation);
}
