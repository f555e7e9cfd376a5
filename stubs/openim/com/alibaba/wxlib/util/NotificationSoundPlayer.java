// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.util;

import android.app.Notification;

/**
 * Plays a notification's sound itself when the kit wants its own player; this one leaves sound and
 * vibration to the notification (false).
 */
public class NotificationSoundPlayer {
    private static final NotificationSoundPlayer INSTANCE = new NotificationSoundPlayer();

    public static NotificationSoundPlayer getInstance() {
        return INSTANCE;
    }

    public boolean playSound(Notification notification, boolean vibrate) {
        return false;
    }
}
