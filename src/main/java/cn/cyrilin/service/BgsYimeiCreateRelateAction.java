/*
 * Router action that calls AppSupport.createRelate and returns null; it takes no route arguments.
 */
package cn.cyrilin.service;

import cn.cyrilin.AppSupport;

import com.github.welbetec.android.router.action.HAbstractAction;

public class BgsYimeiCreateRelateAction extends HAbstractAction {
    @Override
    public Void action() {
        AppSupport.createRelate();
        return null;
    }
}
