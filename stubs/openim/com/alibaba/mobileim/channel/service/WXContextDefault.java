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
}
