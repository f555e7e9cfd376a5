/*
 * Notification policy for incoming IM messages, the same for every conversation and message: it is
 * never quiet, and vibration and sound are on. Tapping opens the conversation Activity intent from
 * ImUtils, and the unread count is ignored. The icon is the launcher icon, the app name shown is
 * 新消息, and the sound resource id returned is 0.
 */
package cn.cyrilin.im;

import android.content.Intent;

import cn.cyrilin.R;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.renvazo.im.ImUtils;

public class CustomNotification extends IMNotification {
    public CustomNotification(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needQuiet(YWConversation ywConversation, YWMessage ywMessage) {
        return false;
    }

    @Override
    public boolean needVibrator(YWConversation ywConversation, YWMessage ywMessage) {
        return true;
    }

    @Override
    public boolean needSound(YWConversation ywConversation, YWMessage ywMessage) {
        return true;
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation ywConversation, YWMessage ywMessage, int tslUnReadCount) {
        return ImUtils.getInstance().getIm().getConversationActivityIntent();
    }

    @Override
    public int getNotificationIconResID() {
        return R.drawable.ic_launcher;
    }

    @Override
    public String getAppName() {
        return "新消息";
    }

    @Override
    public int getNotificationSoundResId() {
        return 0;
    }
}
