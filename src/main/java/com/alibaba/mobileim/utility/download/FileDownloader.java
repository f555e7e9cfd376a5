/*
 * Downloads a zip of native libraries, checks its MD5, unzips it into a folder under the app files
 * directory and loads the extracted files with System.load. handleDownload does all of this on a
 * pool thread, choosing the x86 URL and checksum when the device reports an x86 ABI, and reports
 * progress, success or one of three error codes to the listener. After a matching checksum and
 * unzip it stores a true flag under the zip name in a shared preferences file, which checkDownload
 * reads on later runs to load the listed libraries from the same folder without downloading again.
 */
package com.alibaba.mobileim.utility.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * so文件下载工具类
 *
 */
public class FileDownloader{
	/**
	 * Codes passed to FileDownloadListener.onError: checksum mismatch, failed HTTP download, or an
	 * IOException while hashing or unzipping.
	 */
	public static final int ERROR_CODE_CHECKSUM = 256;
	public static final int ERROR_CODE_HTTPFAIL = 257;
	public static final int ERROR_CODE_OTHER_EXCEPTION = 258;
	private static final String preferenceFileName = "soFileFlag";
	/**
	 * Per instance, not per param: once true, checkDownload skips loading and returns true for any
	 * param whose preference flag is set.
	 */
	private boolean sIsSoLoaded = false;

	/**
	 * 检查so文件是否已下载并加载
	 */
	public boolean checkDownload(Context context,final FileDownloadParam fileDownloadParam) {
		boolean loaded = false;
		SharedPreferences sp = context.getSharedPreferences(preferenceFileName, 0);
		// The flag is keyed by zipSoName and is written only by handleDownload after the MD5 check
		// and unzip.
		boolean isDownloaded = sp.getBoolean(fileDownloadParam.zipSoName, false);
		if (isDownloaded) {
			if (!sIsSoLoaded) {
				try {
					File filesDir = context.getFilesDir();
					File destDownloadFileDir = new File(filesDir, fileDownloadParam.dir);
					for(String soName:fileDownloadParam.soNameList){
						File soFile= new File(destDownloadFileDir,soName);
						// Each name in soNameList must exist in the download folder; a failed load
						// is logged and leaves sIsSoLoaded false, so the method returns false and
						// a later call tries again.
						System.load(soFile.getAbsolutePath());
					}
					sIsSoLoaded = true;
				} catch (Throwable e) {
					WxLog.w("Exception", e.getMessage(), e);
				}
			}
			loaded = sIsSoLoaded;
		}
		return loaded;
	}

	/**
	 * 开始下载
	 */
	public void handleDownload(final Context context, final FileDownloadParam fileDownloadParam, final FileDownloadListener mSoDownloadProgressListener) {
		if (context == null) {
			return;
		}
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				// Only progress is forwarded; success and failure are judged from the return value
				// of downloadBigFileForISV and the checks that follow.
				IWxCallback downlaodCallback = new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {

					}

					@Override
					public void onProgress(int progress) {
						WxLog.d("SoDownloadManager", "progress:" + progress);
						if (mSoDownloadProgressListener != null) {
							mSoDownloadProgressListener.onProgress(progress);
						}
					}

					@Override
					public void onError(int code, String info) {

					}
				};
				File filesDir = context.getFilesDir();
				final File destDownloadFileDir = new File(filesDir, fileDownloadParam.dir);
				if (!destDownloadFileDir.exists()) {
					destDownloadFileDir.mkdirs();
				}
				File destDownloadFile = new File(destDownloadFileDir, fileDownloadParam.zipSoName);
				String downloadPath = destDownloadFile.getAbsolutePath();
				String url = fileDownloadParam.DOWNLOAD_URL;
				String md5ToCompare = fileDownloadParam.DOWNLOAD_ZIP_MD5;
				//X86平台使用x86版本的so
				if (Build.VERSION.SDK_INT >= 21) {
					for (String arch : Build.SUPPORTED_64_BIT_ABIS) {
						if (arch.contains("x86")) {
							url = fileDownloadParam.DOWNLOAD_X86_URL;
							md5ToCompare = fileDownloadParam.DOWNLOAD_X86_ZIP_MD5;
							break;
						}
					}
					for (String arch : Build.SUPPORTED_32_BIT_ABIS) {
						if (arch.contains("x86")) {
							url = fileDownloadParam.DOWNLOAD_X86_URL;
							md5ToCompare = fileDownloadParam.DOWNLOAD_X86_ZIP_MD5;
							break;
						}
					}
				} else {
					// Older devices expose at most two ABIs, through CPU_ABI and CPU_ABI2, either
					// of which may be null.
					if ((Build.CPU_ABI != null && Build.CPU_ABI.contains("x86"))
							|| (Build.CPU_ABI2 != null && Build.CPU_ABI2.contains("x86"))) {
						url = fileDownloadParam.DOWNLOAD_X86_URL;
						md5ToCompare = fileDownloadParam.DOWNLOAD_X86_ZIP_MD5;
					}
				}
				boolean ret = HttpChannel.getInstance().downloadBigFileForISV(null, url, downloadPath,
						"ISV", downlaodCallback);
				// Timing starts after the download returns, so the logged unziptime covers hashing
				// and unzipping only.
				long startTime = System.currentTimeMillis();
				if (ret) {
					try {
						String md5 = WXUtil.getFileMd5Hash(downloadPath);
						// Case-insensitive comparison, so upper- and lower-case hex digests of the
						// same file match.
						if (md5ToCompare.compareToIgnoreCase(md5) == 0) {
							ArrayList<File> files = WXFileTools.unZipFile(new File(downloadPath),
									destDownloadFileDir.getAbsolutePath());
							WxLog.d("SoDownloadManager", "unziptime:" + (System.currentTimeMillis() - startTime));
							destDownloadFile.delete();//清理压缩包
							// The flag is committed synchronously, so a later checkDownload finds
							// it and loads from the extracted files.
							SharedPreferences sp = context.getSharedPreferences(preferenceFileName, 0);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean(fileDownloadParam.zipSoName, true);
							editor.commit();
							if (files != null) {
								for (File file : files) {
									// Every extracted file is loaded, not just the names in
									// soNameList, in the order unZipFile returns them.
									System.load(file.getAbsolutePath());
									sIsSoLoaded = true;
									WxLog.d("SoDownloadManager", "libDir list files path:" + file.getAbsolutePath() + " "
											+ file.length());
								}
							}
							if (mSoDownloadProgressListener != null) {
								mSoDownloadProgressListener.onSuccess();
							}
						} else if (mSoDownloadProgressListener != null) {
							mSoDownloadProgressListener.onError(ERROR_CODE_CHECKSUM); // MD5校验失败
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (mSoDownloadProgressListener != null) {
							mSoDownloadProgressListener.onError(ERROR_CODE_OTHER_EXCEPTION);//其他异常
						}
					}
				} else {
					if (mSoDownloadProgressListener != null) {
						mSoDownloadProgressListener.onError(ERROR_CODE_HTTPFAIL);//下载失败
					}
					WxLog.d("SoDownloadManager", "download failed");

				}
			}
		});

	}
	/**
	 * onSuccess and onError are called on the pool thread that ran the download, not on the main
	 * thread.
	 */
	public interface FileDownloadListener {
		void onProgress(int progress);

		void onSuccess();

		void onError(int errCode);
	}
}
