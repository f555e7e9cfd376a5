/*
 * Decodes a QR code from an image file path and checks whether a host belongs to a set of allowed
 * domains. probeBitmap first confirms that the path is non-empty and that the MaAnalyzeAPI class
 * is present, then registers bar and QR parsers and returns the decoded text only when the result
 * type is QR. isSafeUrl matches a host against a JSON array of hosts stored in preferences and
 * then against six built-in domains, accepting an exact match or any subdomain. Bitmap2Bytes
 * separately encodes a bitmap as JPEG bytes.
 */
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class QRBitmapProber {

    /**
     * 获取火眼识别白名单的key
     */
    public static final String HUOYAN_WHITE_LIST_KEY = "huoyan_white_list_key";
    /**
     * 火眼识别白名单url
     */
    public static final String HUOYAN_WHITE_LIST_URL = "http://www.etao.com/go/rgn/kaka/whitelist.php";

    public static final String HUOYAN_WHITE_LIST_KEY_TIME = "huoyan_white_list_key_time";

    private static final String TAG = "QRBitmapProber";


    /**
     * Built-in domains checked after the stored list; filled once in the static block and returned
     * as is by getDefaultSafeHosts.
     */
    private static HashSet defaultHosts = new HashSet();

    static {
        defaultHosts.add("taobao.com");
        defaultHosts.add("tmall.com");
        defaultHosts.add("etao.com");
        defaultHosts.add("alipay.com");
        defaultHosts.add("taobao.net");
        defaultHosts.add("laiwang.com");
    }

    public static String probeBitmap(String dataPath) {
        String qrResult = null;
        if (preCheck(dataPath)) {
            // Registration happens on each call that passes preCheck, always before decode.
            MaAnalyzeAPI.registerResultParser(new MaBarParSer());
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
            MaResult result = null;
            try {
                // Any exception during decoding yields null, the same result as an empty path or
                // an absent library.
                result = MaAnalyzeAPI.decode(dataPath);
            } catch (Exception e) {
                return qrResult;
            }
            // Only QR results are returned; a barcode decode also yields null.
            if (result.getType() == MaType.QR) {
                qrResult = result.getText();
            }
        }
        return qrResult;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparency in
        // the bitmap is not kept.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    private static boolean preCheck(String dataPath) {
        boolean result = false;
        if (!TextUtils.isEmpty(dataPath)) {
            try {
                // Checks at run time whether the decoding library is on the classpath, so
                // probeBitmap returns null instead of failing when it is absent.
                Class.forName("com.taobao.ma.analyze.api.MaAnalyzeAPI");
                result = true;
            } catch (ClassNotFoundException e) {
                WxLog.i("cky", "not found MaAnalyzeAPI");
            }
        }
        return result;
    }

    public static boolean isSafeUrl(@NonNull String urlHost) {
        boolean result = false;
        if (!TextUtils.isEmpty(urlHost)) {
            //后台白名单域名列表中有该域名
            Set<String> white = getWhiteHostSet();
            for (String host : white) {
                // With list entry h, hosts h and x.h match while xh does not, because a suffix
                // match must begin with a dot.
                if (TextUtils.equals(urlHost, host) || urlHost.endsWith("." + host)) {    //判断"*.xxx.xx"类型
                    result = true;
                    break;
                }
            }
            //默认域名列表中有该域名
            if (!result) {
                Set<String> defaultSafeHosts = getDefaultSafeHosts();
                for (String host : defaultSafeHosts) {
                    if (TextUtils.equals(urlHost, host) || urlHost.endsWith("." + host)) {    //判断"*.xxx.xx"类型
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static Set<String> getWhiteHostSet() {
        Set<String> set = new HashSet<>();
        // The preference holds a JSON array of host strings; a value that fails to parse is logged
        // and leaves the set empty or partly filled, so the built-in domains still apply.
        String json = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), HUOYAN_WHITE_LIST_KEY);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String host = array.getString(i);
                set.add(host);
            }
        } catch (Exception e) {
            WxLog.e(TAG, e.getMessage(), e);
        }
        return set;
    }


    private static Set<String> getDefaultSafeHosts() {
        return defaultHosts;
    }
}
