/*
 * Static helpers for an Android app: a shared progress dialog, app and device facts, price and
 * balance text with sized spans, a city list parsed from stored JSON, request signing, and small
 * view, text and reflection checks. The progress dialog lives in one static field, so
 * showEmptyProgress and dismissProgress must be paired: a later show reuses the existing dialog
 * until a dismiss clears it. City lookups read the city list through getCityList, and two of them
 * fill the static cache the first time they run. Signing is done in two steps: getSignature builds
 * the text from the parameters, and an HMAC-SHA1 overload signs that text with a key taken from
 * the stored token. Device info is built once, saved as a URL-encoded string in Settings, and
 * decoded from there on later calls.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.utils.StringUtil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.address.model.City;
import cn.cyrilin.address.model.GetCityListRespone;
import cn.cyrilin.service.LocationService;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.renvazo.widget.data.model.ThwartContent;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Utils {
    public static int max_scroll_height = 0;
    /**
     * The single dialog shared by every caller. It keeps a reference to the Context it was built
     * with until dismissProgress sets the field back to null.
     */
    private static Dialog progressDialog;
    /**
     * The algorithm name is passed to both SecretKeySpec and Mac.getInstance, so the key and the
     * MAC always agree on the algorithm.
     */
    private static String HMACSHA1_ALGORITHM = "HmacSHA1";

    /**
     * Cache of parsed cities. getCityByCode and getCityObjByCode fill it when it is null or empty.
     * getCityList only reads it, and returns a copy when it is filled.
     */
    public static List<City> cityList;

    public Utils() {
    }

    public static void showEmptyProgress(Context ctx) {
        // The dialog can be cancelled with the back key by default.
        showEmptyProgress(ctx, true);
    }

    public static void showEmptyProgress(Context ctx, boolean cancelable) {

        try {

            // A Context that is not an Activity fails this cast, and the catch below swallows the
            // error, so no dialog appears.
            Activity act = (Activity)ctx;

            // The dialog is built only once. The cancelable flag and the layout apply only when it
            // is first created. A later call with a different cancelable value changes nothing
            // until dismissProgress clears the field.
            if (progressDialog == null) {
                progressDialog = new Dialog(ctx, R.style.myDialogStyle);
                progressDialog.show();

                WindowManager.LayoutParams param = progressDialog.getWindow().getAttributes();
                // A dimAmount of 0 leaves the screen behind the dialog undimmed, and the window
                // wraps its content in both directions.
                param.dimAmount = 0;
                param.alpha = 1.0f;
                param.height = WindowManager.LayoutParams.WRAP_CONTENT;
                param.width = WindowManager.LayoutParams.WRAP_CONTENT;

                progressDialog.getWindow().setAttributes(param);
                progressDialog.getWindow().setContentView(R.layout.dialog_progress);
                progressDialog.setCanceledOnTouchOutside(false);
                // The cancelable argument decides whether back press cancels the dialog.
                progressDialog.setCancelable(cancelable);
            }

            // The dialog is not re-shown over an Activity that is finishing. A dialog that is
            // already visible is left alone.
            if (null != act && !act.isFinishing()) {
                if(progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field means the next show builds a new dialog against the new
                // Context.
                progressDialog = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否处于联网状态
     */
    public static boolean getNetState(Context context) {
        // A null context falls back to the application context.
        if (null == context)
            context = BaseApplication.getInstance().getApplicationContext();
        ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conManager.getActiveNetworkInfo();
        // Returns true only when there is an active network and it reports itself as available.
        if (null != ni && ni.isAvailable() && ni.getType() > -1)
            return true;
        return false;
    }

    public static boolean isDebugging() {
        return false;
    }

    public static String getChannel(Context ctx) {
        String channel = null;
        if (ctx == null)
            ctx = BaseApplication.getInstance().getApplicationContext();
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            // 从AndroidManifest.xml获取
            channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            MobclickAgent.reportError(ctx, "get channel error");
        }

        return TextUtils.isEmpty(channel) ? "null" : channel;
    }

    public static String getVersionName(Context ctx) {
        if (ctx == null)
            ctx = BaseApplication.getInstance().getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        // Returned as-is when the package lookup fails.
        String versionName = "Unknown";
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        return versionName;
    }

    public static String getVersionCode(Context ctx) {
        if (ctx == null)
            ctx = BaseApplication.getInstance().getApplicationContext();

        PackageManager pm = ctx.getPackageManager();
        // The version code comes back as a String, and "0" when the package lookup fails.
        String code = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            code = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return code;
    }

    public static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();

        // Line terminators are dropped, so multi-line input is joined with no separators. The
        // stream is closed whether or not reading succeeds.
        BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
        try {
            for (String line = r.readLine(); line != null; line =r.readLine()){
                sb.append(line);
            }
        } finally {
            r.close();
        }
        return sb.toString();
    }


    public static String toHexString(byte[] input){
        StringBuilder hexstr = new StringBuilder();
        // Each byte is masked to 0..255 and padded to two hex digits. For example -1 becomes "ff"
        // and 10 becomes "a", then "0a".
        for (byte x : input){
            String d = Integer.toHexString(0xff & x);
            if (1==d.length()){
                hexstr.append('0');
            }

            hexstr.append(d);
        }

        return hexstr.toString().toLowerCase();
    }


    public static void dumpLocation(BDLocation location) {
        // Writes the address, street, street number and coordinates to the log under one fixed
        // tag.
        LogUtils.log("Cyrilin", "location address is " + location.getAddrStr());

        LogUtils.log("Cyrilin", "location street is " + location.getStreet() + " : " + location.getStreetNumber());
        LogUtils.log("Cyrilin", "location poi is " + location.getAddrStr());

        LogUtils.log("Cyrilin", "latitude: " + location.getLatitude() + ", longitude: " + location.getLongitude());
    }


    public static String getPriceText(double value) {
        // The currency symbol comes from the CHINA locale, and the number has thousands grouping
        // and two decimals. For example 1234.5 gives the symbol followed by "1,234.50".
        return Currency.getInstance(Locale.CHINA).getSymbol() + format2(value);
    }


    public static String getAutoFormatPrice(double value, boolean keep) {
        String fmtPrice = Currency.getInstance(Locale.CHINA).getSymbol() + format2(value);

        // When keep is false, a whole number loses its decimal part. For example 1234.0 gives
        // "1,234.00" after the symbol, and that is cut at the last dot to "1,234". A value of 12.5
        // is not whole, so it keeps "12.50".
        if (!keep) {
            if (value == (int) value) {
                if (-1 != fmtPrice.lastIndexOf("."))
                    fmtPrice = fmtPrice.substring(0, fmtPrice.lastIndexOf("."));
            }
        }

        return fmtPrice;
    }


    /**
     * 通过传入三种尺寸字体实现自适应
     */
    public static SpannableString getAutoFormatPrice(double value, int symbolSize, int integerSize, int decimalSize) {
        // Always drops the decimals of whole numbers, and removes spaces so the span indexes below
        // line up with visible characters.
        String ss = getAutoFormatPrice(value, false);
        String formatPrice = ss.replaceAll(" ", "");
        SpannableString string = getSpannableString(symbolSize, integerSize, decimalSize, formatPrice);
        return string;
    }

    public static SpannableString getAutoFormatPrice(Double price, boolean keep, int symbolSize,
                                                     int integerSize, int decimalSize) {
        String ss = getAutoFormatPrice(price, keep);
        String formatPrice = ss.replaceAll(" ", "");
        // With symbolSize 0, the full-width yuan sign is removed from the text and
        // getSpannableString skips the symbol span.
        if(symbolSize == 0){
            formatPrice = formatPrice.replaceAll("￥","");
        }
        SpannableString string = getSpannableString(symbolSize, integerSize, decimalSize, formatPrice);
        return string;
    }

    @NonNull
    private static SpannableString getSpannableString(int symbolSize, int integerSize, int decimalSize, String formatPrice) {
        SpannableString string = new SpannableString(formatPrice);
        // The symbol is assumed to be the single character at index 0. Sizes are in dip, because
        // the second argument of AbsoluteSizeSpan is true.
        if(symbolSize !=0) {
            string.setSpan(new AbsoluteSizeSpan(symbolSize, true), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // For the text symbol+"12.50", the integer span covers [1,3) and the decimal span covers
        // [3,6), dot included. Without a dot, the integer span runs from 1 to the end.
        if (formatPrice.contains(".")) {
            string.setSpan(new AbsoluteSizeSpan(integerSize, true),
                    1, formatPrice.lastIndexOf("."),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(decimalSize, true),
                    formatPrice.lastIndexOf("."),
                    formatPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            string.setSpan(new AbsoluteSizeSpan(integerSize, true),
                    1, formatPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    public static SpannableString formatBalance(double value){

        SpannableString sp = null;
        // Values below 100000 are shown in full with two decimals. For example 99999.5 gives
        // "99999.50".
        if (value<100000) {
            sp = new SpannableString("" + formatMoney(value));
        } else {
            // The value is counted in units of ten thousand. For example 123456 gives z=12 and the
            // text "12万". Because 123456 is more than 120000, a "+" is added, giving "12万+". The
            // unit and the plus are drawn at 0.6 times the size, from index 2 to the end.
            int z = (int)(value / 10000);
            String msg = z + "万";
            if(value>(z*10000)){
                msg = msg + "+";
            }
            sp = new SpannableString(msg);
            sp.setSpan(new RelativeSizeSpan(0.6f), ("" + z).length(), msg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return  sp;
    }

    public static String formatMoney(double orderPrice) {
        // Two fixed decimals with no grouping. For example 1234.5 gives "1234.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(orderPrice);
    }
    /**
     * 比例化10 000 000.00
     *
     * @param orderPrice
     * @return
     */
    public static String format(double orderPrice) {
        // Groups thousands and keeps two decimals. For example 10000000 gives "10,000,000.00".
        DecimalFormat df = new DecimalFormat(orderPrice < 0 ? "-###,##0.00"
                : "###,##0.00");
        return df.format(orderPrice);
    }

    public static String format2(double orderPrice) {
        DecimalFormat df = new DecimalFormat("###,##0.00");
        return df.format(orderPrice);
    }

    public static SpannableString formatPriceFontSize(String price) {
        SpannableString string = null;
        if(!TextUtils.isEmpty(price)){
            try {
                string = new SpannableString(price);
                // pos is the index of the full-width yuan sign and sp the index of the dot. When
                // there is no dot, sp is the end of the text, so the decimal span is empty.
                int pos = price.indexOf("￥");
                int sp = price.indexOf(".");
                if(sp == -1){
                    sp = price.length();
                }
                // For "￥12.50": pos=0 and sp=3. The sign [0,1) and the decimals [3,6) shrink to
                // about 0.85, and the integer [1,3) grows to about 1.23. Without a sign, pos=-1,
                // so the first range is empty and the integer range starts at 0.
                string.setSpan(new RelativeSizeSpan(0.84615386f), pos == -1 ? 0 : pos, pos + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(new RelativeSizeSpan(0.84615386f), sp, price.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(new RelativeSizeSpan(1.2307693f), pos + 1, sp,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // If any span range is rejected, the plain text is returned with no sizing.
                string = new SpannableString(price);
            }
        }else{
            // Null or empty input gives an empty spannable, never null.
            string = new SpannableString("");
        }
        return string;
    }

    public static void stopLocation(Context context) {
        Intent intent = new Intent();
        if (null == context)
            context = BaseApplication.getInstance().getApplicationContext();

        intent.setClass(context, LocationService.class);
        // The service tells stop from start by the extra "location_service_extra": 1001 means
        // stop, and 1000 (in startLocation) means start.
        intent.putExtra("location_service_extra", 1001);
        context.startService(intent);
    }

    public static void startLocation(Context context) {
        Intent intent = new Intent();
        if (null == context)
            context = BaseApplication.getInstance().getApplicationContext();

        intent.setClass(context, LocationService.class);
        intent.putExtra("location_service_extra", 1000);
        context.startService(intent);
    }

    /**
     * 是否在服务区
     *
     * @return
     */
    public static boolean isInServiceRange(String cityCode) {
        boolean isOpenCity = false;
        // An empty code is always out of range.
        if (!TextUtils.isEmpty(cityCode)) {
            try {

                List<City> list =  getCityList();
                for (City city : list) {
                    if (city.cityCode.contentEquals(cityCode)) {
                        isOpenCity = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the city list, such as malformed stored JSON, counts
                // the code as in range.
                isOpenCity = true;
                e.printStackTrace();
            }
        }
        return isOpenCity;
    }

    public static String getRegionCodeByCity(String cityName) {
        try {
            // Builds the list again on every call instead of going through the cityList cache. It
            // returns an empty string when no exact name match is found or the lookup throws.
            List<City> list = getCityList();
            for (City city : list) {
                if (city.cityName.contentEquals(cityName)) {
                    return city.cityCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCityByCode(String code) {
        try {
            // Fills the static cache on first use, so later lookups skip parsing the JSON.
            if(null == cityList || 0 == cityList.size())
                cityList = getCityList();
            for (City city : cityList) {
                if (city.cityCode.contentEquals(code)) {
                    return city.cityName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static City getCityObjByCode(String code) {
        try {
            // Same cache rule as getCityByCode, but it returns the City itself, or null when
            // nothing matches or an error occurs.
            if(null == cityList || 0 == cityList.size())
                cityList = getCityList();
            for (City city : cityList) {
                if (city.cityCode.contentEquals(code)) {
                    return city;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int dip2px(Context context, float dpValue) {
        if (false == (null != context))
            context = BaseApplication.getInstance().getApplicationContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before truncating. For example 10dp at density
        // 3.0 gives 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    public static List<City> getCityList() {
        ArrayList<City> curlist = new ArrayList<City>();
        // A filled cache is returned as a copy, so callers may change the list without touching
        // the cache.
        if(null != cityList && 0 != cityList.size())
            curlist.addAll(cityList);
        else {

            // The JSON comes from ExpandSettings. When that is empty, the result is an empty list.
            // The parsed list is not stored in cityList here.
            String homeJson = ExpandSettings.getCityList();
            if (!TextUtils.isEmpty(homeJson)) {
                Gson gson = new Gson();
                GetCityListRespone home = gson.fromJson(homeJson,
                        GetCityListRespone.class);
                List<City> list = new ArrayList<City>();

                for (City config : home.data) {
                    // Each entry is copied, keeping only the code (as a String) and the name.
                    City city = new City();
                    city.cityCode = String.valueOf(config.cityCode);
                    city.cityName = config.cityName;

                    list.add(city);
                }
                curlist = (ArrayList) list;
            }
        }

        return curlist;
    }

    public static String getDeviceId() {
        Context ctx = BaseApplication.getInstance();
        // Reads ANDROID_ID from secure settings through the application instance, whatever the
        // caller's context.
        return android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        TelephonyManager TelephonyMgr = (TelephonyManager)BaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId requires the phone-state permission on the platform.
        String imei = TelephonyMgr.getDeviceId();

        return imei;
    }


    public static Map<String, String> getDeviceInfo() {
        String deviceinfo = Settings.getDeviceInfo();
        Context ctx = BaseApplication.getInstance();
        Map<String, String> info = new HashMap<String, String>();
        // The first call gathers the values and saves them URL-encoded through Settings. Later
        // calls decode the saved string instead of querying the system again.
        if (TextUtils.isEmpty(deviceinfo)) {
            info.put("version", getVersionName(ctx));
            info.put("version_code", getVersionCode(ctx));
            info.put("device_type", "Android");
            info.put("android_id", android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID));
            TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            info.put("imei", TelephonyMgr.getDeviceId());
            info.put("model", android.os.Build.MODEL); // 手机型号
            info.put("manufacturer", android.os.Build.MANUFACTURER); // 手机制造商
            info.put("os", android.os.Build.VERSION.RELEASE); // 手机版本信息
            info.put("channel", getChannel(ctx));
            info.put("serial", android.os.Build.SERIAL);//序列号
            info.put("uuid", Settings.getUuid());

            info.put("openUDID", getDeviceId());
            // Entries with an empty or null value are left out of the saved string, so a later
            // decode will not return them.
            Settings.setDeviceInfo(urlEncodeUTF8(info));

        } else {
            // Keys and values are percent-encoded, so '&' and '=' appear only as separators. A
            // segment without exactly one '=' is skipped.
            String[] paires = deviceinfo.split("&");

            for (String part : paires) {
                String[] data = part.split("=");
                if (data.length == 2) {
                    info.put(urlDecodeUTF8(data[0]), urlDecodeUTF8(data[1]));
                }
            }
        }
        // The MAC address is never cached and is read from the Wi-Fi service on every call.
        String mac = getMacAddress(ctx);
        info.put("mac", mac);

        return info;

    }

    private static String urlEncodeUTF8(String s) {
        String encodeStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the null fallback is not
            // reached in practice.
            encodeStr = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
        }
        return encodeStr;
    }

    private static String urlDecodeUTF8(String s) {
        String decodeStr = null;
        try {
            decodeStr = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeStr;
    }

    public static String urlEncodeUTF8(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The separator is added before each entry after the first non-empty output. Keys and
            // values are encoded separately, so a reserved character inside them cannot split a
            // pair.
            if (sb.length() > 0) {
                sb.append("&");
            }
            if(!TextUtils.isEmpty(entry.getValue())) {
                sb.append(String.format("%s=%s",
                        urlEncodeUTF8(entry.getKey()),
                        urlEncodeUTF8(entry.getValue())
                ));

            }
        }
        return sb.toString();
    }

    private static String getMacAddress(Context context) {
        if (null == context)
            context = BaseApplication.getInstance().getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Reads the MAC from the current Wi-Fi connection info.
        String mac = wifiInfo.getMacAddress();
        return mac;
    }

    /**
     * 绑定等级特殊图片
     * @param is_s
     * @param is_q
     * @param level_img
     */
    public static void bindLevel(boolean is_s, boolean is_q, ImageView level_img){
        // When is_s is true, the level badge image is shown. Otherwise the view is set to GONE, so
        // it takes no layout space.
        if(is_s){
            level_img.setImageResource(R.drawable.level3_v_small);
            level_img.setVisibility(View.VISIBLE);
        }else {
            level_img.setVisibility(View.GONE);
        }
    }

    public static String xor(String inputStr) {
        String key = "com.renvazo";

        int len = key.length();

        StringBuilder sb = new StringBuilder();
        // Each character is XORed with the key character at index i mod the key length, so input
        // index 11 reuses key index 0. Applying the method twice gives back the original text.
        for (int i = 0; i < inputStr.length(); i++) {
            sb.append((char)(inputStr.charAt(i)^key.charAt(i%len)));
        }
        return sb.toString();
    }


    public static String getSignature(Map<String, String> param) {
        Set<String> keySet = param.keySet();

        List<String> keys = new ArrayList<String>();
        keys.addAll(keySet);
        // Keys are sorted in natural String order, and only the values are joined. For example
        // {b:"2", a:"1", c:""} gives "12", because empty or null values are skipped.
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!TextUtils.isEmpty(param.get(key)))
                sb.append(param.get(key));
        }

        LogUtils.log("Utils", "signature parameter is " + sb.toString());

        return sb.toString();
    }

    public static String sha1SignatureByToken(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException {
        LogUtils.log("sha1", "sha1 signature for " + input);

        // The raw UTF-8 bytes of the stored token are the HMAC key.
        return sha1Signature(input.getBytes("utf-8"), Settings.getToken().getBytes("utf-8"));
    }

    public static String sha1Signature(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException {
        LogUtils.log("sha1", "sha1 signature for " + input);

        // try to decode sha1 key base64 format
        String tokenDecodeBase64 = new String(Base64.decode(Settings.getToken(), Base64.DEFAULT));

        String originKey = Utils.xor(tokenDecodeBase64);

        return sha1Signature(input.getBytes("utf-8"), originKey.getBytes("utf-8"));
    }

    private static String sha1Signature(byte[] data, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException {

        // Computes HMAC-SHA1 of data under the key. The hex form is logged, and the Base64 form is
        // returned.
        SecretKeySpec signingKey = new SecretKeySpec(key, HMACSHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMACSHA1_ALGORITHM);
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(data);

        LogUtils.log("sha1", "sha1 hmac is " + toHexString(rawHmac));

        String sign = com.renvazo.util.Base64.encode(rawHmac);

        LogUtils.log("sign", sign);

        return sign;
    }

    public static String md5Signture(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so the result is always 32 lowercase hex
            // characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static boolean isStartAdvertisement() {
        boolean isStart = false;
        String loadingInfo = Settings.getLoadingInfo();
        LogUtils.log("startAdvertisement","loadingInfo="+loadingInfo);
        if (!TextUtils.isEmpty(loadingInfo)) {
            try {
                // Expects JSON with contents.begin and contents.end as strings holding epoch
                // milliseconds. Missing keys or numbers that fail to parse give false.
                JSONObject contents = new JSONObject(loadingInfo).getJSONObject("contents");
                String begin = contents.getString("begin");
                String end = contents.getString("end");
                long now = System.currentTimeMillis();
                // Both bounds are exclusive, so the current time must fall strictly between begin
                // and end.
                if (now > Long.parseLong(begin) && now < Long.parseLong(end)) {
                    isStart = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isStart;
    }
    /**
     * 获取AndroidManifest.xml中metadata配置的字符串信息
     *
     * @param context
     * @param key
     *            key值
     * @return 字符串信息
     */
    public static String getAppMetaData(Context context, String key) {
        // Returns null for a null context, an empty key, a missing metaData bundle, or an unknown
        // package.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString gives null when the value is not a String, unlike
                        // getChannel, which formats any value with String.valueOf.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public static boolean isProgressRunning(String progressname){//根据进程名称查看进程是否在运行
        boolean mResult = false;
        if (!TextUtils.isEmpty(progressname)) {
            ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> listAppcations = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runInfo:listAppcations){
                // Compares whole process names exactly, including case.
                if (progressname.equals(runInfo.processName)){

                    mResult = true;
                    break;
                }
            }
        }
        return mResult;
    }

    public static boolean isBdChannel(String channel_value){
        boolean isbaiduChannel = false;

        if (!TextUtils.isEmpty(channel_value)) {
            // Matches any of four channel names, ignoring case.
            if(channel_value.equalsIgnoreCase("baiduSEM")||channel_value.equalsIgnoreCase("baidu")||channel_value.equalsIgnoreCase("91")||channel_value.equalsIgnoreCase("anzhuo")){
                isbaiduChannel = true;
                LogUtils.i("this is baidu channel");
            }
        }
        return isbaiduChannel;
    }

    /**
     * 判断对象中某个字段是否为null, 请使用点分隔符来分层获取属性, 如 user.info.email
     * @param object
     * @param field
     * @return
     */
    public static boolean isFieldNull(Object object, String field) {
        // A path without a dot tests only the root object. The first segment names the root and
        // each later segment is a declared field of the current object. A missing field is logged
        // and counts as null.
        if (field == null || field.indexOf(".") == -1) {
            return object == null;
        }

        // For "user.info.email" the parts are [user, info, email]. The loop reads field info from
        // the root, then email from that value, and the method reports whether the final value is
        // null. A null in the middle also gives true.
        String[] attrs = field.split("\\.");
        for (int index = 0; index < attrs.length - 1; index++) {
            if (object == null) return true;
            try {
                // getDeclaredField looks only at fields declared on the runtime class itself, so
                // inherited fields count as missing. setAccessible allows reading private fields.
                Field curfield = object.getClass().getDeclaredField(attrs[index + 1]);
                curfield.setAccessible(true);
                object = curfield.get(object);
            } catch (IllegalAccessException e) {
                LogUtils.e(e.getMessage());
                return true;
            } catch (NoSuchFieldException e) {
                LogUtils.e(e.getMessage());
                return true;
            }
        }

        return object == null;
    }

    /**
     * 手机号码脱敏显示
     * @param mobile
     * @return
     */
    public static String getMaskMobile(String mobile) {
        String msg;
        // Characters at indexes 3 to 6 are replaced. For example "13812345678" becomes
        // "138****5678". Any value shorter than 7 characters gives the not-bound label.
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 7) {
            StringBuffer buffer = new StringBuffer(mobile);
            buffer.replace(3, 7, "****");
            msg = buffer.toString();
            return msg;
        } else {
            return "未绑定手机号";
        }

    }
    public static void setMsgNumber(Context context,TextView notice,RelativeLayout.LayoutParams layoutParams,android.widget.FrameLayout.LayoutParams lp,String nummsg){
        if(notice != null){
            notice.setText(nummsg);
            // Measuring with 0 specs (UNSPECIFIED) gives the text's natural size. The notice
            // background must be a GradientDrawable for the cast below.
            notice.measure(0,0);
            final int mh = notice.getMeasuredHeight();
            final int mw = notice.getMeasuredWidth();
            GradientDrawable gd = (GradientDrawable)notice.getBackground();
            // One character gives a circle whose side is the larger of width and height. Two or
            // more give a rounded rectangle 5dp wider than the text. Empty text gives a 10dp dot.
            // The RelativeLayout params are used when they are not null, and the FrameLayout
            // params otherwise.
            if(nummsg.length() == 1){
                gd.setShape(GradientDrawable.OVAL);
                final int width = mw >mh ? mw : mh;
                final int height = width;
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
    public static boolean isEqual(List<ThwartContent> list1, List<ThwartContent> list2) {
        boolean isEqual = false;
        // Two lists match only when neither is null, their sizes are equal, and every productId in
        // list1 appears in list2. Matching checks membership, not counts, so [A,A] and [A,B]
        // compare equal. Two empty lists are equal.
        if (null != list1 && null != list2 && (list1.size() == list2.size())) {
            isEqual = true;
            for (ThwartContent th : list1) {
                isEqual = isEqual(th, list2);
                if (!isEqual) {
                    break;
                }
            }
        }
        return isEqual;
    }

    public static boolean isEqual(ThwartContent th, List<ThwartContent> list2) {

        boolean isEqual = false;
        for (ThwartContent th2 : list2) {
            // Calls equals on the productId of th, so th must have a productId.
            if (th.getProductId().equals(th2.getProductId())) {
                isEqual = true;
                break;
            }

        }

        return isEqual;
    }

    /**
     * 判断是否为手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobilePhone(String mobiles){
        // Exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more digits.
        Pattern p = Pattern.compile("^1[3456789][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isOnMainThread() {
        // A thread with no Looper gets null here, so it reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    //通过反射读取系统资源中的状态栏高度
    public static int getStatusBarHeight(){
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        try{
            // Reads the internal status_bar_height resource id through reflection, then resolves
            // it to pixels. Any failure is logged and leaves the height at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj= c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = BaseApplication.getInstance().getResources().getDimensionPixelSize(x);
        }catch (Exception e){
            Logger.e(e.toString());
        }

        return statusBarHeight;
    }


    /**
     * 获取第三方账号类型
     *
     * @return
     */
    public static String getThirdAccountType(String userSource){
        String accountType="";
        if (StringUtil.isEmpty(userSource)){
            return "";
        }
        // "1" and "2" map to their two named platforms. Any other non-empty value maps to QQ, and
        // an empty value gives an empty string.
        if (userSource.equals("1")) {
            accountType = "微博";
        } else if (userSource.equals("2")) {
            accountType = "微信";
        } else {
            accountType = "QQ";
        }
        return accountType;
    }
}
