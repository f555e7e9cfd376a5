/*
 * Starts player logging and handles the deferred upload of log files. Upload takes two runs, kept
 * in SharedPreferences: onUploadRequest stores a flag and the last play url. On a later start, if
 * the config leaves upload off but the stored flag is set, the flag is cleared and the log files
 * are sent after uploadDelaySeconds. Files go either to a registered upload listener, one entry
 * per file, or as one zip posted by MultipartUploader; on success the original files are deleted.
 * jsonParams gathers device and session fields that become the upload's form fields.
 */
package com.netease.neliveplayer.proxy.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.core.file.FileUtils2;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.file.ZipUtil;
import com.netease.neliveplayer.util.handler.HandlerManager;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NELogManager {
    private Context context;
    private LogConfig config;
    /**
     * Set by the first start call; later calls return without effect.
     */
    private boolean started;
    /**
     * Copied from the config at start. onUploadRequest compares against this value, not against
     * the stored flag.
     */
    private boolean uploadEnabled;
    private NELivePlayer.OnDataUploadListener uploadListener;
    /**
     * timeFormat is for text in the log; fileNameFormat has no colons and names the zip file.
     */
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.CHINA);
    private DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);
    //上传日志时附带的参数
    private JSONObject jsonParams = new JSONObject();

    private NELogManager() {
    }

    public static NELogManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Order matters. Device info is built first so jsonParams holds device fields before
     * uploadIfNeeded copies them. The upload lists its files before the new session starts
     * writing, so only files from earlier runs are sent. Cleanup is only initialised here, not
     * run.
     */
    public void start(Context context, LogConfig config) {
        if (started) {
            return;
        }
        started = true;
        this.config = config;
        this.context = context;
        this.uploadEnabled = config.uploadEnabled;
        String deviceInfo = buildDeviceInfo();
        uploadIfNeeded();
        LogFileManager.getInstance().init(context, config);
        PlayerLog.startSession(config.logDirectory, config.retryCount, config.bufferSize,
                config.maxDuration, false);
        logDeviceInfo(deviceInfo);
    }

    /**
     * 将基本信息写入到日志中，为上传服务器的日志打个标签，好让服务器知道这个日志基本信息
     */
    private void logDeviceInfo(String deviceInfo) {
        try {
            // uploadIfNeeded has already copied the form fields, so resetting url here does not
            // change an upload that is already queued.
            jsonParams.put("url", "no_pull_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlayerLog.info("NELogManager", deviceInfo);
    }

    /**
     * 开启上传时记录播放的url，下次启动日志管理器时上传日志
     */
    public void onUploadRequest(String url, boolean uploadEnabled) {
        // Acts only when upload was off in the config at start and is now requested.
        // this.uploadEnabled is not changed, so each such call overwrites the stored url, and the
        // next start reads it.
        if (!this.uploadEnabled && uploadEnabled) {
            setUploadEnabled(uploadEnabled);
            setLastPlayUrl(url);
        }
    }

    /**
     * 为播放器设置了监听，以便把日志反馈给应用层
     */
    public void setLogListener(NELivePlayer.OnLogListener listener) {
        PlayerLog.setLogListener(listener);
    }

    public void setUploadListener(NELivePlayer.OnDataUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Writes a text block for the log and fills jsonParams in the same pass. The 'manufacturer'
     * key gets Build.MODEL, while the vendor text line shows Build.MANUFACTURER.
     */
    private String buildDeviceInfo() {
        StringBuilder buffer = new StringBuilder();
        try {
            jsonParams.put("url", "no_pull_url");
            jsonParams.put("type", 1);
            jsonParams.put("platform", 0);
            buffer.append("create_time = " + timeFormat.format(new Date()) + "\n");
            jsonParams.put("create_time", System.currentTimeMillis());
            buffer.append("vendor = " + Build.MANUFACTURER + "\n");
            jsonParams.put("manufacturer", Build.MODEL);
            buffer.append("model = " + Build.MODEL + "\n");
            buffer.append("cpuABI = " + Build.CPU_ABI + "\n");
            buffer.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            String deviceId2 = DeviceInfo.getInstance().getDeviceId2();
            buffer.append("device_id = " + deviceId2 + "\n");
            jsonParams.put("device_id", deviceId2);
            String network = DeviceInfo.getInstance().getNetworkName();
            buffer.append("network = " + network + "\n");
            jsonParams.put("network", network);
            String isp = DeviceInfo.getInstance().getOperatorName();
            buffer.append("isp = " + isp + "\n");
            // If the operator name is null or the text "null", the isp key is left out.
            if (isp != null && !"null".equals(isp)) {
                jsonParams.put("isp", isp);
            }
            buffer.append("sdk_version = v2.4.0-and\n");
            jsonParams.put("sdk_version", "v2.4.0-and");
            // start assigns config before this call. A missing thirdUserId is sent as "unknown".
            jsonParams.put("third_user_id", (config != null && config.thirdUserId != null ? config.thirdUserId : "unknown"));
            buffer.append("\r\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buffer.toString();
    }

    private void refreshUrlInfo() {
        try {
            // Uses the url that onUploadRequest stored on an earlier run, or the placeholder if
            // none was stored.
            jsonParams.put("url", (getLastPlayUrl() != null ? getLastPlayUrl() : "no_pull_url"));
            jsonParams.put("third_user_id", (config != null && config.thirdUserId != null ? config.thirdUserId : "unknown"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 在启动日志管理器的时候，如果上一次设置了需要上传，就会进行上传操作
     */
    private void uploadIfNeeded() {
        // Runs only when this start's config leaves upload off and the stored flag is on. The flag
        // is cleared before sending, so a failed upload is not tried again on the next start.
        if (!this.config.uploadEnabled && isUploadEnabled()) {
            try {
                //重置上传功能，使下次只会记录日志，不会再一次上传日志了
                setUploadEnabled(false);
                //在记录日志之前，需要重新设置一下url的字段
                refreshUrlInfo();
                uploadLogs();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void uploadLogs() {
        if (config == null) {
            return;
        }
        final Map<String, String> params = new HashMap<String, String>();
        // opt(key).toString() turns numbers into text; e.g. type 1 becomes "1".
        for (Iterator it = jsonParams.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            params.put(key, jsonParams.opt(key).toString());
        }
        final List< String > zipFiles = new ArrayList<>();

        //添加日志路径
        File dirFile = new File(config.logDirectory);
        final File[] files = dirFile.listFiles();
        // Mapped files are skipped, so only ordinary log files are uploaded and later deleted.
        for (int i = 0; i < files.length; i++) {
            // Defence for sdkLog mapped files
            if (files[i].getAbsolutePath().contains(FileUtils2.getMappedBaseName())) {
                continue;
            }
            zipFiles.add(files[i].getAbsolutePath());
        }
        if(zipFiles.size() == 0)
        {
            return ;
        }

        // Runs on the handler named after this class after uploadDelaySeconds; e.g. 5 gives a 5000
        // ms delay.
        Handler handler = HandlerManager.getInstance().getHandler(NELogManager.class.getSimpleName());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean ret = false;
                // With no listener, all files are zipped into one archive sent under the sdkLog
                // field. The zip is deleted whether or not the post succeeds.
                if (uploadListener == null) {
                    String zipFile = zipLogs(zipFiles);
                    Map<String, String> files = new HashMap<String, String>();
                    files.put("sdkLog", zipFile);
                    MultipartUploader uploader = new MultipartUploader(NEPlayerConfig.UPLOAD_LOG_URL, params, files);
                    ret = uploader.execute();
                    File file = new File(zipFile);
                    //删除压缩之后的log文件
                    Log.i("NELogManager", "delete zip log file: " +file.delete() + "  "+ zipFile );
                } else {
                    //逐个上传日志文件
                    Map<String, String> files = new HashMap<String, String>();
                    // With a listener, each file gets its own key (sdkLog0, sdkLog1 and so on),
                    // and the listener's return value decides success.
                    for(int i = 0; i < zipFiles.size(); ++i) {
                        files.put("sdkLog" + i, zipFiles.get(i));
                    }
                    ret = uploadListener.onDocumentUpload(config.documentName, params, files);
                }
                // The original files are deleted only on success; otherwise they stay for a later
                // upload.
                if (ret) {
                    //删除log文件（未压缩的文件）
                    for (String logFile: zipFiles) {
                        File file = new File(logFile);
                        if (file.exists()) {
                            Log.i("NELogManager", "delete log file: " + file.delete() + "  " + logFile );
                        }
                    }
                }
            }
        }, config.uploadDelaySeconds * 1000);
    }

    /**
     * 将日志文件压缩成一个文件
     *
     * @return 压缩包的路径
     */
    private String zipLogs(List< String > zipFiles) {
        // The name is player- followed by the fileNameFormat time and .zip. If zipping fails, the
        // error is logged and the path is still returned, so the caller posts and deletes whatever
        // is at that path.
        StringBuilder buf = new StringBuilder();
        buf.append("player-");
        buf.append(fileNameFormat.format(new Date()));
        String zipFile = StorageUtils.getWritePath(buf.toString(), StorageType.TYPE_LOG) + ".zip";
        try {
            ZipUtil.zip(zipFiles, zipFile);
        } catch (Exception ex) {
            PlayerLog.info("NELogManager", "zip or upload error");
        }
        return zipFile;
    }

    /**
     * The flag and url live in the NEPlayer_Config preferences, so they survive a restart between
     * onUploadRequest and the next start.
     */
    private boolean isUploadEnabled() {
        return getBoolean2("key_upload_log", false);
    }

    private void setUploadEnabled(boolean enabled) {
        saveBoolean("key_upload_log", enabled);
    }

    private void setLastPlayUrl(String url) {
        saveString("key_last_play_url", url);
    }

    private String getLastPlayUrl() {
        return getString2("key_last_play_url");
    }

    private void saveString(String name, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(name, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private String getString2(String name) {
        return getPrefs().getString(name, null);
    }

    private void saveBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    private boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Every preference access needs the context set by start.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("NEPlayer_Config", Context.MODE_PRIVATE);
    }

    //静态类的内部类，定义单例
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialisation, giving one instance
         * shared by all callers.
         */
        public static final NELogManager instance = new NELogManager();
    }
}
