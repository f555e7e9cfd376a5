// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.ui;

/** The kit's conversation list, as its advices see it. */
public interface IYWConversationFragment {
    /** Redraws the rows from the current conversations. */
    void refreshAdapter();
}
