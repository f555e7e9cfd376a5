// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.message;

/** A location message: where (latitude, longitude) and the address text. */
public interface IGeoMsg {
    double getLatitude();

    double getLongitude();

    String getContent();
}
