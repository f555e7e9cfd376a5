// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.contact;

/** The kit's loader of contact heads, handed to the rows the app draws. */
public class YWContactHeadLoadHelper {
}
