// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** A span the push process (TCMS) was alive. */
public class TcmsAliveStatusOnOff extends OnOffSpan {
    public TcmsAliveStatusOnOff(long onTime, long offTime) {
        super(onTime, offTime);
    }

    public long getTcmsAliveStatusOnTime() {
        return on;
    }

    public void setTcmsAliveStatusOnTime(long time) {
        on = time;
    }

    public long getTcmsAliveStatusOffTime() {
        return off;
    }

    public void setTcmsAliveStatusOffTime(long time) {
        off = time;
    }
}
