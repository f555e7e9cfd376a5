// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** A span the device was powered on. */
public class PowerOnOff extends OnOffSpan {
    PowerOnOff(long on, long off) {
        super(on, off);
    }

    public void setPowerOnTime(long time) {
        on = time;
    }

    public void setPowerOffTime(long time) {
        off = time;
    }
}
