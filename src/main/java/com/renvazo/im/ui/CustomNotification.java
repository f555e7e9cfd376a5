/*
 * Sets notification behaviour for incoming IM messages. Alerts are never quiet, and they vibrate
 * and sound for every message. The app name and launcher icon are fixed, and tapping opens the
 * kit's conversation activity.
 */
package com.renvazo.im.ui;

import android.content.Intent;

import cn.cyrilin.base.utils.LogUtils;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.renvazo.im.ImUtils;
import com.renvazo.im.R;

/**
 * 自定义通知栏的提示
 */
public class CustomNotification extends IMNotification {

    public CustomNotification(Pointcut pointcut) {
        super(pointcut);
    }


    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        // Returns false for every conversation and message, so no conversation is muted here.
        return false;
    }

    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    /**
     * 获取会话界面Intent，出错时返回null
     */
    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalUnReadCount) {
        Intent intent = null;
        try {
            // An exception here, including a NullPointerException when getIm() returns null, is
            // logged and the method returns null.
            intent = ImUtils.getInstance().getIm().getConversationActivityIntent();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return intent;
    }

    @Override
    public String getAppName() {
        // The same fixed text is returned for every notification, whatever the conversation.
        return "新消息";
    }

    @Override
    public int getNotificationIconResID() {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getNotificationSoundResId() {
        return 0;
    }
}
