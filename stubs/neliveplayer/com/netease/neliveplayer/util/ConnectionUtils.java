// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves: the
// connection settings its HTTP calls share (no caching, a user agent naming the SDK).
package com.netease.neliveplayer.util;

import java.net.HttpURLConnection;

public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    public static void configure(HttpURLConnection connection) {
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", "NELivePlayer/Android");
        connection.setRequestProperty("Charset", "UTF-8");
    }

    public static void configureConnection(HttpURLConnection connection) {
        configure(connection);
    }
}
