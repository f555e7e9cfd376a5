// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.assisttool.handlers.user;

/** The user-side operations that answer a diagnose command with the kit's log. */
public abstract class LogCollection extends UserOperation {
}
