/*
 * Maps two push targets to JPushBinder: logoff calls logoutPushId and uploadId calls uploadPushId.
 * Any other target does nothing, and all of them return null.
 */
package com.renvazo.im.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.im.JPushBinder;

public class PushAction extends HAbstractAction<Void> {
    @Override
    public Void action(Object args) {
        if ("action/push/logoff".equals(router_target)) {
            JPushBinder.logoutPushId();
        } else if ("action/push/uploadId".equals(router_target)) {
            JPushBinder.uploadPushId();
        }
        return null;
    }
}
