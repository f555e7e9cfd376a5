// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel): only the members the app calls.
package com.alibaba.tcms.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push channel's connection service; the stand-in keeps no connection. */
public class TCMSService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
