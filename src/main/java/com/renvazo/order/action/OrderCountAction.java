/*
 * Router action that fetches order counts and broadcasts the outcome on the default EventBus;
 * action itself always returns null. Every path posts an OrderCountListEvent, carrying the entries
 * only when a non-empty list arrives. OrderCountNotice(false) is posted when logged out or on
 * error, and OrderCountNotice(true) only when some entry has a positive count.
 */
package com.renvazo.order.action;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.event.OrderCountListEvent;
import com.renvazo.order.data.protocol.OrderCountNotice;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderCountAction extends HAbstractAction<List<OrderCountEntry>> {

    @Override
    public List<OrderCountEntry> action() {
        handleActionOrderCount();

        return null;
    }

    private void handleActionOrderCount() {
        // Without a login no request is made, but both events are still posted.
        if (Settings.isNotLoggedIn()) {
            EventBus.getDefault().post(new OrderCountNotice(false));
            EventBus.getDefault().post(new OrderCountListEvent());
            return;
        }
        new OrderServiceImpl().orderCount(new RxSubscriber<List<OrderCountEntry>>() {
            @Override
            protected void doNext(List<OrderCountEntry> entries) {
                if (entries == null || entries.isEmpty()) {
                    EventBus.getDefault().post(new OrderCountListEvent());
                    return;
                }
                // True is posted at most once however many entries are positive; if none is
                // positive, no notice is posted on this path.
                for (OrderCountEntry item : entries) {
                    if (item.count > 0) {
                        EventBus.getDefault().post(new OrderCountNotice(true));
                        break;
                    }
                }
                EventBus.getDefault().post(new OrderCountListEvent(entries));
            }

            @Override
            public void errorCall(RxException ex) {
                if (ex != null) {
                    LogUtils.e(ex.getMessage());
                }
                EventBus.getDefault().post(new OrderCountNotice(false));
                EventBus.getDefault().post(new OrderCountListEvent());
            }

            @Override
            protected void onComplete() {
            }
        });
    }
}
