/*
 * Holds the settings shared by log startup, file cleanup and upload: directory, file limits,
 * buffering, retries and upload timing.
 */
package com.netease.neliveplayer.proxy.log;

public class LogConfig {
    public int maxFileCount;
    public int bufferSize;
    public int retryCount;
    public long maxDuration;
    public String logDirectory;
    public String documentName;
    public String thirdUserId;
    public boolean uploadEnabled;
    public int uploadDelaySeconds;
}
