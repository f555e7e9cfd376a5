// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** The day's network-up spans. */
public class NetworkOnOffDurationList extends OnOffSpanList<NetworkOnOff> {
    public NetworkOnOffDurationList(String stored) {
        super(stored);
    }

    @Override
    NetworkOnOff create(long on, long off) {
        return new NetworkOnOff(on, off);
    }
}
