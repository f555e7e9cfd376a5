/*
 * Logs out of the Unicorn customer-service SDK, then returns whatever the base action returns.
 */
package com.renvazo.im.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.qiyukf.unicorn.api.Unicorn;

public class ImQiYuLogoutAction extends HAbstractAction {
    @Override
    public Object action() {
        Unicorn.logout();
        return super.action();
    }
}
