/*
 * Logout router action that resets the artisan-group state to 0, so OrderGroupAction queries the
 * server again.
 */
package com.renvazo.order.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.order.utils.OrderUtils;

public class LogoutAction extends HAbstractAction {
    @Override
    public Object action() {
        OrderUtils._SHOW_ARTISAN_GROUP = 0;
        return super.action();
    }
}
