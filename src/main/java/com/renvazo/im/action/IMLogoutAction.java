/*
 * Clears the stored IM settings first, then logs out of the IM SDK through HLJIMManager, and
 * returns null.
 */
package com.renvazo.im.action;

import cn.cyrilin.base.utils.LogUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.im.ImSettings;
import com.netease.nim.uikit.HLJIMManager;

public class IMLogoutAction extends HAbstractAction {
    @Override
    public Void action() {
        LogUtils.e("IMLogoutAction");
        ImSettings.clear();
        HLJIMManager.imLogout();
        return null;
    }
}
