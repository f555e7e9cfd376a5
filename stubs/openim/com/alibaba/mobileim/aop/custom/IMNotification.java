// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * How the kit notifies a new message: quiet or not, vibration, sound, what a tap opens, the name
 * and icon shown. The defaults are the kit's own (not quiet, vibrate, sound, no intent of the app).
 */
public abstract class IMNotification extends BaseAdvice {

    public IMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    /** What tapping the notification opens; null leaves it to the kit. */
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalUnReadCount) {
        return null;
    }

    public String getAppName() {
        return null;
    }

    /** 0 for the kit's icon. */
    public int getNotificationIconResID() {
        return 0;
    }

    /** 0 for the default sound. */
    public int getNotificationSoundResId() {
        return 0;
    }
}
