// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/** The day's power-on spans. */
public class PowerOnOffDurationList extends OnOffSpanList<PowerOnOff> {
    public PowerOnOffDurationList(String stored) {
        super(stored);
    }

    @Override
    PowerOnOff create(long on, long off) {
        return new PowerOnOff(on, off);
    }
}
