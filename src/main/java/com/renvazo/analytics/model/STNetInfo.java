/*
 * Pairs a network type string with an IP address for one tracked unit.
 */
package com.renvazo.analytics.model;

public class STNetInfo {

    public String type;
    public String ip;

    public STNetInfo() { }

    public STNetInfo(String type, String ip) {
        this.type = type;
        this.ip = ip;
    }

}
