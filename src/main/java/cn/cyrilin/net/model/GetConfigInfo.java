/*
 * Extends BaseResponseV3; data is a static ConfigInfo holding backImg and imageHost strings.
 */
package cn.cyrilin.net.model;

/**
 * WEB端配置信息
 */
public class GetConfigInfo extends BaseResponseV3 {
    public ConfigInfo data;

    public static class ConfigInfo {
        public String backImg;
        public String imageHost;

    }
}
