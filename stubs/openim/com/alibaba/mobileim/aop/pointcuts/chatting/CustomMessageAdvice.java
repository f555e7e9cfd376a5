// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

/**
 * Messages the app draws itself (custom and location messages): their views, view types and
 * clicks. The defaults of the last three keep the kit's behaviour (resend and upgrade links not
 * handled, the side chosen by the author).
 */
public interface CustomMessageAdvice extends Advice {
    View getCustomGeoMessageView(Fragment fragment, YWMessage message);

    View getCustomMessageView(Fragment fragment, YWMessage message);

    void onCustomMessageClick(Fragment fragment, YWMessage message);

    void onCustomMessageLongClick(Fragment fragment, YWMessage message);

    void onGeoMessageClick(Fragment fragment, YWMessage message);

    void onGeoMessageLongClick(Fragment fragment, YWMessage message);

    int getCustomViewTypeCount();

    /** The message's view type, -1 for the kit's own. */
    int getCustomViewType(YWMessage message);

    boolean needHideHead(int viewType);

    boolean needHideName(int viewType);

    View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper);

    default boolean onResendMessage(Fragment fragment, YWMessage message, YWConversation conversation) {
        return false;
    }

    default boolean onUpgradeClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    /** 0 lets the kit choose the side by the author; 1 left, 2 right. */
    default int getMessageShowAtLeftOrRight(Fragment fragment, YWMessage message, YWConversation conversation, String userId) {
        return 0;
    }
}
