/*
 * Static helpers that send a start or stop command to LocationService by starting it with an
 * Intent whose EXTRA_MESSAGE holds the command code; subclasses call them from their router
 * actions.
 */
package com.renvazo.location.action;

import android.content.Context;
import android.content.Intent;

import cn.cyrilin.base.BaseApplication;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.location.LocationService;

public class BaseLocationAction extends HAbstractAction {
    public static void stopLocation(Context context) {
        // A null context falls back to the application context, which the Start and Stop actions
        // rely on because they pass null.
        if (context == null) {
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent startIntent = new Intent(context, LocationService.class);
        startIntent.putExtra(LocationService.EXTRA_MESSAGE,LocationService.MSG_STOP_LOCATION);
        context.startService(startIntent);
    }
    public static void startLocation(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent startIntent = new Intent(context, LocationService.class);
        startIntent.putExtra(LocationService.EXTRA_MESSAGE,LocationService.MSG_START_LOCATION);
        context.startService(startIntent);
    }
}
