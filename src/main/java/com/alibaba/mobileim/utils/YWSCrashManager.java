/*
 * Handles app crashes in two stages. tagCrashMaySaveCrashFile stores a crash flag in preferences
 * and then writes a crash report: in debug builds the report goes to a file of app version, Build
 * fields, memory statistics and stack traces, otherwise the trace is only logged. A later call to
 * checkAsyncUploadAnalyzLog reads that flag and, after a delay, uploads the IM log, clearing the
 * flag only on success so failed uploads are retried. The isUploading flag, shared between the
 * caller and the upload callback, keeps at most one upload in flight.
 */
package com.alibaba.mobileim.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.MemoryManager;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class YWSCrashManager {
    public static volatile YWSCrashManager mInstance = null;
    private String TAG = "YWSCrashManager";

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when an upload starts and cleared on every exit path, including both upload callbacks.
     */
    private volatile boolean isUploading = false;

    public static YWSCrashManager getInstance() {
        if(mInstance == null) {
            synchronized(YWSCrashManager.class) {
                if(mInstance == null) {
                    mInstance = new YWSCrashManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The flag is stored before the file is written, so a failure while writing the report still
     * leaves the log marked for upload; a null context does neither.
     */
    public void tagCrashMaySaveCrashFile(final Context ctx,Throwable ex){
        if(ctx != null){
            //标志位
            IMPrefsTools.setBooleanPrefs(ctx, "WX_CRASH_",true);
            //生成本地crash文件
            checkSaveCrashInfo2File(ctx,ex);
        }
    }

    public void checkAsyncUploadAnalyzLog(final Context ctx, int delay){
        WxLog.d(TAG, "checkIfUploadLog IMPrefsTools.WX_CRASH: " + IMPrefsTools.getBooleanPrefs(ctx, "WX_CRASH_", false));
        // The isUploading flag lets only one upload run at a time. It is a volatile field checked
        // and set under a lock, and every early return clears it so later calls are not blocked.
        synchronized(this){
            if(isUploading){
                return;
            }
            isUploading = true;
        }
        // These early exits run after isUploading was set, so each clears it before returning.
        if(ctx==null){
            isUploading = false;
            return;
        }
        /**
         * 崩溃标记为true，才能执行日志上传操作
         */
        if(!IMPrefsTools.getBooleanPrefs(ctx, "WX_CRASH_",false)){
            isUploading = false;
            return ;
        }

        Runnable asyncRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked again because the runnable runs after the delay, and a finished upload
                // may have cleared the flag in between.
                if(!IMPrefsTools.getBooleanPrefs(ctx, "WX_CRASH_",false)){
                    isUploading = false;
                    return;
                }
                String account = IMPrefsTools.getStringPrefs(ctx, "account");
                // The name is WX_CRASH_, an extra underscore, the UTDevice id, another underscore
                // and the saved account; with no account the name ends in that underscore.
                String uploadLogFileName = "WX_CRASH_"+"_" +UTDevice.getUtdid(ctx) +"_"+ (TextUtils.isEmpty(account) ? "" : account);
                IWxCallback cb = new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        // Only success clears the crash flag, using the application context;
                        // onError just frees isUploading, so a later call retries the upload.
                        IMPrefsTools.setBooleanPrefs(IMChannel.getApplication() , "WX_CRASH_", false);
                        isUploading = false;
                    }

                    @Override
                    public void onError(int code, String info) {
                        isUploading = false;
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                };
                WxLog.uploadIMLog(uploadLogFileName,cb);
            }
        };

        LogHelper.asyncRun(asyncRunnable, delay);
    }

    /**
     * 收集设备参数信息
     * 
     * @param ctx
     */
    private void collectDeviceInfo(Context ctx, LinkedHashMap<String, String> infos) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // versionCode comes from the package, while versionName is taken from
            // IMChannel.getIMVersion rather than from the package.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionCode = pi.versionCode + "";
                String versionName = IMChannel.getIMVersion();
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            WxLog.e(TAG, "an error occured when collect package info", e);
        }
        // Every declared field of Build is read reflectively as a static; the LinkedHashMap keeps
        // the version entries first and then the fields in reflection order.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field != null && field.getName() != null
                        && (field.getName().equals("SUPPORTED_ABIS") || field.getName().equals("SUPPORTED_32_BIT_ABIS") || field.getName().equals("SUPPORTED_64_BIT_ABIS"))){
                    //Build.SUPPORTED_ABIS比较特殊
                    String[] abis = (String[]) field.get(null);
                    StringBuilder fieldValue = new StringBuilder();
                    fieldValue.append("[");
                    for(int i=0;i<abis.length;i++){
                        if(i!=0){
                            fieldValue.append(",");
                        }
                        fieldValue.append(abis[i]);
                    }
                    fieldValue.append("]");
                    String filedValueString = fieldValue.toString();
                    infos.put(field.getName(), filedValueString);
                }else{
                    // A field whose value is null throws here; the catch logs it and moves on, so
                    // that field is simply missing from the report.
                    infos.put(field.getName(), field.get(null).toString());
                }
            } catch (Exception e) {
                WxLog.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 生成的crash文件，未生成时返回null
     */
    private File checkSaveCrashInfo2File(Context ctx, Throwable ex) {
        // Only debug builds write a report file; other builds log the stack trace and return null.
        if(SysUtil.isDebug()){
            String fileName = getCrashFileName();
            String crashPath = StorageConstant.getCrashPath();
            File file = new File(crashPath);
            if (file.exists() || file.mkdirs()) {
                file = new File(crashPath, fileName);
                // The name has millisecond precision, so an existing nonempty file of the same
                // name is returned as is instead of being overwritten.
                if (isSucFile(file)) {
                    return file;
                }

                LinkedHashMap<String, String> infos = new LinkedHashMap<String, String>();
                collectDeviceInfo(ctx, infos);
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : infos.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb.append(key).append("=").append(value).append("\n");
                }
                sb.append("memory=").append(MemoryManager.getInstance().memStatisticsToString())
                        .append("\n");

                // On OutOfMemoryError a heap dump named heap_ plus the current milliseconds is
                // written first; if the heap directory cannot be created, the method returns null
                // and no crash file is written.
                if (ex instanceof OutOfMemoryError) {
                    try {
                        String path = StorageConstant.getHeapPath();
                        final File dir = new File(path);
                        if (!dir.exists() && !dir.mkdirs()) {
                            return null;
                        }
                        Debug.dumpHprofData(StorageConstant.getHeapPath()
                                + File.separator + "heap_"
                                + System.currentTimeMillis());
                    } catch (IOException e) {
                        WxLog.w(TAG, e);
                    } catch (Throwable e) {
                        WxLog.w(TAG, e);
                    }
                }

                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                // The trace of ex is followed by each cause's own trace down the chain.
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = writer.toString();
                sb.append(result);
                WxLog.d(TAG, result);
                try {
                    // Without mounted external storage nothing is written and null is returned;
                    // with it, the File is returned even when the write itself failed and was only
                    // logged.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String crashFilePath = crashPath + File.separator + fileName;
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(crashFilePath);
                            fos.write(sb.toString().getBytes());
                        } catch (Exception e) {
                            WxLog.w(TAG, e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    WxLog.w(TAG, e);
                                }
                            }
                        }
                        file = new File(crashFilePath);
                        return file;
                    }
                } catch (Exception e) {
                    WxLog.e(TAG, "an error occured while writing file...", e);
                }
            }
        }else{
            // In non-debug builds an OutOfMemoryError is neither written nor logged.
            if(!(ex instanceof OutOfMemoryError)){
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = writer.toString();
                WxLog.d(TAG, result);
            }
        }
        return null;
    }

    private String getCrashFileName() {
        String path;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS",Locale.getDefault());
		Calendar c = Calendar.getInstance();    
		long unix = c.getTimeInMillis();  // 系统毫秒数
		// Example: on a device at raw offset UTC+2 at 10:00 UTC, ts is the current time plus six
		// hours, which the default-zone formatter shows as 18:00, the UTC+8 clock; the name is
		// then the IM version, an underscore, that stamp and .log.
		long gmt = unix - TimeZone.getDefault().getRawOffset(); // 格林尼治毫秒数
		long ts = gmt + 28800000L; // 北京时间毫秒数
		path = sdf.format(new Date(ts));
		return IMChannel.getIMVersion() + "_" + path + ".log";
    }

    /**
     * 判断绝对路径的文件是否存在且为文件并且文件大小不为0
     *
     * @param absolutePath 文件的绝对路径，包含文件名
     * @return true：文件存在且为文件并且文件大小不为0 false：文件不存在或不为文件或文件大小为0
     */
    public boolean isSucFilePath(String absolutePath) {
        // A null or empty path returns false without touching the file system.
        boolean isSuc = false;
        if (!TextUtils.isEmpty(absolutePath)) {
            File file = new File(absolutePath);
            if (file != null) {
                isSuc = file != null && file.exists() && file.isFile() && file.length() > 0L;
            }
        }
        return isSuc;
    }

    /**
     * 判断文件是否存在且为文件并且文件大小不为0
     *
     * @param crashFile crashFile
     * @return true:文件存在且为文件并且文件大小不为0 false：文件不存在或不为文件或文件大小为0
     */
    public boolean isSucFile(File crashFile) {
        // A missing file, a directory or a zero-length file all return false, so
        // checkSaveCrashInfo2File only reuses a file that already holds content.
        return  crashFile != null
                && (crashFile != null && crashFile.exists()
                && crashFile.isFile() && crashFile.length() > 0L);
    }
}
