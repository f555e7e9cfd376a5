/*
 * Router action that asks HLJIMManager to sync the instant messaging state, then returns null.
 */
package cn.cyrilin.service;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.netease.nim.uikit.HLJIMManager;

public class BgsImSyncStateAction extends HAbstractAction {
    @Override
    public Void action() {
        HLJIMManager.imSyncState();
        return null;
    }
}
