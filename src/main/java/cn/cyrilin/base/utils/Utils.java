/*
 * Static helpers for the app: they format prices and money as plain strings or as spans with sized
 * parts, and they gather app and device identity (version, channel, android id, IMEI, MAC) into
 * one request map. Requests are signed by joining values in sorted key order, then hashing with
 * HMAC-SHA1 or MD5. One transparent progress dialog is kept in a static field that every caller
 * shares; it is built when needed and released by dismissProgress. Many helpers use the
 * BaseApplication instance when given no context, so that instance must exist before they run.
 * Other helpers build H5 page URLs and router actions, read cached city and advertisement JSON
 * from settings, and size unread badges.
 */
package cn.cyrilin.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.R;

import com.common.stat.util.DeviceHelper;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.IDialogCancelListener;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Holds only static members and mutable static state: the channel, the pop switch, the shared
 * progress dialog and a few public fields.
 */
public class Utils {

    /**
     * Returned by getChannel until setChannel replaces it. It is volatile, so a value written on
     * one thread is seen by readers on other threads.
     */
    private static volatile  String CHANNEL_NAME = "renvazo";
    /**
     * Read by canPopCouponDialog as the final answer once the one-second gap has passed. Setting
     * it to false turns off every coupon pop.
     */
    public static boolean ENABLE_POP = true;

    /**
     * Falls back to opaque black when the string is empty or not in '#' form.
     */
    public static int parseColor(String colorString) {
        return parseColor(colorString, Color.BLACK);
    }

    /**
     * Only strings that start with '#' and have 7 or 9 characters reach Color.parseColor, for
     * example "#ff0000" or "#80ff0000". "ff0000" and "#fff" return the default. A string of the
     * right shape with non-hex digits, such as "#zzzzzz", is still passed on, and Color.parseColor
     * throws IllegalArgumentException for it.
     */
    public static int parseColor(String colorString, int defaultColor) {
        if (EmptyUtils.isEmpty(colorString)) {
            return defaultColor;
        }
        if (colorString.charAt(0) == '#' && (colorString.length() == 7 || colorString.length() == 9)) {
            return Color.parseColor(colorString);
        }
        return defaultColor;
    }

    /**
     * 版本后台对比
     */
    public static boolean checkAppVersion(String currentVersion, String appVersion) {
        // Returns true only when appVersion is strictly newer than currentVersion. Empty input and
        // equal strings give false.
        if (StringUtil.isAnyEmpty(currentVersion, appVersion)) {
            return false;
        }
        if (currentVersion.equals(appVersion)) {
            return false;
        }
        // Dot-separated segments are compared as integers, not as text, so "1.10" is newer than
        // "1.9". A segment that is not a number, such as "1.2-beta", makes Integer.valueOf throw
        // NumberFormatException to the caller.
        String[] array1 = currentVersion.split("\\.");
        String[] array2 = appVersion.split("\\.");
        // The shorter version is padded with zeros. Comparing "1.2" with "1.2.0" gives [1,2,0]
        // against [1,2,0], so it returns false even though the strings differ.
        int length = Math.max(array1.length, array2.length);
        int num1[] = new int[length];
        int num2[] = new int[length];
        for (int i = 0; i < length; i++) {
            num1[i] = i < array1.length ? Integer.valueOf(array1[i]) : 0;
            num2[i] = i < array2.length ? Integer.valueOf(array2[i]) : 0;
        }
        // The first segment that differs decides. For "1.2.9" against "1.3" the second segment
        // compares 3 > 2, so the result is true before the third segment is read.
        for (int i = 0; i < length; i++) {
            if (num2[i] > num1[i]) {
                return true;
            } else if (num2[i] < num1[i]) {
                return false;
            }
        }
        return false;
    }

    /**
     * 背景透明的进度条,可被取消
     *
     * @param context
     */
    public static void showEmptyProgress(Context context) {
        // Cancelable form with no listener. Like the other overloads, it ends in the
        // three-argument showEmptyProgress.
        showEmptyProgress(context, true, null);
    }

    /**
     * 背景透明的进度条,可否被取消
     *
     * @param context
     * @param canCancel 是否可以被取消
     */
    public static void showEmptyProgress(final Context context, boolean canCancel) {
        showEmptyProgress(context, canCancel, null);
    }

    /**
     * 背景透明的进度条,可否被取消
     *
     * @param context
     * @param listener 取消进度条的监听器
     */
    public static void showEmptyProgress(final Context context, IDialogCancelListener listener) {
        showEmptyProgress(context, true, listener);
    }

    /**
     * The one progress dialog shared by every caller. It keeps a reference to the context it was
     * built with until dismissProgress clears it.
     */
    private static Dialog progressDialog;

