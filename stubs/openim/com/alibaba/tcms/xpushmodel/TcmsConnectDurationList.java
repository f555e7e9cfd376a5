// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** The day's push-channel connected spans. */
public class TcmsConnectDurationList extends OnOffSpanList<TcmsConnectStatusOnOff> {
    public TcmsConnectDurationList(String stored) {
        super(stored);
    }

    @Override
    TcmsConnectStatusOnOff create(long on, long off) {
        return new TcmsConnectStatusOnOff(on, off);
    }
}
