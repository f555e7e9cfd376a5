/*
 * Settings read by HwDecodeSupportManager: a kill switch, the query URL and the cache lifetime in
 * milliseconds.
 */
package com.netease.neliveplayer.decodecheck;

public class DecodeConfig {

    public boolean disabled;
    public String url;
    public long updateInterval;
}
