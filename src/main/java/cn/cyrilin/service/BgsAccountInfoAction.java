/*
 * Router action that triggers AppSupport.accountInfo and returns null, taking no route arguments.
 */
package cn.cyrilin.service;

import cn.cyrilin.AppSupport;

import com.github.welbetec.android.router.action.HAbstractAction;

public class BgsAccountInfoAction extends HAbstractAction {
    @Override
    public Void action() {
        AppSupport.accountInfo();
        return null;
    }
}
