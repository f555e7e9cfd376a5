// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

import java.util.List;

/** The day's push-process alive spans; the statistics add the current run's span to it. */
public class TcmsAliveDurationList extends OnOffSpanList<TcmsAliveStatusOnOff> {
    public TcmsAliveDurationList(String stored) {
        super(stored);
    }

    public TcmsAliveDurationList(List<TcmsAliveStatusOnOff> spans) {
        super(spans);
    }

    @Override
    TcmsAliveStatusOnOff create(long on, long off) {
        return new TcmsAliveStatusOnOff(on, off);
    }

    /** The spans themselves (sortable by on time). */
    public List<TcmsAliveStatusOnOff> getPowerOnOffList() {
        return items;
    }
}
