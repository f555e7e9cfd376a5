// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves:
// the options handed to NELivePlayer.init (the app passes the defaults).
package com.netease.neliveplayer.sdk.model;

public class NESDKConfig {
}
