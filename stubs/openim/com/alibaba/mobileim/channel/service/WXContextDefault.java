// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.service;

/** The account a kit call is made for. */
public class WXContextDefault {
    private final String longUserId;

    public WXContextDefault(String longUserId) {
        this.longUserId = longUserId;
    }

    public String getID() {
        return longUserId;
    }

    /** The account's id as the kit's statistics key it. */
    public String getAccount() {
        return longUserId;
    }

    /** The server's time (milliseconds) as the kit knows it. */
    public long getServerTime() {
        return com.alibaba.tcms.utils.TcmsTimeUtils.getServerTimeInMillis();
    }
}
