// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.util;

/** Marks the kit's action classes, called by name. */
public interface IKeepClassForProguard {
}
