// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.xplugin.support.interfacex;

/** The diagnose tool as the chat screen sees it: whether its list must be redrawn. */
public interface IXSupportAssistTool {
    boolean needInvalidateUI();

    void resetInvalidateUIFlag();
}
