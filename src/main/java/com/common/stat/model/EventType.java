package com.common.stat.model;

/**
 * Each constant names one kind of background work the stat module performs, from setup through
 * local saving to upload.
 */
public enum EventType {

    /** 启动设置 */
    SETTING,

    /** 保存数据到本地動作 */
    SAVELOG,

    /** 從服務器拉下 apk 有否更新的動作 */
    UPDATE_APK,

    /** 在線配置更新的動作 */
    UPDATE_ONLINE_CONFIG,

    /** 上传日志到服务器 */
    UPLOAD_LOG
}
