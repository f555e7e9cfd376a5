// Stand-in for the JPush SDK (cn.jpush.android): the receiver base class the app subclasses. The
// stand-in delivers nothing itself; a broadcast sent to it is read as a custom message.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getStringExtra("message") != null) {
            onMessage(context, intent.getStringExtra("message"));
        }
    }

    /** A custom (pass-through) message arrived. */
    public void onMessage(Context context, String message) {
    }
}