    /**
     * 背景透明的进度条,可否被取消
     *
     * @param context
     * @param cancelable 可否被取消
     * @param listener   接受取消的监听器
     */
    public static void showEmptyProgress(final Context context, final boolean cancelable, final IDialogCancelListener listener) {
        // A null context does nothing: no dialog is shown and no exception is raised.
        if (context != null) {
            try {
                // A single dialog is shared across all callers. It is built when none exists or when
                // it was built on another activity, so a second call from the same screen while it
                // is showing reuses the first cancelable flag. Only the cancel listener is replaced
                // on each call.
                if (progressDialog != null && obtainActivity(progressDialog.getContext()) != obtainActivity(context)) {
                    // obtainActivity unwraps both contexts to their activities. A dialog built on
                    // a different activity is dismissed and dropped, so the new one attaches to
                    // the caller's window.
                    dismissProgress();
                    progressDialog = null;
                }
                if (progressDialog == null) {
                    // The dialog is shown before its window attributes are changed. The attributes
                    // and content view below are then applied to a window that is already showing.
                    progressDialog = new Dialog(context, R.style.myDialogStyle);
                    progressDialog.show();
                    WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
                    // A dimAmount of 0 leaves the screen behind the spinner undimmed, so only the
                    // spinner layout is visible.
                    params.dimAmount = 0f;
                    params.alpha = 1f;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    progressDialog.getWindow().setAttributes(params);
                    progressDialog.getWindow().setContentView(R.layout.dialog_progress);
                    //点击对话框外不可取消
                    progressDialog.setCanceledOnTouchOutside(false);
                    // The cancelable flag is set only when the dialog is built. A later call from
                    // the same activity keeps the flag from the first call, whatever it passes.
                    progressDialog.setCancelable(cancelable);
                }
                // The cancel listener is replaced on every call, including by null. Only the most
                // recent caller hears a back-press cancel.
                progressDialog.setOnCancelListener(listener);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * dismiss Dialog progress
     */
    public static void dismissProgress() {
        // Clearing the field after dismiss makes the next showEmptyProgress build a fresh dialog.
        // An exception from dismiss is logged, and the field then stays set.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /** Asks the app's location service to start locating (its fix is then broadcast and kept). */
    public static void startLocation(Context context) {
        sendLocationMessage(context, com.renvazo.location.LocationService.MSG_START_LOCATION);
    }

    /** Asks the app's location service to stop locating. */
    public static void stopLocation(Context context) {
        sendLocationMessage(context, com.renvazo.location.LocationService.MSG_STOP_LOCATION);
    }

    /**
     * A null context falls back to the application instance. The service is started with an intent
     * that carries the message id in its extra, and the service decides what the id means.
     */
    private static void sendLocationMessage(Context context, int message) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, com.renvazo.location.LocationService.class);
        intent.putExtra(com.renvazo.location.LocationService.EXTRA_MESSAGE, message);
        context.startService(intent);
    }

    /** Logs a location fix's address and coordinates (the older layer's location service). */
    public static void dumpLocation(com.baidu.location.BDLocation location) {
        // Reads the location's fields directly, so a null location throws NullPointerException.
        LogUtils.log("Cyrilin", "location address is " + location.getAddrStr());
        LogUtils.log("Cyrilin", "location street is " + location.getStreet() + " : " + location.getStreetNumber());
        LogUtils.log("Cyrilin", "latitude: " + location.getLatitude() + ", longitude: " + location.getLongitude());
    }

    /**
     * 判断网络是否OK
     *
     * @param context 可以为null
     */
    public static boolean getNetState(Context context) {
        // A null context uses the application context. The result is true when there is an active
        // network and it reports itself available; real network types are all 0 or above, so the
        // last check passes for any of them.
        final Context appContent = context == null ? BaseApplication.getInstance().getApplicationContext() : context;
        ConnectivityManager cm = (ConnectivityManager) appContent.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        return info.getType() > -1;
    }

    /**
     * 判断网络是否正常
     */
    public static boolean isNetOk() {
        // Same test as getNetState, always on the application context.
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        return info.getType() > -1;
    }

    /**
     * wifi网络是否可用*
     */
    public static boolean isWifi() {
        // True only when the active network is Wi-Fi. With no active network the result is false.
        NetworkInfo ni = ((ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是调试状态
     */
    public static boolean isDebugging() {
        // Reads the flag kept by BaseApplication; nothing is computed here.
        return BaseApplication.IS_DEBUG;
    }

    /**
     * 获取当前app下载渠道，默认返回helijia
     */
    public static String getChannel() {
        // Gives the value set by setChannel, or the initial value of CHANNEL_NAME when setChannel
        // was never called.
        return CHANNEL_NAME;
    }

    /** The older form with a context; the channel does not depend on it. */
    public static String getChannel(Context context) {
        // The context is ignored, so passing null is allowed.
        return getChannel();
    }

    /**
     * No check is made: null or empty is stored as given and then returned by getChannel and put
     * into getDeviceInfo.
     */
    public static void setChannel(String channel) {
        CHANNEL_NAME = channel;
    }

    /**
     * 获取当前app的versionName
     */
    public static String getVersionName() {
        // Asks the package manager for this app's own package. If the lookup fails, it logs and
        // returns the name BaseApplication holds instead.
        PackageManager manager;
        PackageInfo info;
        try {
            Context context = BaseApplication.getInstance().getApplicationContext();
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
            return BaseApplication.getVersionName();
        }
    }

    /**
     * 获取当前app的packageName
     */
    public static String getPackageName() {
        // Returns "Unknown" when the package lookup fails; the exception is dropped without
        // logging.
        PackageManager manager;
        PackageInfo info;
        String packageName = "Unknown";
        try {
            Context context = BaseApplication.getInstance().getApplicationContext();
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageName;
    }

    /**
     * 获取当前app的versionCode
     */
    public static int getVersionCode() {
        // Uses the int versionCode field of PackageInfo. It returns 0 when the lookup fails, and 0
        // cannot be told apart from a real code of 0.
        PackageManager manager;
        PackageInfo info;
        int versionCode = 0;
        try {
            Context context = BaseApplication.getInstance().getApplicationContext();
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Lines are joined with no separator, because readLine strips line ends: "a\nb" comes back as
     * "ab". Bytes are decoded with the platform default charset. The stream is closed in finally
     * even if reading throws.
     */
    public static String read(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in), 1000);
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            in.close();
        }
        return builder.toString();
    }

    /**
     * 将字节数组转化为16进制字符串
     *
     * @param bytes 字节数组
     */
    public static String toHexString(byte[] bytes) {
        // Masking with 0xFF reads each byte as unsigned: byte -1 becomes 255 and then "ff".
        // One-digit values get a leading zero, so 0x0a gives "0a" and every byte gives exactly two
        // characters. A null array throws NullPointerException.
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            String value = Integer.toHexString(b & 0xFF);
            if (value.length() == 1) {
                builder.append('0');
            }
            builder.append(value);
        }
        return builder.toString().toLowerCase();
    }

    public static final String SYMBOL = "¥";

    public static String getPriceText(double price) {
        // Grouped with two decimals, for example 1234.5 gives "¥1,234.50".
        return SYMBOL + format2(price);
    }


    /**
     * 整数价格自动去掉.00
     */
    public static String getAutoFormatPrice(double price, boolean formated) {
        // When formated is false and the price has no fraction, everything from the last '.' is
        // cut: 1234.0 gives "¥1,234.00" and then "¥1,234". 12.5 keeps "¥12.50". A price outside
        // the int range never equals its int cast, so it keeps its decimals.
        String str = SYMBOL + format2(price);
        if (!formated) {
            if (price == (int) price) {
                if (str.lastIndexOf(".") != -1) {
                    int position = str.lastIndexOf(".");
                    str = str.substring(0, position);
                }
            }
        }
        return str;
    }

    /**
     * 价格没有小数. 则不显示小数点
     */
    public static String getNoneZeroFormatPrice(double price) {
        // The "#.##" pattern drops trailing zeros and keeps at most two decimals: 12.50 gives
        // "12.5" and 12.0 gives "12". Extra digits are rounded with DecimalFormat's default
        // HALF_EVEN mode.
        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(price);
        return SYMBOL + moneyStr;
    }

    /**
     * 价格没有小数. 则不显示小数点(不包括符号¥)
     */
    public static String getNoneZeroFormatOnlyPrice(double price) {
        // Same pattern as getNoneZeroFormatPrice without the symbol, so 8.0 gives "8".
        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(price);
        return moneyStr;
    }

    /**
     * 整数价格自动去掉.00
     */
    public static String autoFormatPrice(double price, boolean formated) {
        // Adds no currency symbol; otherwise the same as the three-argument form.
        return autoFormatPrice(price, formated, false);
    }

    /**
     * 整数价格自动去掉.00
     */
    public static String autoFormatPrice(double price, boolean formated, boolean needSymbol) {
        // Uses formatSimple, so there is no grouping: 1234.0 gives "1234.00" and then "1234" when
        // formated is false, with "¥" in front only if needSymbol is true.
        String str = (needSymbol ? SYMBOL : "") + formatSimple(price);
        if (!formated) {
            if (price == (int) price) {
                if (str.lastIndexOf(".") != -1) {
                    int position = str.lastIndexOf(".");
                    str = str.substring(0, position);
                }
            }
        }
        return str;
    }

    public static SpannableString getAutoFormatPrice(double price, int symbolSize, int numberSize, int xiaoshuSize) {
        // Always trims whole-number prices (formated is false) and removes any spaces before the
        // string is styled. The span offsets in getSpannableString count characters of this
        // cleaned string.
        String str = getAutoFormatPrice(price, false).replaceAll(" ", "");
        return getSpannableString(symbolSize, numberSize, xiaoshuSize, str);
    }

    public static SpannableString getNoZeroFormatPrice(double price, int symbolSize, int numberSize, int xiaoshuSize) {
        // The "#.##" form can have one decimal digit, as in "¥12.5". The decimal span then covers
        // ".5".
        String str = getNoneZeroFormatPrice(price).replaceAll(" ", "");
        return getSpannableString(symbolSize, numberSize, xiaoshuSize, str);
    }

    public static SpannableString getAutoFormatPrice(Double price, boolean formated, int symbolSize, int numberSize, int xiaoshuSize) {
        // The boxed price is unboxed when passed on, so a null Double throws NullPointerException
        // here.
        String str = getAutoFormatPrice(price, formated).replaceAll(" ", "");
        // A symbolSize of 0 removes the ¥ sign from the text. getSpannableString then styles the
        // digits from index 0.
        if (symbolSize == 0) {
            str = str.replaceAll(SYMBOL, "");
        }
        return getSpannableString(symbolSize, numberSize, xiaoshuSize, str);
    }

    /**
     * The digits start at index 1 when the currency symbol sits at index 0, else at index 0. From
     * there up to the last '.' gets numberSize, and the '.' through the end gets xiaoshuSize. Sizes are in dip. A numberSize of
     * 0 leaves only the symbol sized.
     */
    private static SpannableString getSpannableString(int symbolSize, int numberSize, int xiaoshuSize, String str) {
        // Worked offsets for "¥1,234.50": the symbol covers 0..1, lastIndexOf(".") is 6, so
        // "1,234" covers 1..6 with numberSize and ".50" covers 6..9 with xiaoshuSize. The true
        // flag to AbsoluteSizeSpan means the sizes are in dip.
        SpannableString spannableString = new SpannableString(str);
        // 整数, 小数设置不同尺寸
        if (symbolSize != 0) {
            // The first character is sized whenever symbolSize is non-zero, whether or not it is
            // the symbol.
            spannableString.setSpan(new AbsoluteSizeSpan(symbolSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (numberSize == 0) {
            return spannableString;
        }
        int start = str.startsWith(SYMBOL) ? 1 : 0;
        if (str.contains(".")) {
            spannableString.setSpan(new AbsoluteSizeSpan(numberSize, true), start, str.lastIndexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(xiaoshuSize, true), str.lastIndexOf("."), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(numberSize, true), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @NonNull
    public static SpannableString getSpannableStringText(int priceColor, int symbolSize, int numberSize, int xiaoshuSize, String str) {
        // The last "¥" in the text is the anchor: text before it is left plain, and a text without
        // "¥" comes back with no spans. For "券后¥88.5" the anchor is 2, the color covers 2..7, "88"
        // covers 3..5 and ".5" covers 5..7.
        int index = str.lastIndexOf(Utils.SYMBOL);
        SpannableString spannableString = new SpannableString(str);
        if (index != -1) {
            if (symbolSize != 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(symbolSize, true), index, index + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new ForegroundColorSpan(priceColor), index, str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (str.contains(".")) {
                // Unlike getSpannableString, a numberSize of 0 is not treated as "skip". The spans
                // are still added with size 0.
                spannableString.setSpan(new AbsoluteSizeSpan(numberSize, true), index + 1, str.lastIndexOf("."),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(xiaoshuSize, true), str.lastIndexOf("."), str.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new AbsoluteSizeSpan(numberSize, true), index + 1, str.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static SpannableString formatBalance(double money) {
        // Below 100000 the amount is shown with two decimals and no styling. From there on it
        // becomes whole units of ten thousand, cut down, with "+" when there is a remainder:
        // 123456.7 gives wan 12, and 120000 < 123456.7, so "12万+". Exactly 100000 gives "10万".
        if (money < 100000) {
            return new SpannableString(formatMoney(money));
        }
        int wan = (int) (money / 10000);
        String ret = wan + "万";
        if (money > wan * 10000) {
            ret += "+";
        }
        SpannableString span = new SpannableString(ret);
        // Shrinks the suffix, from the end of the number digits to the end of the text ("万" or
        // "万+"), to 60% of the surrounding size.
        span.setSpan(new RelativeSizeSpan(0.6f), (wan + "").length(), ret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 格式化金额(保留2位小数)
     */

    public static String formatMoney(double moneyDouble) {
        //定义格式化器
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(moneyDouble);
    }

    /**
     * 格式化金额(千分位)
     */
    public static String format(double value) {
        // For negatives DecimalFormat applies its own minus sign.
        DecimalFormat format = new DecimalFormat("###,##0.00");
        // Example: 1234567.891 gives "1,234,567.89" and 0 gives "0.00". DecimalFormat built this
        // way takes its separators from the default locale.
        return format.format(value);
    }

    /**
     * 格式化金额(千分位, 两位小数)
     */
    public static String format2(double value) {
        // Same pattern as format. getPriceText and getAutoFormatPrice build on this one.
        DecimalFormat format = new DecimalFormat("###,##0.00");
        return format.format(value);
    }

    /**
     * 格式化金额, 但不加千分位
     */
    public static String formatSimple(double value) {
        // The grouping is left out so the result can be read back as a number: 1234.5 gives
        // "1234.50".
        DecimalFormat format = new DecimalFormat("##0.00");
        return format.format(value);
    }

    public static int dip2px(Context context, float dpValue) {
        // A null context uses the application context. Adding 0.5 before the int cast rounds
        // positive values to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        // Negative values are truncated toward zero instead.
        final Context appContent = context == null ? BaseApplication.getInstance().getApplicationContext() : context;
        final float scale = appContent.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static float dip2px2(float dpValue) {
        //指定单位为COMPLEX_UNIT_DIP,即dp,applyDimension函数就帮我们把dp转换成px了
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, BaseApplication.getInstance().getResources().getDisplayMetrics());
        return px;
    }

    public static int dip2px(float dpValue) {
        // Same rounding as the context form, always with the application's display metrics.
        final float scale = BaseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Number dp) {
        // Accepts any Number, such as an Integer or a Double, through floatValue, with the same
        // +0.5 rounding.
        float density = BaseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp.floatValue() * density + 0.5f);
    }


    /**
     * 获取设备的android_id
     */
    public static String getDeviceId() {
        // Reads ANDROID_ID from secure settings. Any exception is logged and gives "".
        Context context = BaseApplication.getInstance();
        try {
            //通过系统android_id获取
            String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            return androidId;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    public static String getUniqueId() {
        // Joins the IMEI and then the android id, adding each only when it is non-empty, and
        // returns the 32-character MD5 hex of the result. If either part becomes available later,
        // the id changes.
        String imeiCode = getImei();
        String unique = "";
        if (StringUtil.isNotEmpty(imeiCode)) {
            unique += imeiCode;
        }
        String deviceId = getDeviceId();
        if (StringUtil.isNotEmpty(deviceId)) {
            unique += deviceId;
        }
        String uniqueId = md5Signture(unique);
        return uniqueId;
    }

    /**
     * IMEI编号获取,
     * 需要动态权限READ_PHONE_STATE
     */
    public static String getImei() {
        try {
            Context context;
            // On API levels above 28 the IMEI is read only when both READ_PRIVILEGED_PHONE_STATE
            // and READ_PHONE_NUMBERS are granted. Below that, READ_PHONE_STATE alone is enough. In
            // every other case, or on any exception, "" is returned.
            if (Build.VERSION.SDK_INT > 28) {
                boolean isGranted = ActivityCompat.checkSelfPermission(BaseApplication.getInstance().getApplicationContext(),
                        "android.permission.READ_PRIVILEGED_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
                if (isGranted) {
                    context = BaseApplication.getInstance();
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    boolean has = ActivityCompat.checkSelfPermission(context,
                            "android.permission.READ_PHONE_NUMBERS") == PackageManager.PERMISSION_GRANTED;
                    if (has) {
                        return tm.getDeviceId();
                    }
                }

            } else {
                context = BaseApplication.getInstance();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                boolean isGranted = ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
                if (isGranted) {
                    return tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * 获取公共的设备信息
     */
    public static Map<String, String> getDeviceInfo() {
        // A new map is built on each call. The version name goes under both "version" and
        // "appVersion". Values that cannot be read come in as the helpers return them, for example
        // "" for imei or mac. appContext is used only for the MAC lookup.
        final Context appContext = BaseApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        String versionName = getVersionName();
        params.put("version", versionName);
        params.put("appVersion", versionName);
        params.put("version_code", String.valueOf(getVersionCode()));
        params.put("device_type", "Android");
        //通过系统android_id获取
        params.put("android_id", getDeviceId());
        params.put("imei", getImei());
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("os", Build.VERSION.RELEASE);
        params.put("channel", getChannel());
        params.put("serial", Build.SERIAL);
        params.put("uuid", Settings.getUuid());
        params.put("openUDID", getUniqueId());
        // getUniqueId recomputes the IMEI and android id here, so each of them is read twice per
        // call.
        params.put("mac", getMacAddress(appContext));
        return params;
    }

    private static String getMacAddress(Context context) {
        String mac = "";
        final Context appContext = (context == null ? BaseApplication.getInstance().getApplicationContext() : context);
        // The MAC is read only when fine location permission is granted; otherwise "" is returned.
        // A null connection info or any exception also gives "".
        boolean isGetmac = ActivityCompat.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        if (isGetmac) {
            try {
                WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return mac;
    }

    /**
     * Each character is XORed with the key character at i modulo the key length, so the key
     * repeats for long input. XOR undoes itself: xor(xor(s)) equals s. A null input throws
     * NullPointerException.
     */
    public static String xor(String strBytes) {
        String KEY = "com.renvazo";
        int len = KEY.length();
        StringBuilder result = new StringBuilder();
        // 异或操作
        for (int i = 0; i < strBytes.length(); i++) {
            char c = (char) (strBytes.charAt(i) ^ KEY.charAt(i % len));
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Keys are sorted in natural String order (case-sensitive, so uppercase sorts before
     * lowercase). Only the values are joined, with no separators, and empty or null values are
     * skipped. Example: {b:"2", a:"1", c:""} gives "12". The joined string is logged.
     */
    public static String getSignature(Map<String, String> params) {
        Set<String> keys = params.keySet();
        List<String> keyList = new ArrayList<String>();
        for (String key : keys) {
            keyList.add(key);
        }
        Collections.sort(keyList);
        StringBuilder signature = new StringBuilder();
        for (String key : keyList) {
            if (!TextUtils.isEmpty(params.get(key))) {
                signature.append(params.get(key));
            }
        }
        LogUtils.log("Utils", "signature parameter is " + signature);
        return signature.toString();
    }

    /**
     * Algorithm name passed both to SecretKeySpec and to Mac.getInstance, so the key and the MAC
     * always use the same algorithm.
     */
    private static String HMACSHA1_ALGORITHM = "HmacSHA1";

    public static String sha1Signature(String data) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException {
        // The data is logged before signing. The key is the stored token, Base64-decoded, turned
        // into a String with the platform default charset, passed through xor, and then encoded as
        // UTF-8 bytes. The data is signed as UTF-8 bytes.
        LogUtils.log("sha1", "sha1 signature for " + data);
        String key = xor(new String(Base64.decode(Settings.getToken())));
        return sha1Signature(data.getBytes("utf-8"), key.getBytes("utf-8"));
    }

    @SuppressWarnings("deprecation")
    private static String sha1Signature(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec signingKey = new SecretKeySpec(key, HMACSHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMACSHA1_ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(content);
        LogUtils.log("sha1", "sha1 hmac is " + toHexString(rawHmac));
        String result = Base64.encode(rawHmac);
        LogUtils.log("sign", result);
        return result;
    }

    /**
     * 普通的MD5加密，使用UTF-8编码
     */
    public static String md5Signture(String content) {
        // Checked exceptions are wrapped in RuntimeException, so callers need no try. A null
        // content throws NullPointerException.
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(content.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Values below 0x10 get a leading "0", so the result is always 32 lowercase hex
            // characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static boolean isStartAdvertisement() {
        // Expects stored JSON of the form {"contents":{"begin":...,"end":...}} with millisecond
        // times. True only when now is strictly between them: with begin 1000 and end 2000, now
        // 1500 is true and now 1000 is false. Missing keys or bad numbers are logged and give
        // false.
        String loadingInfo = Settings.getLoadingInfo();
        LogUtils.log("startAdvertisement", "loadingInfo=" + loadingInfo);
        if (TextUtils.isEmpty(loadingInfo)) {
            return false;
        } else {
            try {
                JSONObject json = new JSONObject(loadingInfo);
                JSONObject contents = json.getJSONObject("contents");
                String begin = contents.getString("begin");
                String end = contents.getString("end");
                long now = System.currentTimeMillis();
                if (now > Long.parseLong(begin) && now < Long.parseLong(end)) {
                    //处在有效期
                    return true;
                }
                return false;
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return false;
            }
        }
    }

    /**
     * 是否来自百度渠道
     */
    public static boolean isBdChannel(String referer) {
        // Case-insensitive match against four fixed referer values. Empty or null gives false.
        if (TextUtils.isEmpty(referer)) {
            return false;
        }
        if (!"baiduSEM".equalsIgnoreCase(referer) && !"baidu".equalsIgnoreCase(referer)
                && !"91".equalsIgnoreCase(referer) && !"anzhuo".equalsIgnoreCase(referer)) {
            return false;
        }
        return true;
    }

    /**
     * 隐藏手机号
     */
    public static String getMaskMobile(String mobile) {
        // Characters 3..6 (the fourth to seventh) are replaced: "13812345678" gives "138****5678".
        // Any input of 7 or more characters is masked the same way and keeps its tail. Shorter or
        // empty input gives a fixed placeholder text.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
            return "未绑定手机号";
        }
        StringBuffer buf = new StringBuffer(mobile);
        buf.replace(3, 7, "****");
        return buf.toString();
    }

    /*
     * 格式化手机号 3-4-4形式展示
     */
    public static String getFormatMobile(String mobile) {
        // Spaces are stripped first, so input that is already formatted is split again: "138 1234
        // 5678" becomes "13812345678" and then "138 1234 5678". Other lengths come back stripped
        // but not split.
        if (StringUtil.isEmpty(mobile)) {
            return "";
        }
        mobile=mobile.replaceAll(" ","");
        if (mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);

    }

    public static boolean isOnMainThread() {
        // Compares the calling thread's looper with the main looper. A thread with no looper gets
        // null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int max_scroll_height = 0;

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // The first attempt reads the status bar dimen id from the internal resource class by
        // reflection, then turns it into pixels. Any failure is logged and leaves sbar at 0.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = BaseApplication.getInstance().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            LogUtils.e(e1.toString());
        }
        // A 0 from the reflection attempt falls back to a public identifier lookup. 0 comes back
        // only when both ways fail.
        if (sbar == 0) {
            return getStatusBarHeight(BaseApplication.getInstance());
        }
        return sbar;
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when no such resource exists, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取第三方账户类型
     *
     * @param userType 1-微博，2-微信，其他-QQ
     */
    public static String getThirdAccountType(String userType) {
        // "1" and "2" map to the first two labels. Any other non-empty value, such as "3" or "x",
        // gives the default label; empty gives "".
        if (StringUtil.isEmpty(userType)) {
            return "";
        }
        String thirdAccountType = "QQ";
        if ("1".equals(userType)) {
            thirdAccountType = "微博";
        } else if ("2".equals(userType)) {
            thirdAccountType = "微信";
        }
        return thirdAccountType;
    }

    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    public static boolean isMobilePhone(String mobiles) {
        // The pattern is compiled on every call. Spaces or a country code make it fail, so "138
        // 1234 5678" is false. A null argument throws NullPointerException from matcher.
        return Pattern.compile("^1[3456789][0-9]{9}$").matcher(mobiles).matches();
    }

    public static void makeCall(Context context, String phone) {
        // A null context falls back to the application context. FLAG_ACTIVITY_NEW_TASK is needed
        // because that context is not an activity.
        Context appContent = null;
        if (context == null) {
            appContent = BaseApplication.getInstance().getApplicationContext();
        } else {
            appContent = context;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            Uri uri = Uri.fromParts("tel", phone, null);
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so it
            // needs no call permission. If the intent cannot be started, a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContent.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(appContent, "该设备不支持拨打电话功能");
        }
    }

    /**
     * 获取拼单详情地址
     *
     * @param orderSeq
     */
    public static String getOrderDetailGroupUrl(String orderSeq) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        // Extra params are added to the common map and appended as a query. The fragment route is
        // added after the query, so the H5 page reads its route from the part after "#".
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        params.put("orderSeq", orderSeq);
        params.put("user_id", Settings.getUserId());
        params.put("token", Settings.getToken());
        params.put("from_type", "app");
        String url = H5URL.H5_ORDER_DETAIL_GROUP;
        url = NetUtils.appendMapToUrlBuilder(url, params);
        url += "#/detail";
        return url;
    }


    /**
     * 获取申请售后地址
     *
     * @param orderSeq
     * @param serviceSeq
     */
    public static String getOrderApplyAfterSaleUrl(String orderSeq, String serviceSeq, String status) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        // Like the order detail URL, it carries the user id and token, and adds serviceSeq and
        // status for the after-sale form.
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        params.put("serviceSeq", serviceSeq);
        params.put("orderSeq", orderSeq);
        params.put("user_id", Settings.getUserId());
        params.put("token", Settings.getToken());
        params.put("from_type", "app");
        params.put("status", status);
        String url = H5URL.applyAfterSale();
        url = NetUtils.appendMapToUrlBuilder(url, params);
        url += "#/afterSaleApply";
        return url;
    }

    /**
     * 获取申请售后详情
     *
     * @param orderSeq
     * @param serviceSeq
     * @param status
     * @param afterSaleCode
     */
    public static String getOrderAfterSaleDetailUrl(String orderSeq, String serviceSeq, String status, String afterSaleCode) {
        if (StringUtil.isEmpty(orderSeq)) {
            return "";
        }
        // Unlike the apply URL, this one carries no user id or token, only the order, service,
        // status and after-sale code.
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        params.put("serviceSeq", serviceSeq);
        params.put("orderSeq", orderSeq);
        params.put("status", status);
        params.put("afterSaleCode", afterSaleCode);
        String url = H5URL.applyAfterSale();
        url = NetUtils.appendMapToUrlBuilder(url, params);
        url += "#/afterSaleDetail";
        return url;
    }

    public static String getOrderCancelDetail(String serviceSeq) {
        if (StringUtil.isEmpty(serviceSeq)) {
            return "";
        }
        // The route is sent twice: once as the "router" query param and once in the fixed fragment
        // added after the query.
        Map<String, String> params = WebViewURLUtil.Companion.getCommonMap();
        params.put("serviceSeq", serviceSeq);
        params.put("router", "refundDetail");
        String str = H5URL.cancelServiceDetail();
        str = NetUtils.appendMapToUrlBuilder(str, params);
        str += "#/refundDetail?_k=4nflra";
        return str;
    }

    /**
     * Empty input gives 0. Text that does not parse is logged and also gives 0. Double.valueOf
     * trims outer whitespace, so " 1.5 " gives 1.5.
     */
    public static double getDouble(String value) {
        if (StringUtil.isEmpty(value)) {
            return 0d;
        }
        double d = 0;
        try {
            d = Double.valueOf(value);
        } catch (Exception ex) {

            LogUtils.e(ex.getMessage());
        }
        return d;
    }

    public static boolean isDeveloperDebug() {
        return false && Utils.isDebugging();
    }

    /**
     * 打开IM
     *
     * @param imId
     */
    public static void openIm(String imId) {
        // The same id is used as both the IM user and the artisan.
        openIm(imId, imId);
    }

    /**
     * 打开IM
     *
     * @param imUserId
     * @param artisanId
     */
    public static void openIm(String imUserId, String artisanId) {
        if (StringUtil.isEmpty(imUserId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imUserId", imUserId);
        artisanId = !TextUtils.isEmpty(artisanId) ? artisanId : imUserId;
        params.put("artisanId", artisanId);
        HRouter.action(action("action/im/openChatUI"), params);
    }

    public static void openIm(String imUserId, String artisanId,
                              String name,
                              String productId, String cardId,
                              String price,
                              String productName,
                              String headIconUrl) {
        if (StringUtil.isEmpty(imUserId)) {
            return;
        }

        // In this form artisanId is not defaulted, and null values are put as they are. Only
        // cardId is added conditionally, when it is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("imUserId", imUserId);
        params.put("artisanId", artisanId);
        params.put("name", name);
        params.put("productId", productId);
        params.put("price", price);
        params.put("productName", productName);
        params.put("iconUrl", headIconUrl);
        if (StringUtil.isNotEmpty(cardId)) {
            params.put("cardId", cardId);
        }
        HRouter.action(action("action/im/openChatUI"), params);
    }

    /** Shows the verified-artisan mark when the artisan is an S-level one, hides it otherwise. */
    public static void bindLevel(boolean is_s, boolean is_q, android.widget.ImageView level_img) {
        if (is_s) {
            level_img.setImageResource(R.drawable.level3_v_small);
            level_img.setVisibility(android.view.View.VISIBLE);
        } else {
            level_img.setVisibility(android.view.View.GONE);
        }
    }

    /** The beauty-assistant page for a product: the page address with the product id added. */
    public static String getYimeiHelper(String page, String productId) {
        // Adds with "&" when the page already has a query, and with "?" otherwise: "page?a=1"
        // becomes "page?a=1&productId=5". A null productId gives an empty value. An empty page is
        // returned unchanged.
        if (StringUtil.isEmpty(page)) {
            return page;
        }
        return page + (page.contains("?") ? "&" : "?") + "productId=" + (productId == null ? "" : productId);
    }

    /**
     * Adds the client scheme only when it is missing, so calling it again on its own result
     * changes nothing. Empty input gives "".
     */
    public static String open(String url) {
        String prefix = "hljclient://";
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(prefix)) {
            return url;
        }
        return prefix + url;
    }

    /**
     * Same rule as open, with the action scheme. The IM helpers here pass their paths through it.
     */
    public static String action(String url) {
        String prefix = "haction://";
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(prefix)) {
            return url;
        }
        return prefix + url;
    }

    /**
     * @param color 比如 #fffff 这类非法颜色会输出空
     */
    public static String getColor(String color) {
        // The text is first tried as given; Color.parseColor also accepts names such as "red". If
        // that fails, '#' is added in front and it is tried again, so "ff0000" gives "#ff0000".
        // "#fffff" fails both tries and gives "".
        if (StringUtil.isEmpty(color)) {
            return "";
        }
        try {
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
        }
        if (color.charAt(0) != '#') {
            color = "#" + color;
        }
        try {
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
        }
        return "";
    }

    public static String formatTime(long timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.US);

        // Milliseconds are cut down to whole seconds, so 999 ms shows as "00:00".
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        // Hours appear only when at least one hour is present, and they do not wrap: 3,725,000 ms
        // gives "01:02:05", 65,000 ms gives "01:05", and 100 hours gives "100:00:00".
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static Map<String, String> getAppExtraInfo() {
        // Returns BaseApplication's own map object, so changes the caller makes reach every later
        // reader.
        return BaseApplication.APP_EXTRA_INFO;
    }

    public static boolean isStatusBarTransparent() {
        // True on KitKat and later, from the platform version alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 服务端版本是否高于当前版本
     */
    public static boolean isServerVersionUpdate(VersionUpdateBean versionUpdateBean) {
        // Compares the installed version name with the server's, using checkAppVersion rules. A
        // null bean throws NullPointerException.
        return checkAppVersion(getVersionName(), versionUpdateBean.version);
    }

    /**
     * 非wifi网络视为4G/流量
     */
    public static boolean is4GNet() {
        final Context context = BaseApplication.getInstance();
        // Any working network that is not Wi-Fi counts as mobile data, whatever its real type.
        return Utils.isNetOk() && !DeviceHelper.getInstance(context).isWiFiActive();
    }

    /**
     * 判断url是否是gif
     */
    public static boolean isGifUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        // Case-insensitive suffix test, so ".GIF" matches. A URL with a query after the extension,
        // such as "a.gif?x=1", does not match. The length check rejects the bare ".gif".
        return url.length() > 4 && url.toUpperCase().endsWith(".GIF");
    }

    /**
     * Check if the user has the global setting enabled or not.
     *
     * @return true : the global setting is enabled; false : disabled.
     */
    public static boolean isMsgPushOpened() {
        return NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * Opens this app's own details page in system settings. A null activity does nothing; a start
     * failure is logged.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.fromParts("package", activity.getApplication().getPackageName(), null));
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 获取商品价格
     */
    public static SpannableString getProductPrice(double price) {
        // Whole prices lose their decimals: 99.0 gives "¥99" in 22dip. 99.5 gives "¥99.50", with
        // "¥" and "99" in 22dip and ".50" in 11dip.
        return getAutoFormatPrice(price, false, 22, 22, 11);
    }

    /**
     * 返回原价字符串
     */
    public static String getOriginPrice(double price) {
        // Plain string with grouping. Whole prices lose ".00".
        return getAutoFormatPrice(price, false);
    }

    /**
     * 根据原图尺寸适配高度
     *
     * @param sourceW
     * @param sourceH
     */
    public static LinearLayout.LayoutParams fixImageViewSize(int sourceW, int sourceH) {
        // The width is the full screen width and the height keeps the source ratio: a 750x500
        // source on a 1080-pixel screen gives 1080*500/750 = 720. A zero width or height falls
        // back to wrap_content on both axes.
        if (sourceW == 0 || sourceH == 0) {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        int width = DeviceUtil.getScreenWidth();
        int height = Math.round(width * sourceH * 1.0f / sourceW);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Same sizing as fixImageViewSize, returned as RelativeLayout params.
     */
    public static RelativeLayout.LayoutParams fixImageViewSizeRl(int sourceW, int sourceH) {
        if (sourceW == 0 || sourceH == 0) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int width = DeviceUtil.getScreenWidth();
        int height = Math.round(width * sourceH * 1.0f / sourceW);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Same sizing as fixImageViewSize, returned as FrameLayout params.
     */
    public static FrameLayout.LayoutParams fixImageViewSizeFl(int sourceW, int sourceH) {
        if (sourceW == 0 || sourceH == 0) {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        int width = DeviceUtil.getScreenWidth();
        int height = Math.round(width * sourceH * 1.0f / sourceW);
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * 是否可以弹出优惠券弹框
     */
    public static boolean canPopCouponDialog(){
        // Blocks a pop within 1000 ms of the stored last pop time; after that, ENABLE_POP decides.
        // This method only reads the stored time and never updates it.
        long couponDialogLastPop = ExpandSettings.getCouponDialogLastPop();
        long now = System.currentTimeMillis();
        if (now - couponDialogLastPop < 1000) { // 1秒
            //1秒内不重复弹出
            return false;
        }
        return ENABLE_POP;
    }

    public static void clipCopyText(@NotNull String copyText){
        // Sets the primary clip with the label "text". Failures, such as a missing clipboard
        // service, are logged rather than thrown.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", copyText);
            clipboardManager.setPrimaryClip(clipData);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    public static Resources getResources() {
        return BaseApplication.getInstance().getResources();
    }

    /**
     * Null, blank, non-numeric and out-of-range text all give 0: "12a" gives 0 and "2147483648"
     * gives 0. A real "0" cannot be told apart from a failure.
     */
    public static int safeInt(String value){
        try {
            return Integer.parseInt(value);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Same rule as safeInt. parseDouble trims outer whitespace, and null gives 0.
     */
    public static double safeDouble(String value){
        try {
            return Double.parseDouble(value);
        }catch (Exception e){
            return 0;
        }
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableRes).mutate());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static String getProcessName(Context context) {
        // A null context gives null, and so does a scan that finds no process with this pid.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running processes for this pid. getRunningAppProcesses may return null on some
        // devices, which gives null here.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return null;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    public static Activity obtainActivity(Context context) {
        // Activity is checked first because an Activity is itself a ContextWrapper. Wrappers are
        // then unwrapped one level at a time through getBaseContext until an Activity is found. A
        // chain that ends without one, as an application context does, gives null.
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return obtainActivity(wrapper.getBaseContext());
        }
        return null;
    }

    public static <T> ArrayList<T> listOf(T... items) {
        // Returns a mutable ArrayList in argument order, so callers can add to it or remove from
        // it later.
        ArrayList<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    public static String replaceIllegalString(String srcStr) {
        if(EmptyUtils.isEmpty(srcStr)) return "";
        // "\s*" already matches runs of any whitespace, tabs and line breaks included, so all
        // whitespace is removed: " a b\n" gives "ab". Empty input gives "".
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(srcStr);
        return matcher.replaceAll("");
    }


    /**
     * 会员等级从1开始,最高12，对应资源icon_v0到icon_v11
     *
     * @param level
     */
    public static int getUserLevelIcon(int level) {
        // Levels run from 1 to 12 and map to drawables counted from 0: level 3 looks up "icon_v2".
        // Out-of-range levels, a missing resource or a lookup error all give 0.
        if (level > 0 && level <= 12) {
            try {
                return UIUtils.getResources().getIdentifier("icon_v"+(level-1),"drawable",BaseApplication.getInstance().getPackageName());
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is scaled to 0..255 and clamped, then placed in the top byte; the base color's own
        // alpha is dropped. 0.5 gives 127, that is 0x7F000000 plus the RGB. The two parts share no
        // bits, so the addition equals a bitwise OR.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
    * 提供精确的减法运算
    * @param v1
    * @param v2
    */
    public static double doubleSubtract(double v1,double v2){
        // Double.toString gives the shortest decimal form, so the subtraction is exact in decimal.
        // 0.3 - 0.1 gives 0.2 here, where plain double arithmetic gives 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    @SafeVarargs
    public static Map<String, Object> anyMapOf(Pair<String, ?>... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, ?> pair: pairs) {
            map.put(pair.first , pair.second);
        }
        return map;
    }

    public static String getCovid19InjectText() {
        return "接种疫苗";
    }

    public static String getCovid19PassText() {
        return "核酸阴性";
    }
    /**
     * 非法数据返回值均为0
     * @param sourceWidth
     * @param sourceHeight
     * @param targetWidth
     */
    public static int measureHeight(int sourceWidth, int sourceHeight, int targetWidth) {
        // Scales the source height to the target width, rounding half up: a 750x500 source at
        // width 300 gives 300*500/750 = 200. Any non-positive input gives 0.
        if (sourceHeight <= 0 || sourceWidth <= 0 || targetWidth <= 0) {
            return 0;
        }
        return  (int)((targetWidth * sourceHeight * 1.0 / sourceWidth) + 0.5);
    }

    /**
     * Computed once when the class is first loaded. BaseApplication and DeviceUtil must already
     * work at that moment, or the first use of any Utils member fails.
     */
    public static final int PERFORMANCE_DIALOG_HEIGHT = DeviceUtil.getScreenHeight() - dip2px(150f);


    public static String beaconText = null;

    /** Whether the IM account is signed in, as the IM module answers "action/im/isLogin" ("1"/"0"). */
    public static boolean isImLogin() {
        // Only a String "1" counts as signed in. Null, "0", or a non-String answer all give false.
        return "1".equals(HRouter.action(action("action/im/isLogin")));
    }

    /** The IM unread count ("action/im/unreadCount"); 0 when the IM module gives none. */
    public static int getUnreadCount() {
        Object count = HRouter.action(action("action/im/unreadCount"));
        // The answer is parsed through its string form, so a non-integer answer throws
        // NumberFormatException.
        return count == null ? 0 : Integer.parseInt(String.valueOf(count));
    }

    /** The IM unread count as badges show it ("action/im/unreadCountFormat"); "" when the IM module gives none. */
    public static String getUnreadCountFormat() {
        Object count = HRouter.action(action("action/im/unreadCountFormat"));
        return count == null ? "" : String.valueOf(count);
    }

    /** The unread badge: its text, and its shape and size by the text's length (taken from the older cn.cyrilin.utils.Utils). */
    public static void setMsgNumber(Context context,TextView notice,RelativeLayout.LayoutParams layoutParams,android.widget.FrameLayout.LayoutParams lp,String nummsg){
        if(notice != null){
            notice.setText(nummsg);
            // measure(0,0) measures with UNSPECIFIED in both directions, which gives the natural
            // size of the new text. The background must be a GradientDrawable, or the cast throws
            // ClassCastException.
            notice.measure(0,0);
            final int mh = notice.getMeasuredHeight();
            final int mw = notice.getMeasuredWidth();
            GradientDrawable gd = (GradientDrawable)notice.getBackground();
            // One character gives a circle whose side is the larger of the measured width and
            // height. Two or more give a rounded rectangle of 10dp radius, 5dp wider than the
            // text. Empty text gives a 10dp dot. A null nummsg throws NullPointerException.
            if(nummsg.length() == 1){
                gd.setShape(GradientDrawable.OVAL);
                final int width = mw >mh ? mw : mh;
                final int height = width;
                // layoutParams is used when non-null; otherwise lp must be non-null. The same
                // choice is made again when the params are applied below.
                if(layoutParams != null)
                {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }
                else
                {
                    lp.width = width;
                    lp.height = height;
                }
            }else if(nummsg.length() >= 2){
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(Utils.dip2px(context,10));
                if(layoutParams != null)
                {
                    layoutParams.width = Utils.dip2px(context,5) + mw;
                    layoutParams.height = mh;
                }
                else
                {
                    lp.width  = Utils.dip2px(context,5) + mw;
                    lp.height =  mh;
                }
            }else
               {
                if(layoutParams != null)
                {
                    layoutParams.width = Utils.dip2px(context,10);
                    layoutParams.height = Utils.dip2px(context,10);
                }
                else
                {
                    lp.width = Utils.dip2px(context,10);
                    lp.height = Utils.dip2px(context,10);
                }
            }
            if(layoutParams != null)
            {
                notice.setLayoutParams(layoutParams);
            }
            else
            {
                notice.setLayoutParams(lp);
            }
            notice.postInvalidate();
        }
    }

    /**
     * True when the object at the dotted path is null: the first segment names the root object,
     * each later one a declared field of the one before ("resp.data" tests resp.data).
     */
    public static boolean isFieldNull(Object object, String field) {
        if (field == null || field.indexOf(".") == -1) {
            return object == null;
        }
        String[] attrs = field.split("\\.");
        // Each step reads the field named by the next segment: for "resp.data.list", step one
        // reads data and step two reads list. getDeclaredField searches only the object's own
        // runtime class, so an inherited field fails and counts as null.
        for (int index = 0; index < attrs.length - 1; index++) {
            if (object == null) return true;
            try {
                java.lang.reflect.Field curfield = object.getClass().getDeclaredField(attrs[index + 1]);
                curfield.setAccessible(true);
                object = curfield.get(object);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                LogUtils.e(e.getMessage());
                return true;
            }
        }
        return object == null;
    }
    /**
     * The open cities of the older city screen, parsed from the reply it cached
     * (ExpandSettings.getCityList); empty when none is cached.
     */
    public static List<cn.cyrilin.address.model.City> getCityList() {
        List<cn.cyrilin.address.model.City> list = new ArrayList<>();
        String json = cn.cyrilin.base.ExpandSettings.getCityList();
        if (!TextUtils.isEmpty(json)) {
            // Parses with a new Gson on every call. Malformed JSON throws here; the city lookups
            // below catch that.
            cn.cyrilin.address.model.GetCityListRespone reply = new com.google.gson.Gson().fromJson(json,
                    cn.cyrilin.address.model.GetCityListRespone.class);
            if (reply != null && reply.data != null) {
                list.addAll(reply.data);
            }
        }
        return list;
    }

    /** The code of the open city of that name; "" when none matches. */
    public static String getRegionCodeByCity(String cityName) {
        try {
            // Linear scan where the first match wins. A null name or a null field throws
            // NullPointerException, which is caught, logged, and gives "".
            for (cn.cyrilin.address.model.City city : getCityList()) {
                if (city.cityName.contentEquals(cityName)) {
                    return city.cityCode;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /** The name of the open city with that code; "" when none matches. */
    public static String getCityByCode(String code) {
        try {
            for (cn.cyrilin.address.model.City city : getCityList()) {
                // Same scan as getRegionCodeByCity, matching on the code instead of the name.
                if (city.cityCode.contentEquals(code)) {
                    return city.cityName;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /** Whether the city code is an open city; an empty code is not, a list that can't be read counts as open. */
    public static boolean isInServiceRange(String cityCode) {
        if (TextUtils.isEmpty(cityCode)) {
            return false;
        }
        try {
            // Returns true on the first code that matches. A parse failure lands in the catch and
            // counts as open.
            for (cn.cyrilin.address.model.City city : getCityList()) {
                if (city.cityCode.contentEquals(cityCode)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /** HMAC-SHA1 (Base64) of input keyed with the raw stored token (no Base64/xor step). */
    public static String sha1SignatureByToken(String input) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException {
        LogUtils.log("sha1", "sha1 signature for " + input);
        // The input is logged before it is signed. Both the input and the token are encoded as
        // UTF-8, and a null token throws NullPointerException.
        return sha1Signature(input.getBytes("utf-8"), Settings.getToken().getBytes("utf-8"));
    }

    /** The group-buy (leader) price, styled like getAutoFormatPrice: sizes of the sign, the whole part and the decimals. */
    public static SpannableString getAutoFormatPintuanPrice(double price, int symbolSize, int numberSize, int xiaoshuSize) {
        // Passes straight to getAutoFormatPrice, so whole prices lose their decimals.
        return getAutoFormatPrice(price, symbolSize, numberSize, xiaoshuSize);
    }

    /**
     * Now as the reservation slots are compared: yyyyMMdd followed by the two-digit, 1-based
     * half-hour slot of the day (e.g. 14:40 on 2026-12-15 gives 2026121530).
     */
    public static long getNow(java.util.Calendar cal) {
        // The slot runs from 1 to 48: 00:00 to 00:29 is 01 and 23:30 to 23:59 is 48. It is
        // zero-padded so the number always has ten digits. The slot comes from the calendar's own
        // fields, while the date part is formatted in the default time zone.
        int slot = cal.get(java.util.Calendar.HOUR_OF_DAY) * 2 + (cal.get(java.util.Calendar.MINUTE) >= 30 ? 1 : 0) + 1;
        return Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(cal.getTime())
                + (slot < 10 ? "0" + slot : String.valueOf(slot)));
    }
}
