// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

/** The items of the chat's reply bar (the "more" panel) and what a tap on one does. */
public interface CustomChattingReplyBarItemAdvice extends Advice {
    List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> defaultItems);

    List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation);

    void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation);

    ReplyBarItem getCustomPhotoReplyBarItem();

    ReplyBarItem getCustomAlbumReplyBarItem();

    boolean showDefaultBarItems(YWConversation conversation);
}
