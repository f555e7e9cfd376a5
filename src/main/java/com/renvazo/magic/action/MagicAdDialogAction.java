/*
 * Router action that, when handed a Map, opens a MagicAdDialog built from that map on whichever
 * activity ActivityUtils reports as current. The dialog work is posted to that activity's UI
 * thread, and the superclass result is returned either way.
 */
package com.renvazo.magic.action;

import android.app.Activity;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.util.ActivityUtils;
import com.renvazo.widget.MagicAdDialog;

import java.util.Map;

public class MagicAdDialogAction extends HAbstractAction {

    @Override
    public Object action(Object data) {
        if (data != null && data instanceof Map) {
            popAdDialog((Map) data);
        }
        return super.action(data);
    }

    private void popAdDialog(final Map params) {
        final Activity activity = ActivityUtils.getInstance().getCurrentActivity();
        // With no current activity the request is dropped without showing anything.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MagicAdDialog(activity, params).show();
                }
            });
        }
    }

}
