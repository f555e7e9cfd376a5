// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which no registry serves: the members the app calls.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options by name; the stand-in player keeps them and reads none. */
public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_FAST_OPEN = "fast-open";

    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int fallback) {
        Integer v = values.get(key);
        return v == null ? fallback : v;
    }
}
