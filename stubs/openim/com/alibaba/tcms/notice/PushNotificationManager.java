// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.notice;

import android.content.Context;

/** The count of push notifications not yet looked at (the launcher badge). */
public class PushNotificationManager {
    private static PushNotificationManager instance;
    private int unreadCount;

    private PushNotificationManager() {
    }

    public static synchronized PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    public synchronized void addUnreadCount() {
        unreadCount++;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized void clearUnreadCount() {
        unreadCount = 0;
    }
}
