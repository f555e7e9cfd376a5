// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

/** A custom message's body; a transparent one (1) is delivered without being shown. */
public class YWCustomMessageBody extends YWMessageBody {
    private int transparentFlag;

    public int getTransparentFlag() {
        return transparentFlag;
    }

    public void setTransparentFlag(int transparentFlag) {
        this.transparentFlag = transparentFlag;
    }
}
