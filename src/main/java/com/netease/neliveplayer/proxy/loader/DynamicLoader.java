/*
 * Downloads, unpacks and locates the player's native libraries at runtime when the caller's config
 * enables dynamic loading. start picks one device ABI that the config allows, returns early if the
 * three expected libraries already exist under a versioned folder, and otherwise schedules a
 * background task on a named handler. The task downloads the ABI's zip and unpacks it into that
 * folder, reports the outcome to the config's listener, and reschedules itself every five seconds
 * until the files exist. getLibPath and isLoaded reuse the basePath, config and abi fields set by
 * start.
 */
package com.netease.neliveplayer.proxy.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log.PlayerLog;
import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;
import com.netease.neliveplayer.util.ConnectionUtils;
import com.netease.neliveplayer.util.file.FileUtils2;
import com.netease.neliveplayer.util.storage.StorageUtil;
import com.netease.neliveplayer.util.thread.HandlerManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DynamicLoader {
    private static DynamicLoader instance;
    private String basePath;
    private NEDynamicLoadingConfig config;
    private String abi;

    /**
     * Retries every 5000 ms for as long as the library files are missing after an attempt; there
     * is no limit on attempts.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if(!downloadAndLoad()) {
                scheduleCheck(5 * 1000);
            }
        }
    };

    /**
     * Creates the instance on first use with no synchronization.
     */
    public static DynamicLoader getInstance() {
        if (instance == null) {
            instance = new DynamicLoader();
        }

        return instance;
    }

    private DynamicLoader() {

    }

    /**
     * Libraries live under the app storage path in "libs/v2.4.0", so files from a different
     * version string go in a separate folder.
     */
    private String buildLibsDir(Context context) {
        String externalDir = StorageUtil.getStoragePath(context);
        String libsDir = externalDir + "/libs/v2.4.0";
        return libsDir;
    }

    /**
     * Walks the device ABIs in the system's preference order and returns the first one the config
     * enables, or null if none match. Before Lollipop only Build.CPU_ABI is checked.
     */
    private String selectAbi() {
        String abi = null;
        String[] abiArray = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abiArray = Build.SUPPORTED_ABIS;
        }

        if (abiArray == null) {
            abiArray = new String[]{Build.CPU_ABI};
        }

        for (String a : abiArray) {
            if ("armeabi".equals(a) && config.isArmeabi) {
                abi = a;
            } else if ("armeabi-v7a".equals(a) && config.isArmeabiv7a) {
                abi = a;
            } else if("arm64-v8a".equals(a) && config.isArmeabiv8a) {
                abi = a;
            }else if ("x86".equals(a) && config.isX86) {
                abi = a;
            }
            if (abi != null) {
                break;
            }
        }

        return abi;
    }

    /**
     * Order matters: basePath, config and abi must be set before isLoaded, which reads all three.
     * Validation happens only when a download is needed, and the first attempt is posted with no
     * delay.
     */
    public void start(Context context, NEDynamicLoadingConfig config) {
        if (context == null || config == null || !config.isDynamicLoading) {
            return;
        }

        basePath = buildLibsDir(context);
        this.config = config;
        this.abi = selectAbi();
        if(isLoaded()) {
            return;
        }
        validateDownloadUrls();
        scheduleCheck(0);
    }

    /**
     * Throws if any enabled ABI lacks its URL, even an ABI the device will not use.
     */
    private void validateDownloadUrls() {
        if(config.isArmeabi && TextUtils.isEmpty(config.armeabiUrl)
                || config.isArmeabiv7a && TextUtils.isEmpty(config.armeabiv7aUrl)
                || config.isArmeabiv8a && TextUtils.isEmpty(config.arm64v8aUrl)
                || config.isX86 && TextUtils.isEmpty(config.x86Url)) {
            throw new RuntimeException("You must set so download url!");
        }
    }

    /**
     * Builds the expected path without checking that the file exists. For example, with abi
     * "arm64-v8a" and libName "neliveplayer", it gives
     * basePath/LivePlayer_Android_SDK_v2.4.0_arm64-v8a/libneliveplayer.so.
     */
    public String getLibPath(String libName) {
        if(isDisabled()) {
            return null;
        }

        String nelibPath = getVersionDir(abi) + File.separator + "lib" + libName + ".so";
        PlayerLog.d("NEDynamicLoader", libName + ": " + nelibPath);
        return nelibPath;
    }

    public boolean isDisabled() {
        return config == null || !config.isDynamicLoading;
    }

    /**
     * True only when dynamic loading is on and all three engine, render and player libraries exist
     * in the selected ABI folder.
     */
    public boolean isLoaded() {
        if(isDisabled()) {
            return false;
        }

        return isLoadedInDir(abi);
    }

    private boolean isLoadedInDir(String abi) {
        String nelibPath = getVersionDir(abi) + File.separator;
        return checkLibFilesExist(abi, nelibPath, "libnelpengine", "libnelprender", "libneliveplayer");
    }

    /**
     * Stops at the first missing file; the readiness log line is written only when every file is
     * present.
     */
    private boolean checkLibFilesExist(String abi, String nelibPath, String... libs) {
        for(String lib : libs) {
            String soPath = nelibPath + lib + ".so";
            File file = new File(soPath);
            if(!file.exists()) {
                return false;
            }
        }

        PlayerLog.e("NEDynamicLoader", "load " + abi + " ready");
        return true;
    }

    private String getVersionDir(String abi) {
        String nelibPath = basePath + File.separator + getVersionName(abi);
        return nelibPath;
    }

    private String getVersionName(String abi) {
        return "LivePlayer_Android_SDK_v2.4.0_" + abi;
    }

    /**
     * Any existing file at destPath is deleted first, and the whole response body is read into
     * memory before writing. Errors are logged, not thrown, so callers must check the result on
     * disk.
     */
    private void downloadFile(String urlStr, String destPath) {
        PlayerLog.d("NEDynamicLoader", "downLoadFromUrl, url:" + urlStr + " localPath:" + destPath);
        File file = new File(destPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        InputStream in = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        URL url = null;
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Sets only the connect timeout (3000 ms); ConnectionUtils applies any further
            // connection settings.
            conn.setConnectTimeout(3000);
            ConnectionUtils.configure(conn);
            in = conn.getInputStream();
            byte[] data = FileUtils2.readBytes(in);
            fos = new FileOutputStream(file);
            fos.write(data);
            PlayerLog.d("NEDynamicLoader", "info:" + url + " download success");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            PlayerLog.e("NEDynamicLoader", "info:Exception" + e.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PlayerLog.e("NEDynamicLoader", "info:Exception" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            PlayerLog.e("NEDynamicLoader", "info:Exception" + e.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        PlayerLog.d("NEDynamicLoader", "info:" + url + " download finish");
    }

    private void scheduleCheck(long intervalMillis) {
        HandlerManager.getInstance().getHandler("NEDynamicLoader").postDelayed(checkTask, intervalMillis);
    }

    /**
     * Picks the URL and architecture type that match the selected ABI. It downloads the zip into
     * basePath and unpacks it into the versioned folder, then judges success only by whether the
     * library files now exist.
     */
    private boolean downloadAndLoad() {
        NEDynamicLoadingConfig.ArchitectureType architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_INVALID;
        String downUrl = null;
        if ("armeabi".equals(abi)) {
            architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI;
            downUrl = config.armeabiUrl;
        } else if ("armeabi-v7a".equals(abi)) {
            architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABIV7A;
            downUrl = config.armeabiv7aUrl;
        } else if ("arm64-v8a".equals(abi)) {
            architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABIV8A;
            downUrl = config.arm64v8aUrl;
        } else if ("x86".equals(abi)) {
            architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_X86;
            downUrl = config.x86Url;
        }

        String nelibStorageDir = getVersionDir(abi);
        String nelibZipName = getVersionName(abi) + ".zip";
        String nelibZipPath = basePath + File.separator + nelibZipName;

        try {
            downloadFile(downUrl, nelibZipPath);
            FileUtils2.unzip(nelibZipPath, nelibStorageDir);
        } catch (Exception e) {
            PlayerLog.e("NEDynamicLoader", "doDownload:Exception" + e.toString());
            e.printStackTrace();
        }//下载成功后解压

        boolean loaded = isLoaded();
        // The listener hears about every attempt, including each failed retry.
        if (config.onDynamicLoadingListener != null) {
            config.onDynamicLoadingListener.onDynamicLoading(architectureType, loaded);
        }
        return loaded;
    }
}
