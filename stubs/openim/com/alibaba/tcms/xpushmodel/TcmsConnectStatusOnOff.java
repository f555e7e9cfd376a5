// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** A span the push channel (TCMS) was connected. */
public class TcmsConnectStatusOnOff extends OnOffSpan {
    TcmsConnectStatusOnOff(long on, long off) {
        super(on, off);
    }

    public void setTcmsStatusOnTime(long time) {
        on = time;
    }

    public void setTcmsStatusOffTime(long time) {
        off = time;
    }

    public long getTcmsStatusOffTime() {
        return off;
    }
}
