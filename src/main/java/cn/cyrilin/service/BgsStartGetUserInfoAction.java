/*
 * Router action that starts AppSupport.getUserInfo and returns null; it takes no route arguments.
 */
package cn.cyrilin.service;

import cn.cyrilin.AppSupport;

import com.github.welbetec.android.router.action.HAbstractAction;

public class BgsStartGetUserInfoAction extends HAbstractAction {
    @Override
    public Void action() {
        AppSupport.getUserInfo();
        return null;
    }
}
