// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.lib.presenter.account;

import com.alibaba.mobileim.channel.service.WXContextDefault;

/** The signed-in account of a kit. */
public class Account {
    private final WXContextDefault context;

    public Account(String longUserId) {
        this.context = new WXContextDefault(longUserId);
    }

    public WXContextDefault getWXContext() {
        return context;
    }
}
