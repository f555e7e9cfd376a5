/*
 * Turns entries in a user's im.common config into boolean switches. A feature is enabled only when
 * its value equals "1" ignoring case; a missing config, missing key or any other value disables
 * it.
 */
package com.alibaba.mobileim.config;

import android.os.Build;

public class ConfigUtils {

    public static boolean enableSpecialUrl2Drawer(String longUserId) {
        boolean enable = false;
        // On API levels below 17 the drawer switch is always false and the config is not read.
        if (Build.VERSION.SDK_INT >= 17) {
            String result = ConfigManager.getConfig(longUserId, ConfigConstants.ConfigFileName.IM_CONFIG, ConfigConstants.ConfigKeys.ENABLE_DRAWER);
            if (ConfigConstants.ENABLE.equalsIgnoreCase(result))
                enable = true;
        }
        return enable;
    }

    public static boolean enableDynamicCardMessage(String longUserId) {
        boolean enable = false;
        // Unlike the drawer switch, this one has no API-level check.
        String result = ConfigManager.getConfig(longUserId, ConfigConstants.ConfigFileName.IM_CONFIG, ConfigConstants.ConfigKeys.ENABLE_DYNAMIC_CARD);
        if (ConfigConstants.ENABLE.equalsIgnoreCase(result))
            enable = true;
        return enable;
    }


}
