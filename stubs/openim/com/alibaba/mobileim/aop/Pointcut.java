// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop;

/** A place in the kit (a screen or a service) that the app's advices customise. */
public interface Pointcut {
}
