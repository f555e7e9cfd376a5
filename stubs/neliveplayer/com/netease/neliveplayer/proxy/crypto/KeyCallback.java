// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves: told
// the outcome of a key fetch (status 0 with the key, else the SDK's failure code).
package com.netease.neliveplayer.proxy.crypto;

public interface KeyCallback {
    void onResult(int status, byte[] key);
}
