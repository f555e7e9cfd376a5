/*
 * Router action whose action() starts the pay channel list request through
 * PayService.payChannelList() and then returns null to its caller.
 */
package com.renvazo.pay.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.pay.net.model.PayChannel;
import com.renvazo.pay.service.PayService;

import java.util.List;

public class PayChannelListAction extends HAbstractAction<List<PayChannel>> {

    @Override
    public List<PayChannel> action() {
        PayService.payChannelList();
        return null;
    }
}
