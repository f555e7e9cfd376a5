// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop;

/** A customisation the app gives the kit for one of its screens (a pointcut). */
public interface Advice {
}
