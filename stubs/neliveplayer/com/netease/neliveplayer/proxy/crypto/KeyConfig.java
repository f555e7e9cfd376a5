// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves: where
// the decryption key is fetched. The SDK's own key servers are not set here: with none given the
// fetch fails (status 4) until KeyFetcher.setConfig names one.
package com.netease.neliveplayer.proxy.crypto;

public class KeyConfig {
    public final String keyUrl;
    public final String backupUrl;

    public KeyConfig() {
        this("", "");
    }

    public KeyConfig(String keyUrl, String backupUrl) {
        this.keyUrl = keyUrl;
        this.backupUrl = backupUrl;
    }
}
