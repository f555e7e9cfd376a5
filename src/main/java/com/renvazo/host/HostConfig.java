/*
 * Resolves the server base URLs at startup and copies them into Config's static fields. In release
 * builds, init reads each loaded HostModel's release value. In debug builds, it keeps a map
 * persisted by HostStorage: it seeds the map from the loaded models on first run and later adds
 * only new keys, so edited hosts survive restarts. init must run before get or any code that reads
 * Config URLs, because Host is null until then.
 */
package com.renvazo.host;

import android.content.Context;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.settings.DevSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostConfig {
    private static Map<String, String> Host;

    public static void init(Context context) {
        if (!Utils.isDebugging()) {
            Host = new HashMap<>();
            for (HostModel model : HostConfigLoader.load(context)) {
                Host.put(model.key, model.release);
            }
        } else {
            // Debug-only flags, each defaulting to false when never set.
            Config.IS_MAGIC_PREVIEW = DevSettings.getBoolean("is_magic_preview", false);
            Config._IS_DRAFT = DevSettings.getBoolean("is_draft", false);
            Host = HostStorage.getConfig();

            if (Host == null) {
                Host = new HashMap<>();
                for (HostModel model : HostConfigLoader.load(context)) {
                    // This branch runs only when isDebugging() was true, so it picks model.dev
                    // here.
                    String value = Utils.isDebugging() ? model.dev : model.release;
                    Host.put(model.key, value);
                }
                HostStorage.saveConfig(Host);
            } else { // keep stored config, only add missing keys
                List<HostModel> models = HostConfigLoader.load(context);
                // Compares counts and keys, so a renamed key is added even if the count is equal.
                if (models.size() != Host.size() || hasMissingKey(models)) { // hostmodel changed
                    for (HostModel model : models) {
                        // Stored values win over the loaded dev value for existing keys, and keys
                        // missing from the loaded list stay in the map.
                        if (!Host.containsKey(model.key)) {
                            String value = Utils.isDebugging() ? model.dev : model.release;
                            Host.put(model.key, value);
                        }
                    }
                    HostStorage.saveConfig(Host);

                }
            }
        }

        //apply configs
        Config.ROOT_URL = Host.get("app");
        Config.ROOT_H5_M_URL = Host.get("h5-m");
        // String concatenation appends "www/" to the h5-m value, so a missing h5-m key yields
        // "nullwww/".
        Config.ROOT_H5_URL = Host.get("h5-m") + "www/";
        Config.BI_URL = Host.get("bi");
        Config.MONITOR_URL = Host.get("monitor");
        Config.ROOT_V3_URL = Host.get("customer");
        Config.SEARCH_URL = Host.get("search");
        Config.USER_CENTER_URL = Host.get("user");
        Config.MISC_API_HOST = Host.get("misc");
        Config.CORE_API_HOST = Host.get("core");
        Config.GUIDE_API_HOST = Host.get("guide");
        Config.IMAGE_UPLOAD_HOST = Host.get("upload");
        Config.ORDER_API_HOST = Host.get("order-api");
        Config.NEW_ORDER_GATEWAY_HOST = Host.get("order");
        Config.GROUP_API_HOST = Host.get("groupon");
        Config.MIXED_API_HOST = Host.get("mixed");
        Config.MAGIC_API_HOST = Host.get("p");
        Config.MESSAGE_PUSH_URL = Host.get("message");
        Config.IM_APP_HOST_URL = Host.get("im");
        Config.YI_MEI_HOST_URL = Host.get("ym");
        Config.PRODUCT_NIRVANA_HOST = Host.get("product");
        Config.NEW_COUPON_HOST = Host.get("nekhbet");
        Config.PERFORMANCE_HOST = Host.get("performance");

    }

    public static String get(String key) {
        return Host.get(key);
    }

    private static boolean hasMissingKey(List<HostModel> models) {
        for (HostModel model : models) {
            if (!Host.containsKey(model.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the whole map, but the Config fields keep the values applied by the last init.
     */
    static void updateHost(Map<String, String> host) {
        Host = host;
    }

    public static boolean isDebugHost() {
        // Type 0 is also the default when nothing was saved, so a fresh install counts as the
        // debug host.
        return HostStorage.getHostType() == 0;
    }

    public static boolean isPreHost() {
        return HostStorage.getHostType() == 1;
    }

    public static int debugType() {
        // Release builds report 3 whatever host type is stored.
        if (!Utils.isDebugging()) {
            return 3;
        }
        return HostStorage.getHostType();
    }

}
