package com.renvazo.config.data.protocol;

/**
 * Apk增量还原信息
 */
public class PatchCheckEntity {
    /**
     * Patch metadata; patchUrl is where the patch is downloaded from.
     */
    public int id;            //补丁包唯一id
    public int patchVersion;  //补丁包的版本
    public String patchUrl;   //补丁地址
    public String appVersion; //APP版本号
}
