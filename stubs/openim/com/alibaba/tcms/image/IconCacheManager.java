// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The notification icons in memory, by key. */
public class IconCacheManager {
    private static final IconCacheManager INSTANCE = new IconCacheManager();
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static IconCacheManager getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
