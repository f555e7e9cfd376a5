// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim;

/** The signed-in account of a kit. */
public class YWIMCore {
    private final String longLoginUserId;

    public YWIMCore(String longLoginUserId) {
        this.longLoginUserId = longLoginUserId;
    }

    public String getLongLoginUserId() {
        return longLoginUserId;
    }

    public com.alibaba.mobileim.lib.presenter.account.Account getWxAccount() {
        return new com.alibaba.mobileim.lib.presenter.account.Account(longLoginUserId);
    }
}
