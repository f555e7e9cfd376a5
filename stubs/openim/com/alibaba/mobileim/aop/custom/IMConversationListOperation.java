// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.Collections;
import java.util.List;

/**
 * The conversation list's row operations; each default leaves the row to the kit (no head or
 * name of the app's, clicks not handled).
 */
public abstract class IMConversationListOperation extends BaseAdvice implements CustomConversationAdvice {

    public IMConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public String getConversationNameV2(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
    }

    @Override
    public List<String> getLongClickMenuList(Fragment fragment, YWConversation conversation) {
        return Collections.emptyList();
    }

    @Override
    public void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String selectedMenu) {
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    @Override
    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
