/*
 * Router action that calls AppSupport.requestAssistantId and returns null, ignoring any arguments
 * passed through the route.
 */
package cn.cyrilin.service;

import cn.cyrilin.AppSupport;

import com.github.welbetec.android.router.action.HAbstractAction;

public class BgsRequestYimeiIdAction extends HAbstractAction {
    @Override
    public Void action() {
        AppSupport.requestAssistantId();
        return null;
    }
}
