/*
 * Router action that calls AppSupport.randomIntegral with false and returns null; it reads no
 * route arguments.
 */
package cn.cyrilin.service;

import cn.cyrilin.AppSupport;

import com.github.welbetec.android.router.action.HAbstractAction;

public class BgsRandomIntegralAction extends HAbstractAction {
    @Override
    public Void action() {
        AppSupport.randomIntegral(false);
        return null;
    }
}
