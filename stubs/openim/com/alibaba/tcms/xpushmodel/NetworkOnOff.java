// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** A span the network was up. */
public class NetworkOnOff extends OnOffSpan {
    NetworkOnOff(long on, long off) {
        super(on, off);
    }

    public void setNetworkOnTime(long time) {
        on = time;
    }

    public void setNetworkOffTime(long time) {
        off = time;
    }
}
