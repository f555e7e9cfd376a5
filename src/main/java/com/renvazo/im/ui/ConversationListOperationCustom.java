/*
 * Handles clicks, long presses and default avatars in the conversation list. Custom-type
 * conversations are consumed here: a click opens a chat through ImUtils using the conversation
 * body, and a long press only logs. Every other type returns false, so the kit routes those events
 * itself.
 */
package com.renvazo.im.ui;

import android.support.v4.app.Fragment;

import cn.cyrilin.base.utils.LogUtils;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.renvazo.im.ImUtils;
import com.renvazo.im.R;

public class ConversationListOperationCustom extends IMConversationListOperation {
    public ConversationListOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }


    /**
     * 会话列表Item点击事件:<br/>
     * 返回true表示已消费，否则该事件将反馈到IMKit进行路由处理；<br/>
     * 自定义会话类型需要消费该事件；<br/>
     *
     * @param listFragment 会话列表Fragment
     * @return 是否已处理
     */
    @Override
    public boolean onItemClick(Fragment listFragment, YWConversation conversation) {
        boolean isProcessed = false;
        // The cast to YWCustomConversationBody is done only inside the Custom type check.
        if (conversation.getConversationType() == YWConversationType.Custom) {
            YWCustomConversationBody conversationBody = (YWCustomConversationBody) conversation.getConversationBody();
            ImUtils.startChatByConversation(conversationBody);
            isProcessed = true;
        }
        // Stays false for non-custom conversations, which hands the click back to the kit for its
        // normal routing.
        return isProcessed;
    }

    /**
     * 会话列表Item长按事件:<br/>
     * 返回true表示已消费，否则该事件将反馈到IMKit进行路由处理；<br/>
     *
     * @param listFragment 会话列表Fragment
     * @return 是否已处理
     */
    @Override
    public boolean onConversationItemLongClick(Fragment listFragment, YWConversation conversation) {
        boolean isProcessed = false;
        YWConversationType type = conversation.getConversationType();
        if (type == YWConversationType.Custom) {
            LogUtils.e("自定义会话长按事件");
            // Consuming the event keeps it from being routed to the kit, so a custom item gets no
            // long-press action beyond this log line.
            isProcessed = true;
        }

        return isProcessed;
    }


    /**
     * 返回最近联系人列表中默认的头像:<br/>
     *
     * @param conversationFragment 会话列表Fragment
     * @param conversation         会话Model
     * @return 默认头像资源id
     */
    @Override
    public int getConversationDefaultHead(Fragment conversationFragment, YWConversation conversation) {
        // All three branches (custom/broadcast, tribe, other) assign img_head_default, so every
        // conversation type shows the same default head.
        int resId = R.drawable.img_head_default;
        if (conversation.getConversationType() == YWConversationType.Custom) {
            //广播会话
            resId = R.drawable.img_head_default;
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            //群组会话
            resId = R.drawable.img_head_default;
        } else {
            resId = R.drawable.img_head_default;
        }
        return resId;
    }


}
