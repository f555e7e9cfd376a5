// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.request;

public enum HttpMethod {
    GET, POST
}
