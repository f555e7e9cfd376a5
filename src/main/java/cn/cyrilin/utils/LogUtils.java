/*
 * Debug-only logging: each method does nothing unless Config.ENABLE_DEBUGLOG is set. When it is,
 * the message goes to logcat (or Logger for e) and is appended to a file named "logfile" in the
 * external storage root. The static writer, date format and init flag are shared, and the init and
 * write methods are synchronized on the class. The file opens lazily on the first write, and a
 * file over 5 MB is deleted when it is opened.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.utils.NetUtils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.cyrilin.base.BaseApplication;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 日志记录工具类
 */
public class LogUtils {
	public static final String globaltag = "renvazo :";

	/**
	 * The tagged variants write "TAG : content" to the file, while logcat gets the global prefix
	 * before the content.
	 */
	public static void log(String TAG, String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Log.i(TAG, globaltag + content);
			writetoFile(TAG + " : " + content);
		}

	}

	public static void logError(String TAG, String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Log.e(TAG, globaltag + content);
			writetoFile(TAG + " : " + content);
		}

	}

	public static void logWarring(String TAG, String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Log.w(TAG, globaltag + content);
			writetoFile(TAG + " : " + content);
		}

	}

	public static void logInfo(String TAG, String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Log.i(TAG, globaltag + content);
			writetoFile(TAG + " : " + content);
		}
	}

	public static void i(String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Log.i(globaltag, " " + content);
			writetoFile(content);
		}
	}

	public static void logHttp(String path, Map map) {
		if (Config.ENABLE_DEBUGLOG) {
			String requset = NetUtils.appendMapToUrlBuilder(path, map);
			Log.i(globaltag, "request url " + requset);
			writetoFile(requset);
		}
	}

	public static void e(String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Logger.e(content);
			writetoFile(content);
		}
	}

	/**
	 * Logs at logcat's error level even though it is the warning helper.
	 */
	public static void w(String content) {
		if (Config.ENABLE_DEBUGLOG) {
			Log.e(globaltag, " " + content);
			writetoFile(content);
		}
	}

	private static FileWriter filewriter = null;

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes. It is checked only when the file logger is initialised,
	 * not on each write.
	 */
	private final static int MAX_LENGTH = 5 * 1024 * 1024;

	private static boolean initfileLogger = false;

	public synchronized static void initFileLogger(Context context) {
		if (context == null) {
			context = BaseApplication.getInstance();
		}
		if (context == null) {
			return;
		}
		if (Config.ENABLE_DEBUGLOG) {
			context.getExternalCacheDir();
			File logfile = new File(Environment.getExternalStorageDirectory(), "logfile");
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			if (!logfile.exists()) {
				try {
					logfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(globaltag, "create log file error:" + e.getMessage());
					return;
				}
			} else if (logfile.length() > MAX_LENGTH) {
				logfile.delete();
				w("log file is outof size 5MB");
				return;
			}
			try {
				filewriter = new FileWriter(logfile, true);
				// The flag is set only after the writer opens. If creation fails, it stays false
				// and every later write tries init again.
				initfileLogger = true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private static SimpleDateFormat format;

	public static synchronized void writetoFile(String content) {
		if (BaseApplication.getInstance() != null && Config.ENABLE_DEBUGLOG ) {
			// Writes are attempted when the logger is not yet initialised, to trigger lazy init,
			// or when it is initialised with an open writer.
			if(!initfileLogger||(initfileLogger&&filewriter!=null)) {
				if(!initfileLogger) {
					initFileLogger(BaseApplication.getInstance().getApplicationContext());
				}
				try {
					if (filewriter != null) {

						// format is assigned in init before the writer opens, so it is set
						// whenever filewriter is not null. Each line is flushed at once, so it is
						// written out even if the process dies soon after.
						filewriter.write(format.format(new Date(System.currentTimeMillis())) + " : " + content + "\n");
						filewriter.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
